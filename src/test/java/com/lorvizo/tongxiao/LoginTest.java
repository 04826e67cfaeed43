/*
 * Drives the login screen end to end under Robolectric. openLogin walks from the first screen's
 * login button to the page hosting LoginFragment. type fills the text fields, and each test taps
 * the login button and then polls with AppLauncher.await, because the login result arrives
 * asynchronously. The success test checks that the login screen finishes, starts JuShouAct and
 * stores the user id, tokens and school in Prefs. The failure test checks the two toasts and that
 * no access token is stored.
 */
package com.lorvizo.tongxiao;

import android.app.Activity;
import android.widget.EditText;

import com.lorvizo.tongxiao.account.LoginFragment;
import com.lorvizo.tongxiao.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * AppLauncher.land must start on a screen whose loginBtn leads to a SubPageAct with a
     * LoginFragment in R.id.container. If AppLauncher.follow returns any other Activity, the cast
     * throws ClassCastException before the assertion runs.
     */
    static Activity openLogin() throws Exception {
        Activity guide = AppLauncher.land();
        guide.findViewById(R.id.loginBtn).performClick();
        Activity login = AppLauncher.follow(guide);
        assertTrue(((SubPageAct) login).getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        return login;
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Serves as an await condition that is true once any toast has been shown. ShadowToast.reset
     * must therefore run before the tap it waits on, or an earlier toast ends the wait at once.
     */
    static Callable<Boolean> toastShown() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        };
    }

    @Test
    public void phoneAndPasswordLogInAndOpenTheMainScreen() throws Exception {
        String phone = Accounts.newPhone();
        // The account is registered and completed through the API before the app opens, so the
        // login hits an existing user whose id can be compared later.
        String id = Accounts.complete(phone, "secret1").get("id").getAsString();
        final Activity login = openLogin();
        type(login, R.id.phoneEdt, phone);
        type(login, R.id.pwdEdt, "secret1");
        login.findViewById(R.id.loginBtn).performClick();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });

        assertEquals(JuShouAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(id, Prefs.get("userId"));
        assertTrue(Prefs.get("accessToken").length() > 0);
        // The stored token must begin with the user id and a colon: with id 1000 it must start
        // with "1000:".
        assertTrue(Prefs.get("token").startsWith(id + ":"));
        assertEquals("北方理工大学", Prefs.get("school"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyPhoneTheHint() throws Exception {
        String phone = Accounts.newPhone();
        Accounts.complete(phone, "secret1");
        Activity login = openLogin();
        // Both fields are still empty here. The phone hint is read right after the tap without
        // awaiting, so this check must produce its toast before any request is made.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.hint_enter_phone), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        type(login, R.id.phoneEdt, phone);
        type(login, R.id.pwdEdt, "wrong");
        login.findViewById(R.id.loginBtn).performClick();
        // Waits for any toast; the reset just before guarantees it is the one caused by the wrong
        // password.
        AppLauncher.await(toastShown());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A failed login must leave accessToken unset, which Prefs.get is expected to report as an
        // empty string rather than null.
        assertEquals("", Prefs.get("accessToken"));
    }
}
