/*
 * Drives one whole registration through the app under Robolectric, from the guide screen to the
 * main screen, against the server reached through AppLauncher. The first page takes a phone
 * number, the code the server sent to it and a password. The SubPageAct that follows swaps
 * fragments in R.id.container: first the identity step with two camera shots, then the profile
 * step with a head photo, a name, a run of list pickers and a birthday popup. shoot answers a
 * camera request by writing a small PNG where the request's output URI points, and choose works
 * through one picker activity and hands its result back to the form. The end checks the screen
 * started, the saved Prefs and the profile the server now holds.
 */
package com.lorvizo.tongxiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvizo.tongxiao.account.RegisterStep3Fragment;
import com.lorvizo.tongxiao.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Looks the id up inside whatever fragment is in R.id.container at call time, so the same call
     * reaches the step-3 views once that fragment has replaced step 2; page must be a SubPageAct
     * with a fragment there, or this throws.
     */
    private static View v(Activity page, int id) {
        return ((SubPageAct) page).getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(id);
    }

    /** Answers the camera intent as the system would: an image in the file asked for, RESULT_OK. */
    static void shoot(Activity page, View button) throws Exception {
        button.performClick();
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lorvizo.tongxiao.files", output.getAuthority());
        // The file is named after the URI's last path segment inside the files directory, so the
        // app finds the picture only if its provider for this authority maps that URI to that
        // file.
        FileOutputStream out = new FileOutputStream(new File(page.getFilesDir(), output.getLastPathSegment()));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // No data intent is sent back, because with EXTRA_OUTPUT set the picture is in the file.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static void choose(Activity form, int... rows) throws Exception {
        // Peeked rather than taken, so the intent stays queued for AppLauncher.follow and can
        // still be answered at the end.
        Intent started = shadowOf(form).peekNextStartedActivity();
        Activity picker = AppLauncher.follow(form);
        final ListView list = (ListView) picker.findViewById(R.id.listView);
        Object shown = null;
        // Each row is one level of the picker; for choose(form, 0, 0, 0) the first row is clicked
        // on each of three lists in turn.
        for (int row : rows) {
            final Object before = shown;
            // Waits until the list has a data row besides headers and footers and its first item
            // is not the object seen before the last click, meaning the next level has loaded; for
            // the first row before is null, so any data is enough.
            AppLauncher.await(new Callable<Boolean>() {
                public Boolean call() {
                    int at = list.getHeaderViewsCount();
                    return list.getAdapter().getCount() > at + list.getFooterViewsCount() && list.getAdapter().getItem(at) != before;
                }
            });
            shown = list.getAdapter().getItem(list.getHeaderViewsCount());
            // Adapter positions include the headers, so the row is offset by their count.
            list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        }
        // The picker must close itself after its last level; its result then reaches the form as
        // the system would deliver it, paired with the intent that started it.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static Callable<Boolean> finishing(final Activity page) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        };
    }

    @Test
    public void registerGiveIdentityAndProfileThenOpenTheMainScreen() throws Exception {
        // The same number and password are used to log in at the end.
        String phone = Accounts.newPhone();
        Activity guide = AppLauncher.land();
        guide.findViewById(R.id.registerBtn).performClick();
        Activity register = AppLauncher.follow(guide);
        LoginTest.type(register, R.id.phoneEdt, phone);
        register.findViewById(R.id.codeBtn).performClick();
        // The toast marks the code request as handled, after which the server can report the code
        // sent to this phone.
        AppLauncher.await(LoginTest.toastShown());
        LoginTest.type(register, R.id.codeEdt, AppLauncher.server().sentCode(phone));
        LoginTest.type(register, R.id.pwdEdt, "secret1");
        register.findViewById(R.id.submitBtn).performClick();
        // The register page must finish before following it to the SubPageAct that holds the next
        // steps.
        AppLauncher.await(finishing(register));

        final Activity page = AppLauncher.follow(register);
        v(page, R.id.sIdBtn).performClick();
        // Runs the work the click posted to the main looper before waiting on the example buttons.
        shadowOf(Looper.getMainLooper()).idle();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return v(page, R.id.egBtn).getTag() != null && v(page, R.id.egBtn2).getTag() != null;
            }
        });
        // The example button's tag carries the sample image URL built from the server's base URL.
        assertEquals(AppLauncher.server().baseUrl() + "files/sample.png", v(page, R.id.egBtn).getTag());
        shoot(page, v(page, R.id.idPhotoIv));
        shoot(page, v(page, R.id.idPhotoIv2));
        v(page, R.id.registerBtn).performClick();
        // Waiting for the step-3 fragment keeps v pointed at the new step's views.
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((SubPageAct) page).getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegisterStep3Fragment;
            }
        });

        // A picture the gallery gives no file path for is let go; the camera's is taken.
        v(page, R.id.headIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://photos/picture/1")));
        v(page, R.id.headIv).performClick();
        shoot(page, ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo));
        ((TextView) v(page, R.id.nameEdt)).setText("李明");
        // Opens the first of a chain of pickers; each choose answers one in order, the last one
        // with three levels, and the profile checks below show the values they led to.
        v(page, R.id.choiceBtn).performClick();
        choose(page, 0);
        choose(page, 0);
        choose(page, 1);
        choose(page, 1);
        choose(page, 0);
        choose(page, 0, 0, 0);
        // The popup open after the last picker; clicking the third view of its first child comes
        // before the birthday text is read.
        ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        String birthday = ((TextView) v(page, R.id.birthdayBtn)).getText().toString();
        // The birthday button opens the picker on its default too, 19 years back.
        v(page, R.id.birthdayBtn).performClick();
        // Reads the year picker from the view fetched before reopening, so this holds only while
        // the reopened popup shows that same view.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 19, ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).getValue());
        v(page, R.id.submitBtn).performClick();
        AppLauncher.await(finishing(page));

        assertEquals(JuShouAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        String id = Prefs.get("userId");
        // The token must begin with the user id followed by a colon.
        assertTrue(Prefs.get("token").startsWith(id + ":"));
        assertEquals(phone, Prefs.get("mobile"));
        assertEquals("北方理工大学", Prefs.get("school"));
        JsonObject profile = Accounts.data(Accounts.call("user/register_info", Prefs.get("accessToken")));
        assertEquals("李明", profile.get("name").getAsString());
        assertEquals("1", profile.getAsJsonObject("school").get("id").getAsString());
        assertEquals("11", profile.getAsJsonObject("academy").get("id").getAsString());
        assertEquals("本科", profile.getAsJsonObject("degree_level").get("name").getAsString());
        // The enrolment year expected is the one before the current year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1), profile.get("enrol_time").getAsString());
        assertEquals("男", profile.getAsJsonObject("sex").get("name").getAsString());
        assertEquals("111", profile.getAsJsonObject("district").get("id").getAsString());
        // If the current year is Y, the text starts with Y minus 19 and a dash, matching the year
        // the picker opened on.
        assertTrue(birthday.startsWith(Calendar.getInstance().get(Calendar.YEAR) - 19 + "-"));
        assertEquals(birthday, profile.get("birthday").getAsString());
        assertTrue(profile.has("head_img"));
        // Logging in with the registered phone and password gives back the same id, showing the
        // password was stored.
        assertEquals(id, Accounts.data(Accounts.call("auth/login", null, "mobile", phone, "password", "secret1")).get("id").getAsString());
    }
}
