package com.lorvizo.tongxiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.lorvizo.tongxiao.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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
        Field data = ApiServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(AppLauncher.server());
    }

    /** Signs the user in and starts the app; returns the main screen once the activity config has loaded. */
    static JuShouAct landAs(JsonObject user) throws Exception {
        AccountTest.signIn(user);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String pageOpened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getStringExtra("className");
    }

    @Test
    public void mainScreenTabsPlusMenuNoteAndBack() throws Exception {
        serverData().getAsJsonObject("top_note").addProperty("note", "系统维护中，暂停发布");
        final JuShouAct main;
        try {
            main = landAs(ActivityRulesTest.user());
            TextView noteTv = (TextView) main.findViewById(R.id.noteTv);
            assertTrue(noteTv.isShown());
            assertEquals("系统维护中，暂停发布", noteTv.getText().toString());
            assertEquals(0xFFFF9800, ((ColorDrawable) noteTv.getBackground()).getColor());
        } finally {
            serverData().getAsJsonObject("top_note").addProperty("note", "");
        }
        // The tap still toasts the note it holds, and reloads it: the next tap opens the form.
        main.findViewById(R.id.actBtn).performClick();
        assertEquals("系统维护中，暂停发布", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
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
        assertEquals(2, new Gson().fromJson(Prefs.get("config"), ActConfigEntity.class).pay_methods.size());

        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag("消息");
        tabs.setCurrentTabByTag("+");
        idle();
        assertEquals("消息", tabs.getCurrentTabTag());
        assertTrue(main.menuButton.isOpened());
        assertTrue(main.menuBg.isShown());
        main.onBackPressed();
        idle();
        assertFalse(main.menuButton.isOpened());
        shadowOf(main).receiveResult(publish, 1003, null);
        idle();
        assertEquals("发现", tabs.getCurrentTabTag());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        main.onBackPressed();
        assertEquals(main.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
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
            System.setSecurityManager(null);
        }
    }

    @Test
    public void aNewerVersionIsDownloadedOrIgnored() throws Exception {
        JsonObject version = serverData().getAsJsonObject("version");
        version.addProperty("version", "2.0");
        version.addProperty("url", AppLauncher.server().baseUrl() + "files/sample.png");
        try {
            JsonObject user = ActivityRulesTest.user();
            landAs(user);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.has_new_version), shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertEquals("2.0", Prefs.get("IgnoredVersion"));

            landAs(user);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(FileDownloadService.class.getName(), download.getComponent().getClassName());
            Robolectric.buildService(FileDownloadService.class, download).create().startCommand(0, 1);
            AppLauncher.await(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
                }
            });
            File apk = new File(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
            assertTrue(apk.getPath().contains("lorvizo/download"));
            assertEquals(new File("stubs/server/sample.png").length(), apk.length());

            version.addProperty("force_update", 1);
            JuShouAct main = landAs(user);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(main.isFinishing());
        } finally {
            version.addProperty("version", "1.0");
            version.addProperty("url", "");
            version.addProperty("force_update", 0);
        }
    }

    /** The rows the list shows, as its adapter holds them (the refresh header, banner and footer left out). */
    static BaseAdapter rows(ListView list) {
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String name(ListView list, int row) {
        return ((ActEntity) rows(list).getItem(row)).name;
    }

    static void awaitRows(final ListView list, final int count) throws Exception {
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).getCount() == count;
            }
        });
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.hasOnClickListeners())
            return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            if (find(((ViewGroup) root).getChildAt(i), type) != null)
                return find(((ViewGroup) root).getChildAt(i), type);
        return null;
    }

    @Test
    public void activityListTabsFilterPagesBannerAndMineModes() throws Exception {
        JsonObject a = ActivityRulesTest.user(), b = ActivityRulesTest.user();
        for (int i = 0; i < 11; i++)
            ActivityRulesTest.publish(a, "name", "活动" + i, "activity_type", i < 3 ? "2" : "1");
        String joined = ActivityRulesTest.publish(a, "name", "已报名").get("id").getAsString();
        Accounts.data(Accounts.call("activity/" + joined + "/join", b.get("token").getAsString(), "message", "我来"));
        JuShouAct main = landAs(b);
        DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag("发现");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        Fragment page = discovery.getChildFragmentManager().getFragments().get(1);
        final ListView list = (ListView) page.getView().findViewById(R.id.listView);
        awaitRows(list, 10);
        assertEquals("已报名", name(list, 0));
        assertEquals("活动2", name(list, 9));
        ListAdapter all = list.getAdapter();
        ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0).performClick();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).getCount() > 10;
            }
        });
        assertEquals("活动1", name(list, 10));

        find(page.getView().findViewById(R.id.convenientBanner), ImageView.class).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(ActDetailFragment.class.getName(), banner.getStringExtra("className"));
        assertEquals("1", banner.getStringExtra("arg0"));
        list.performItemClick(null, 2, 0);
        assertEquals(ActDetailFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("className"));
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.filterBtn).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) ((ViewGroup) filter.findViewById(R.id.radioGroup0)).getChildAt(2)).setChecked(true);
        filter.findViewById(R.id.submitBtn).performClick();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return "活动2".equals(name(list, 0));
            }
        });
        assertEquals("活动0", name(list, 2));
        ((RadioButton) page.getView().findViewById(R.id.radio1)).setChecked(true);
        awaitRows(list, 0);
        assertTrue(page.getView().findViewById(R.id.noData).isShown());

        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("我的");
        idle();
        main.findViewById(R.id.applyBtn).performClick();
        Activity mine = AppLauncher.follow(main);
        ListView mineList = (ListView) mine.findViewById(R.id.listView);
        awaitRows(mineList, 1);
        assertEquals("已报名", name(mineList, 0));
        assertEquals("报名中 (1人报名)", ((TextView) rows(mineList).getView(0, null, mineList).findViewById(R.id.stateTv)).getText().toString());
        main.findViewById(R.id.publicedBtn).performClick();
        Activity published = AppLauncher.follow(main);
        assertTrue(AppLauncher.describe(published).contains("text: 我发布的活动"));
    }
}
