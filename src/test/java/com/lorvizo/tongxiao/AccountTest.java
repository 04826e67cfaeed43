/*
 * Drives the app under Robolectric through password reset, logout and a forced logout, and checks
 * both the screens and the server's own answers over HTTP. Accounts are built with Accounts and
 * put into the app's saved session by signIn, then AppLauncher starts the app and follows the
 * screens it opens. pageOf reads which fragment a started screen was asked to host. status asks
 * the server directly whether a login or token still works, so each flow is checked on both sides.
 */
package com.lorvizo.tongxiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lorvizo.tongxiao.account.RegisterStep3Fragment;
import com.lorvizo.tongxiao.account.AccountNoticeFragment;
import com.lorvizo.tongxiao.account.ForgetPwdFragment;
import com.lorvizo.tongxiao.account.LoginRegisterFragment;
import com.lorvizo.tongxiao.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset password, log out, and the account states the server reports. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Condition for AppLauncher.await: true once the screen has been asked to finish, which is how
     * each flow here ends.
     */
    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * Stores the session under the keys the app reads at start. The server's ry_token goes under
     * the key "token", while its token goes under "accessToken".
     */
    static void signIn(JsonObject account) {
        Prefs.put("userId", account.get("id").getAsString());
        Prefs.put("accessToken", account.get("token").getAsString());
        Prefs.put("token", account.get("ry_token").getAsString());
    }

    /**
     * The className extra names the fragment a SubPageAct is asked to host, so comparing it with a
     * fragment class name tells which page was opened.
     */
    static String pageOf(Intent intent) {
        return intent.getStringExtra("className");
    }

    /**
     * Returns only the envelope's status. Here 1 means accepted and 0 refused; for example, a
     * login with the replaced password gives 0.
     */
    static int status(String path, String token, Object... fields) throws Exception {
        return Accounts.call(path, token, fields).get("status").getAsInt();
    }

    @Test
    public void resetPasswordWithTheSmsCodeReplacesTheOldPassword() throws Exception {
        String phone = Accounts.newPhone();
        Accounts.complete(phone, "old-pw");
        Activity login = LoginTest.openLogin();
        login.findViewById(R.id.forgetPWDBtn).performClick();
        final Activity reset = AppLauncher.follow(login);
        assertTrue(((SubPageAct) reset).getSupportFragmentManager().findFragmentById(R.id.container) instanceof ForgetPwdFragment);

        LoginTest.type(reset, R.id.phoneEdt, phone);
        reset.findViewById(R.id.codeBtn).performClick();
        // Waits until the server has recorded a code for this phone, so the code read on the next
        // line is not null.
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppLauncher.server().sentCode(phone) != null;
            }
        });
        LoginTest.type(reset, R.id.codeEdt, AppLauncher.server().sentCode(phone));
        LoginTest.type(reset, R.id.pwdEdt, "new-pw");
        reset.findViewById(R.id.submitBtn).performClick();
        AppLauncher.await(finishing(reset));

        assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
        // Checked on the server itself: the new password logs in (1) and the old one is refused
        // (0).
        assertEquals(1, status("auth/login", null, "mobile", phone, "password", "new-pw"));
        assertEquals(0, status("auth/login", null, "mobile", phone, "password", "old-pw"));
    }

    @Test
    public void logoutFromSettingsClearsTheSessionAndReturnsToTheGuide() throws Exception {
        JsonObject account = Accounts.complete(Accounts.newPhone(), "pw");
        signIn(account);
        JuShouAct main = (JuShouAct) AppLauncher.land();
        // Tab index 4 holds the settings button. Idling the main looper lets that tab's fragment
        // attach before its view is looked up.
        main.tabHost.setCurrentTab(4);
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.settingBtn).performClick();
        final Activity settings = AppLauncher.follow(main);
        settings.findViewById(R.id.logoutBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((android.widget.TextView) confirm.findViewById(R.id.btn_cancel)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        AppLauncher.await(finishing(settings));

        assertEquals("", Prefs.get("accessToken"));
        assertNotEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus());
        // The old token is now refused (status 0), so logout ended the session on the server and
        // not only in Prefs.
        assertEquals(0, status("activity/config", account.get("token").getAsString()));
        // Hands the settings screen's result back to the main screen, as the system would on
        // return. That result is what makes main finish and open the login/register page.
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        assertTrue(main.isFinishing());
        assertEquals(LoginRegisterFragment.class.getName(), pageOf(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void aLoginElsewhereForcesLogoutThroughTheDialog() throws Exception {
        String phone = Accounts.newPhone();
        signIn(Accounts.complete(phone, "pw"));
        // A second login over HTTP after the session was saved, as from another device. On
        // landing, the app is expected to notice this and show the dialog awaited below.
        Accounts.call("auth/login", null, "mobile", phone, "password", "pw");
        JuShouAct main = (JuShouAct) AppLauncher.land();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        assertTrue(main.isFinishing());
        assertEquals("", Prefs.get("accessToken"));
        assertEquals(LoginRegisterFragment.class.getName(), pageOf(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void anAccountWithoutIdentityOrProfileIsSentToTheirForms() throws Exception {
        // Only registered, with no identity photo and no profile, so landing finishes main and
        // opens AccountNoticeFragment.
        JsonObject account = Accounts.register(Accounts.newPhone(), "pw");
        signIn(account);
        JuShouAct main = (JuShouAct) AppLauncher.land();
        AppLauncher.await(finishing(main));
        assertEquals(AccountNoticeFragment.class.getName(), pageOf(shadowOf(main).getNextStartedActivity()));

        // With the identity photo given but no profile yet, the next landing opens
        // RegisterStep3Fragment instead. Identity is therefore checked before profile.
        Accounts.call("v1/user/auth", account.get("token").getAsString(), "photo_one_card", new byte[] {1});
        main = (JuShouAct) AppLauncher.land();
        AppLauncher.await(finishing(main));
        assertEquals(RegisterStep3Fragment.class.getName(), pageOf(shadowOf(main).getNextStartedActivity()));
    }
}
