/*
 * Runs the app's main screen and activity pages under Robolectric against the test server, mixing
 * UI actions with direct HTTP setup through Accounts and ActivityRulesTest. landAs signs a user in
 * and lands once the activity config has loaded. activitiesPage, mineList and openDetail navigate
 * to lists and details; rows and name read what a list's adapter holds; dialog and confirm find
 * dialogs by title. serverData exposes the server's live content, which tests change and then
 * restore in finally blocks so later tests see the defaults.
 */
package com.lorvizo.tongxiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.graphics.drawable.ColorDrawable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvizo.tongxiao.entity.ActConfigEntity;
import com.lorvizo.tongxiao.entity.ActEntity;
import com.lorvizo.tongxiao.fragment.ActDetailFragment;
import com.lorvizo.tongxiao.fragment.DiscoveryFragment;
import com.lorvizo.tongxiao.fragment.PublishActFragment;
import com.lorvizo.tongxiao.fragment.PublishCircleFragment;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.lorvizo.tongxiao.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

import opt.android.sdks.upgapp.FileDownloadService;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and the activity jobs, from the start, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    /** The stand-in's own content (its data.json), which a test may change as its operator would. */
    static JsonObject serverData() throws Exception {
        // Reads the private field data by reflection. The object returned is the one the server
        // answers from, so edits to it change later replies.
        Field data = ApiServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(AppLauncher.server());
    }

    /** Signs the user in and starts the app; returns the main screen once the activity config has loaded. */
    static JuShouAct landAs(JsonObject user) throws Exception {
        AccountTest.signIn(user);
        // Cleared first so the wait below is for this landing's config, not one left in the static
        // field by an earlier test.
        JuShouAct.config = null;
        JuShouAct main = (JuShouAct) AppLauncher.land();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return JuShouAct.config != null;
            }
        });
        return main;
    }

    /** Lets the main looper run what is due within the next second (animations, delayed tasks, dialog buttons). */
    static void idle() {
        // Advances Robolectric's clock by one second and runs what falls due, without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String pageOpened(Activity from) {
        // Takes and removes the next started intent, so each call sees a newer one; it throws if
        // nothing was started.
        return shadowOf(from).getNextStartedActivity().getStringExtra("className");
    }

    @Test
    public void mainScreenTabsPlusMenuNoteAndBack() throws Exception {
        // Set before landing so the first config the app loads already carries the note.
        serverData().getAsJsonObject("top_note").addProperty("note", "系统维护中，暂停发布");
        final JuShouAct main;
        try {
            main = landAs(ActivityRulesTest.user());
            final TextView noteTv = (TextView) main.findViewById(R.id.noteTv);
            AppLauncher.await(new Callable<Boolean>() {
                public Boolean call() {
                    return noteTv.getText().toString().equals("系统维护中，暂停发布");
                }
            });
            assertTrue(noteTv.isShown());
            assertEquals(0xFFFF9800, ((ColorDrawable) noteTv.getBackground()).getColor());
        } finally {
            // Cleared even if landing fails, so other tests see no note.
            serverData().getAsJsonObject("top_note").addProperty("note", "");
        }
        // The tap still toasts the note it holds, and reloads it: the next tap opens the form.
        main.findViewById(R.id.actBtn).performClick();
        assertEquals("系统维护中，暂停发布", ShadowToast.getTextOfLatestToast());
        // No page was opened while the note was showing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Waits until the reload has hidden the note, which is now empty on the server.
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return !main.findViewById(R.id.noteTv).isShown();
            }
        });
        main.findViewById(R.id.actBtn).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActFragment.class.getName(), publish.getStringExtra("className"));
        main.findViewById(R.id.circleBtn).performClick();
        assertEquals(PublishCircleFragment.class.getName(), pageOpened(main));
        // The config is also kept in Prefs as JSON, and the server's default has two pay methods.
        assertEquals(2, new Gson().fromJson(Prefs.get("config"), ActConfigEntity.class).pay_methods.size());

        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        // The plus tab never becomes current. The tab stays on the last real one, and the menu
        // opens over its background instead.
        tabs.setCurrentTabByTag("消息");
        tabs.setCurrentTabByTag("+");
        idle();
        assertEquals("消息", tabs.getCurrentTabTag());
        assertTrue(main.menuButton.isOpened());
        assertTrue(main.menuBg.isShown());
        // Back closes the open menu first, rather than leaving the screen.
        main.onBackPressed();
        idle();
        assertFalse(main.menuButton.isOpened());
        // Result code 1003 from the publish page sends main to the Discovery tab at pager item 1.
        shadowOf(main).receiveResult(publish, 1003, null);
        idle();
        assertEquals("发现", tabs.getCurrentTabTag());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        main.onBackPressed();
        assertEquals(main.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The first back only warned with a toast; the next one exits. System.exit cannot run
        // inside a test, so checkExit throws while every other permission check passes. Catching
        // that exception proves the exit was tried after main was finished.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            main.onBackPressed();
            fail("the second back did not leave");
        } catch (SecurityException leaving) {
            assertTrue(main.isFinishing());
        } finally {
            // Removed in finally so no other test runs under it.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void aPublishedActivityAndTheFilterReachTheActivitiesPageAfterTheRanking() throws Exception {
        JsonObject user = ActivityRulesTest.user();
        // Published with type 2 before landing, so it is in the first load.
        ActivityRulesTest.publish(user, "name", "先发的", "activity_type", "2");
        JuShouAct main = landAs(user);
        ListView list = activitiesPage(main, "先发的");
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Moves to pager item 2 before opening the form; the publish result should bring the pager
        // back to item 1.
        pager.setCurrentItem(2);
        idle();
        main.findViewById(R.id.actBtn).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        // A second activity is published over HTTP while the form is open, so the reload caused by
        // the result must show it as newest.
        ActivityRulesTest.publish(user, "name", "后发的");
        shadowOf(main).receiveResult(publish, 1003, null);
        idle();
        assertEquals(1, pager.getCurrentItem());
        AppLauncher.await(shows(list, "后发的"));
        main.findViewById(R.id.filterBtn).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) ((ViewGroup) filter.findViewById(R.id.radioGroup0)).getChildAt(2)).setChecked(true);
        // The third choice of the first filter group selects type 2, which leaves 先发的 as the
        // newest row.
        filter.findViewById(R.id.submitBtn).performClick();
        AppLauncher.await(shows(list, "先发的"));
    }

    @Test
    public void aNewerVersionIsDownloadedOrIgnored() throws Exception {
        JsonObject version = serverData().getAsJsonObject("version");
        // A higher version, plus a URL to a file the server serves, makes the update dialog appear
        // on landing.
        version.addProperty("version", "2.0");
        version.addProperty("url", AppLauncher.server().baseUrl() + "files/sample.png");
        try {
            JsonObject user = ActivityRulesTest.user();
            landAs(user);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.has_new_version), shadowOf(dialog).getMessage());
            // The negative button stores the ignored version in Prefs.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertEquals("2.0", Prefs.get("IgnoredVersion"));

            landAs(user);
            // Landing again shows the dialog again, and this time the positive button starts
            // FileDownloadService.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(FileDownloadService.class.getName(), download.getComponent().getClassName());
            // Robolectric only records started services, so the service is built and started here
            // with the recorded intent.
            Robolectric.buildService(FileDownloadService.class, download).create().startCommand(0, 1);
            // The download ends by starting an activity with the file's URI. The file must then
            // match the served sample's length.
            AppLauncher.await(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
                }
            });
            File apk = new File(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
            assertTrue(apk.getPath().contains("lorvizo/download"));
            assertEquals(new File("stubs/server/sample.png").length(), apk.length());

            // With force_update set, refusing the update finishes the main screen.
            version.addProperty("force_update", 1);
            JuShouAct main = landAs(user);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(main.isFinishing());
        } finally {
            // Restored even when a check fails, so other tests land without an update dialog.
            version.addProperty("version", "1.0");
            version.addProperty("url", "");
            version.addProperty("force_update", 0);
        }
    }

    /** The rows the list shows, as its adapter holds them (the refresh header, banner and footer left out). */
    static BaseAdapter rows(ListView list) {
        // The ListView's adapter wraps the row adapter with headers and footers. Positions in
        // rows() count data rows only, while positions on the ListView include the headers.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String name(ListView list, int row) {
        // Assumes each row item is an ActEntity, as the activity lists hold.
        return ((ActEntity) rows(list).getItem(row)).name;
    }

    static void awaitRows(final ListView list, final int count) throws Exception {
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for an exact count, neither fewer rows nor more.
                return rows(list).getCount() == count;
            }
        });
    }

    /** Opens one of Mine's activity lists (its button on the Mine tab) and waits for so many rows. */
    static ListView mineList(JuShouAct main, int button, int count) throws Exception {
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("我的");
        // Lets the tab switch settle so the Mine tab's buttons exist before the click.
        idle();
        main.findViewById(button).performClick();
        // The list is on the page the button opened, followed from main.
        ListView list = (ListView) AppLauncher.follow(main).findViewById(R.id.listView);
        awaitRows(list, count);
        return list;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Searches depth first, checking the root before its children, and returns the first view
        // of the type that has a click listener, or null. Used to reach a banner's clickable image
        // without knowing its layout.
        if (type.isInstance(root) && root.hasOnClickListeners())
            return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            if (find(((ViewGroup) root).getChildAt(i), type) != null)
                return find(((ViewGroup) root).getChildAt(i), type);
        return null;
    }

    @Test
    public void activityListTabsFilterPagesBannerAndMineModes() throws Exception {
        // Twelve activities: 活动0 to 活动10 (the first three type 2), then 已报名 as newest, which b
        // signs up for.
        JsonObject a = ActivityRulesTest.user(), b = ActivityRulesTest.user();
        for (int i = 0; i < 11; i++)
            ActivityRulesTest.publish(a, "name", "活动" + i, "activity_type", i < 3 ? "2" : "1");
        String joined = ActivityRulesTest.publish(a, "name", "已报名").get("id").getAsString();
        Accounts.data(Accounts.call("activity/" + joined + "/join", b.get("token").getAsString(), "message", "我来"));
        JuShouAct main = landAs(b);
        DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag("发现");
        final ListView list = activitiesPage(main, "已报名");
        Fragment page = discovery.getChildFragmentManager().getFragments().get(1);
        // The first page holds 10 rows, newest first: 已报名, then 活动10 down to 活动2. So row i≥1 holds
        // 活动(11−i), and row 9 is 活动2.
        awaitRows(list, 10);
        assertEquals("已报名", name(list, 0));
        assertEquals("活动2", name(list, 9));
        // The full adapter's last position is the footer view. Clicking its first child loads the
        // next page, whose first row is 活动1.
        ListAdapter all = list.getAdapter();
        ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0).performClick();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).getCount() > 10;
            }
        });
        assertEquals("活动1", name(list, 10));

        // The banner's image opens ActDetailFragment with arg0 "1".
        find(page.getView().findViewById(R.id.convenientBanner), ImageView.class).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(ActDetailFragment.class.getName(), banner.getStringExtra("className"));
        assertEquals("1", banner.getStringExtra("arg0"));
        // ListView positions count headers: position 2 is a data row and opens a detail, while
        // position 0 is a header and opens nothing.
        list.performItemClick(null, 2, 0);
        assertEquals(ActDetailFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("className"));
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Opened before the config has loaded, the filter is empty; opened after, it has its choices.
        ActConfigEntity config = JuShouAct.config;
        JuShouAct.config = null;
        main.findViewById(R.id.filterBtn).performClick();
        // The empty popup is dismissed before the config is put back and the filter is reopened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        JuShouAct.config = config;
        main.findViewById(R.id.filterBtn).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The label just before radioGroup3 in its parent names that group.
        View scope = filter.findViewById(R.id.radioGroup3);
        ViewGroup groups = (ViewGroup) scope.getParent();
        assertEquals("范围", ((TextView) groups.getChildAt(groups.indexOfChild(scope) - 1)).getText().toString());
        ((RadioButton) ((ViewGroup) filter.findViewById(R.id.radioGroup0)).getChildAt(2)).setChecked(true);
        filter.findViewById(R.id.submitBtn).performClick();
        // After the type-2 filter the rows are 活动2, 活动1, 活动0, newest first.
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return "活动2".equals(name(list, 0));
            }
        });
        assertEquals("活动0", name(list, 2));
        ((RadioButton) page.getView().findViewById(R.id.radio1)).setChecked(true);
        // Switching the page's radio1 reloads the list with no rows and shows the no-data view.
        awaitRows(list, 0);
        assertTrue(page.getView().findViewById(R.id.noData).isShown());

        // b's sign-up list holds only 已报名, still in its sign-up state with one applicant.
        ListView mineList = mineList(main, R.id.applyBtn, 1);
        assertEquals("已报名", name(mineList, 0));
        View row = rows(mineList).getView(0, null, mineList);
        assertEquals("报名中 (1人报名)", text(row, R.id.stateTv));
        // Group chat is refused with a toast until the organizer has selected the applicant.
        row.findViewById(R.id.btn_im).performClick();
        assertEquals("被活动发起者选中后才能加入群聊噢", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.publicedBtn).performClick();
        Activity published = AppLauncher.follow(main);
        assertTrue(AppLauncher.describe(published).contains("text: 我发布的活动"));
    }

    /** The list has rows and the newest has the given name. */
    static Callable<Boolean> shows(final ListView list, final String newest) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Checks the count first, because name(list, 0) needs at least one row.
                return rows(list).getCount() > 0 && newest.equals(name(list, 0));
            }
        };
    }

    /** Shows Discovery's activities page and waits for its newest row, which must have the given name. */
    static ListView activitiesPage(JuShouAct main, final String newest) throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag("发现");
        // The activities list lives in Discovery's child fragment at index 1.
        ListView list = (ListView) discovery.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.listView);
        AppLauncher.await(shows(list, newest));
        return list;
    }

    /** Lands as the viewer and taps the newest activity, which must have the given name, on the activities page. */
    static Activity openDetail(JuShouAct main, String name) throws Exception {
        ListView list = activitiesPage(main, name);
        // The first data row sits at the header count, so this taps the newest activity.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return AppLauncher.follow(main);
    }

    static Callable<Boolean> shows(final Activity screen, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Matches a line of AppLauncher.describe's output, in which texts are prefixed
                // with "text: ".
                return AppLauncher.describe(screen).contains("text: " + text);
            }
        };
    }

    /** The applicants' row views (built by their adapter: rows below the screen are not laid out) once there are so many. */
    static View[] applicants(Activity detail, final int count) throws Exception {
        // Rows come from the adapter's getView, so rows beyond the screen are built too. The count
        // must be exact for the wait to end.
        final ListView list = (ListView) detail.findViewById(R.id.listView);
        awaitRows(list, count);
        View[] views = new View[count];
        for (int i = 0; i < count; i++)
            views[i] = rows(list).getView(i, null, list);
        return views;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the left button ("确定") of the confirm dialog shown last. */
    static void confirm(String question) {
        // Fails through dialog if no shown dialog has that title.
        dialog(question).findViewById(R.id.btn_ok).performClick();
    }

    /** The last dialog shown with this title (loading dialogs come and go in between). */
    static Dialog dialog(String title) {
        // Looks at the newest dialog first and skips dialogs with no tv_title view, so loading
        // dialogs shown in between do not hide the one wanted.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            TextView shown = (TextView) ShadowDialog.getShownDialogs().get(i).findViewById(R.id.tv_title);
            if (shown != null && title.equals(shown.getText().toString()))
                return ShadowDialog.getShownDialogs().get(i);
        }
        throw new AssertionError("no dialog " + title);
    }

    @Test
    public void detailShowsTheActivityAndSharesReportsAndOpensTheCreator() throws Exception {
        JsonObject a = ActivityRulesTest.user(), b = ActivityRulesTest.user();
        // a publishes with one image, b signs up, and a third user views the activity, so the
        // owner's controls stay hidden.
        String id = ActivityRulesTest.publish(a, "name", "详情活动", "remark", "带球拍", "image_subpaths[]", "files/sample.png")
                .get("id").getAsString();
        Accounts.data(Accounts.call("activity/" + id + "/join", b.get("token").getAsString(), "message", "算我一个"));
        Activity detail = openDetail(landAs(ActivityRulesTest.user()), "详情活动");
        assertEquals("算我一个", text(applicants(detail, 1)[0], R.id.msgTv));
        // These texts follow from publish's defaults: 2 boys and 1 girl, pay_method 1, the site
        // and the remark, plus b's single sign-up.
        for (String text : new String[] {"活动详情", "详情活动", "体育馆", "约2位男生，约1位女生", "AA制", "带球拍", "1人已举手", "报名"})
            assertTrue(text, shows(detail, text).call());
        assertFalse(detail.findViewById(R.id.ownerLly).isShown());

        // The banner image opens a viewer given the full URL, which is the base URL plus the
        // subpath.
        find(detail.findViewById(R.id.convenientBanner), ImageView.class).performClick();
        assertEquals(AppLauncher.server().baseUrl() + "files/sample.png",
                shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("str").get(0));
        ((ViewGroup) detail.findViewById(R.id.actionBar)).getChildAt(2).performClick();
        // Action bar child 2 shares. The share service records the content, whose link carries the
        // activity id, and the screen it was opened from.
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        BaseShareContent shared = share.contents.get(share.contents.size() - 1);
        assertEquals("详情活动", shared.title);
        assertEquals("jushou://activity?id=" + id, shared.targetUrl);
        assertEquals(detail, share.openedFrom);

        // Reporting asks for confirmation, then toasts once the server accepts.
        detail.findViewById(R.id.reportBtn).performClick();
        confirm("是否确认举报该信息？");
        AppLauncher.await(LoginTest.toastShown());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        // The creator's block opens their profile with their id as arg0. The profile is built by
        // hand from that intent, since Robolectric only records started activities.
        detail.findViewById(R.id.infoLlt).performClick();
        Intent creator = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), creator.getStringExtra("className"));
        assertEquals(a.get("id").getAsString(), creator.getStringExtra("arg0"));
        Activity profile = Robolectric.buildActivity(SubPageAct.class, creator).setup().get();
        // Their activities list holds only a's one activity, under the third-person title.
        profile.findViewById(R.id.actBtn).performClick();
        Activity theirs = AppLauncher.follow(profile);
        ListView list = (ListView) theirs.findViewById(R.id.listView);
        awaitRows(list, 1);
        assertEquals("详情活动", name(list, 0));
        assertTrue(shows(theirs, "Ta发布的活动").call());
    }

    @Test
    public void signingUpShowsTheApplicantAndCanBeCancelled() throws Exception {
        ActivityRulesTest.publish(ActivityRulesTest.user(), "name", "报名活动");
        JuShouAct main = landAs(ActivityRulesTest.user());
        // Until the detail has loaded (here one that never will), the join button does nothing.
        Activity gone = Robolectric.buildActivity(SubPageAct.class, new Intent()
                .putExtra("className", ActDetailFragment.class.getName()).putExtra("arg0", "none")).setup().get();
        gone.findViewById(R.id.joinBtn).performClick();
        assertFalse(gone.findViewById(R.id.commLly).isShown());
        Activity detail = openDetail(main, "报名活动");
        TextView joinBtn = (TextView) detail.findViewById(R.id.joinBtn);
        // Waits for the join label, which is set once the detail has loaded, before tapping.
        AppLauncher.await(shows(detail, "报名"));
        joinBtn.performClick();
        assertTrue(detail.findViewById(R.id.commLly).isShown());
        ((EditText) detail.findViewById(R.id.commEdt)).setText("我想参加");
        // Sending the message signs up; the applicant list, the success dialog, the counts and the
        // button label then all update.
        detail.findViewById(R.id.sendBtn).performClick();
        assertEquals("我想参加", text(applicants(detail, 1)[0], R.id.msgTv));
        assertTrue(dialog("恭喜您报名成功！被选中后，系统将会通知您").isShowing());
        assertTrue(shows(detail, "1人已举手").call() && shows(detail, "已报名").call());
        assertEquals("取消报名", joinBtn.getText().toString());

        // Tapping again now cancels, after a confirm. The list empties and the label goes back to
        // 报名.
        joinBtn.performClick();
        confirm("是否确认取消报名？");
        applicants(detail, 0);
        assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(detail, "0人已举手").call());
        assertEquals("报名", joinBtn.getText().toString());
    }

    @Test
    public void theOrganizerSelectsRepliesChatsEditsAndCancels() throws Exception {
        final JsonObject a = ActivityRulesTest.user(), b = ActivityRulesTest.user();
        // Three activities, newest last: 组织活动 is row 0, 列表取消 row 1 and 我的活动 row 2 on a's list.
        String mine = ActivityRulesTest.publish(a, "name", "我的活动").get("id").getAsString();
        ActivityRulesTest.publish(a, "name", "列表取消");
        final String id = ActivityRulesTest.publish(a, "name", "组织活动").get("id").getAsString();
        Accounts.data(Accounts.call("activity/" + id + "/join", b.get("token").getAsString(), "message", "我来"));
        JuShouAct main = landAs(a);
        final ListView list = activitiesPage(main, "组织活动");
        View row = rows(list).getView(1, null, list);
        assertEquals("列表取消", ((TextView) row.findViewById(R.id.titleTv)).getText().toString());
        // The row's delete button cancels after a confirm. The wait ends once row 1 holds another
        // activity.
        row.findViewById(R.id.delBtn).performClick();
        confirm("是否要取消该活动？");
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return !"列表取消".equals(name(list, 1));
            }
        });
        final Activity detail = openDetail(main, "组织活动");
        View applicant = applicants(detail, 1)[0];
        assertEquals("我来", text(applicant, R.id.msgTv));
        // The organizer gets no bottom join bar.
        assertFalse(detail.findViewById(R.id.bottomLyt).isShown());
        assertEquals("选TA", text(applicant, R.id.choiceTv));
        // Selecting is checked on the server, where b's join_status becomes 4.
        applicant.findViewById(R.id.choiceTv).performClick();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "4".equals(ActivityRulesTest.get(b, "activity/" + id + "/detail").get("join_status").getAsString());
            }
        });
        // The button morphs to its complete text once it has a size.
        applicant.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        applicant.layout(0, 0, 1080, applicant.getMeasuredHeight());
        // PublishTest.idle is given 2000 so the morph runs to its end before the label is read.
        PublishTest.idle(2000);
        assertEquals("已选中", text(applicant, R.id.choiceTv));
        // The reply button points the comment box at this applicant, as its hint shows.
        applicant.findViewById(R.id.commBtn).performClick();
        assertEquals("输入回复内容", ((EditText) detail.findViewById(R.id.commEdt)).getHint().toString());
        ((EditText) detail.findViewById(R.id.commEdt)).setText("欢迎");
        detail.findViewById(R.id.sendBtn).performClick();
        AppLauncher.await(new Callable<Boolean>() {
            // applicants rebuilds the row from the adapter each time, so the reply appears once
            // the list reloads. 测试 is the default name Accounts.complete gives a.
            public Boolean call() throws Exception {
                View replied = applicants(detail, 1)[0].findViewById(R.id.commLly);
                return replied.getVisibility() == View.VISIBLE && "测试：欢迎".equals(((TextView) ((ViewGroup) replied).getChildAt(0)).getText().toString());
            }
        });
        assertTrue(shows(detail, "活动详情").call());

        // The chat button opens the group conversation URI, with the activity id as targetId and
        // the encoded name as title.
        detail.findViewById(R.id.btn_im).performClick();
        assertEquals("rong://com.lorvizo.tongxiao/conversation/group?targetId=" + id + "&title=%E7%BB%84%E7%BB%87%E6%B4%BB%E5%8A%A8",
                shadowOf(detail).getNextStartedActivity().getData().toString());
        // Edit opens the publish form with the id, so the form edits rather than creates.
        detail.findViewById(R.id.btn_edt).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(PublishActFragment.class.getName(), edit.getStringExtra("className"));
        assertEquals(id, edit.getStringExtra("id"));
        // Cancelling from the detail finishes it with 1003, the same result code main reacts to
        // after publishing.
        detail.findViewById(R.id.btn_del).performClick();
        confirm("是否要取消该活动？");
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals(1003, shadowOf(detail).getResultCode());

        // Only 我的活动 is left of a's three activities, since the other two were cancelled above.
        ListView mineList = mineList(main, R.id.publicedBtn, 1);
        View mineRow = rows(mineList).getView(0, null, mineList);
        // The row's edit button passes that activity's id; deleting after a confirm then empties
        // the list.
        mineRow.findViewById(R.id.btn_edt).performClick();
        assertEquals(mine, shadowOf((Activity) mineList.getContext()).getNextStartedActivity().getStringExtra("id"));
        mineRow.findViewById(R.id.btn_del).performClick();
        confirm("是否要取消该活动？");
        awaitRows(mineList, 0);
    }
}
