package com.lorvizo.tongxiao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvizo.tongxiao.circle.CircleFragment;
import com.lorvizo.tongxiao.db.IMUser;
import com.lorvizo.tongxiao.fragment.ActListFragment;
import com.lorvizo.tongxiao.photo.PhotoViewerAct;
import com.lorvizo.tongxiao.util.Prefs;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friend and profile jobs, from the start through the real screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    static void befriend(JsonObject a, JsonObject b) throws Exception {
        FriendRulesTest.call(a, "user/friend/add", "user_id", b.get("id").getAsString());
        FriendRulesTest.call(b, "user/friend/add", "user_id", a.get("id").getAsString());
    }

    /** Lands signed in as the account and opens the tab (1 friends, 4 mine). */
    static JuShouAct tab(JsonObject account, int tab) throws Exception {
        AccountTest.signIn(account);
        JuShouAct main = (JuShouAct) AppLauncher.land();
        main.tabHost.setCurrentTab(tab);
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    static Fragment page(Activity screen) {
        return ((SubPageAct) screen).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
            }
        };
    }

    static Callable<Boolean> text(final View view, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) view).getText().toString());
            }
        };
    }

    /** The row at the position, as drawn again each time, shows the text on its operate button. */
    static Callable<Boolean> shown(final ListView list, final int position, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return text(row(list, position).findViewById(R.id.operateBtn), text).call();
            }
        };
    }

    /** The list's row view at the position (headers counted), as its adapter draws it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String extra(Intent intent, String name) {
        return String.valueOf(intent.getExtras().get(name));
    }

    @Test
    public void friendListSortsByLetterCountsRequestsSavesFriendsAndShares() throws Exception {
        JsonObject me = FriendRulesTest.person("我"), zhang = FriendRulesTest.person("张三"), li = FriendRulesTest.person("李四");
        befriend(me, zhang);
        befriend(me, li);
        FriendRulesTest.call(FriendRulesTest.person("王五"), "user/friend/add", "user_id", me.get("id").getAsString());
        JuShouAct main = tab(me, 1);
        View friends = main.getSupportFragmentManager().findFragmentByTag("好友").getView();
        final ListView list = (ListView) friends.findViewById(R.id.listView);
        AppLauncher.await(rows(list, 2));

        assertEquals("L", ((TextView) row(list, 1).findViewById(R.id.letter)).getText().toString());
        assertEquals("李四", ((TextView) row(list, 1).findViewById(R.id.nameTv)).getText().toString());
        assertEquals("Z", ((TextView) row(list, 2).findViewById(R.id.letter)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.scoreBtn2).getVisibility());
        assertEquals("1个好友申请", ((TextView) friends.findViewById(R.id.friendNumTv)).getText().toString());
        assertEquals("邀请同学一起来举手", ((TextView) friends.findViewById(R.id.yuliuTv)).getText().toString());
        final String liId = li.get("id").getAsString();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                IMUser saved = JuShouApp.getInstance().getDbUtils().findById(IMUser.class, liId);
                return saved != null && "李四".equals(saved.getName());
            }
        });

        friends.findViewById(R.id.closedBtn).performClick();
        assertFalse(friends.findViewById(R.id.hintLlt).isShown());
        assertTrue(Prefs.getBoolean("intimacy"));
        friends.findViewById(R.id.friendCircleBtn).performClick();
        Intent posts = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleFragment.class.getName(), extra(posts, "className"));
        assertEquals("1", extra(posts, "creater_by_friend"));
        friends.findViewById(R.id.friendActivityBtn).performClick();
        Intent activities = shadowOf(main).getNextStartedActivity();
        assertEquals(ActListFragment.class.getName(), extra(activities, "className"));
        assertEquals("1", extra(activities, "creater_by_friend"));
        friends.findViewById(R.id.inviteBtn).performClick();
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        assertEquals(main, share.openedFrom);
        assertEquals("举手", share.contents.get(share.contents.size() - 1).title);
        assertTrue(share.contents.get(share.contents.size() - 1).targetUrl.endsWith("invite?from=" + me.get("id").getAsString()));
    }

    @Test
    public void swipingAFriendOpenAndDeletingRemovesThemForBoth() throws Exception {
        JsonObject me = FriendRulesTest.person("我"), li = FriendRulesTest.person("李四");
        befriend(me, li);
        JuShouAct main = tab(me, 1);
        final ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("好友").getView().findViewById(R.id.listView);
        AppLauncher.await(rows(list, 1));

        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f, w = list.getWidth();
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, w - 10}, {MotionEvent.ACTION_MOVE, w - 60}, {MotionEvent.ACTION_MOVE, 10},
                {MotionEvent.ACTION_UP, 10}})
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        assertTrue(((ViewGroup) row).getChildAt(1).getTranslationX() < 0);
        row.findViewById(R.id.delBtn).performClick();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return "已删除好友".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(rows(list, 0).call());
        assertTrue(FriendRulesTest.ids(FriendRulesTest.call(li, "user/friend/list"), "id").isEmpty());
    }

    @Test
    public void requestsAreAgreedOrIgnoredAndTheNextPageFollows() throws Exception {
        JsonObject me = FriendRulesTest.person("我");
        JsonObject[] askers = new JsonObject[11];
        for (int i = 0; i < askers.length; i++) {
            askers[i] = FriendRulesTest.person("同学" + i);
            FriendRulesTest.call(askers[i], "user/friend/add", "user_id", me.get("id").getAsString());
        }
        JuShouAct main = tab(me, 1);
        View friends = main.getSupportFragmentManager().findFragmentByTag("好友").getView();
        AppLauncher.await(text(friends.findViewById(R.id.friendNumTv), "11个好友申请"));
        friends.findViewById(R.id.newFriendBtn).performClick();
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity requests = AppLauncher.follow(main);
        final ListView list = (ListView) requests.findViewById(R.id.listView);
        AppLauncher.await(rows(list, 10));

        assertEquals("同学10", ((TextView) list.getChildAt(1).findViewById(R.id.titleTv)).getText().toString());
        list.getChildAt(1).findViewById(R.id.operateBtn).performClick();
        list.getChildAt(2).findViewById(R.id.ignoreBtn).performClick();
        AppLauncher.await(shown(list, 2, "已忽略"));
        AppLauncher.await(shown(list, 1, "已同意"));
        assertEquals("3", FriendRulesTest.relation(me, askers[10]));
        assertEquals("0", FriendRulesTest.relation(me, askers[9]));

        ((ViewGroup) row(list, list.getAdapter().getCount() - 1)).getChildAt(0).performClick();
        AppLauncher.await(rows(list, 11));
        assertEquals("同学0", ((TextView) row(list, 11).findViewById(R.id.titleTv)).getText().toString());

        shadowOf(main).receiveResult(started, shadowOf(requests).getResultCode(), null);
        AppLauncher.await(rows((ListView) friends.findViewById(R.id.listView), 1));
        AppLauncher.await(text(friends.findViewById(R.id.friendNumTv), "9个好友申请"));
    }

    @Test
    public void searchFindsSomeoneWhoseProfileSendsAFriendRequest() throws Exception {
        JsonObject me = FriendRulesTest.person("我"), zhao = FriendRulesTest.person("赵六");
        FriendRulesTest.call(zhao, "user/edit", "signature", "你好", "province_id", "200", "city_id", "210", "district_id", "211");
        JuShouAct main = tab(me, 1);
        View friends = main.getSupportFragmentManager().findFragmentByTag("好友").getView();
        ((ViewGroup) friends.findViewById(R.id.actionBar)).getChildAt(2).performClick();
        Activity search = AppLauncher.follow(main);
        LoginTest.type(search, R.id.searchEdt, "赵");
        ((EditText) search.findViewById(R.id.searchEdt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(R.id.listView);
        AppLauncher.await(rows(list, 1));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity profile = AppLauncher.follow(search);

        View operate = profile.findViewById(R.id.operateBtn);
        AppLauncher.await(text(operate, "申请加为好友"));
        assertEquals("赵六", ((TextView) profile.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("你好", ((TextView) profile.findViewById(R.id.signatureTv)).getText().toString());
        assertEquals("海东省 东港市 港湾区", ((TextView) profile.findViewById(R.id.hometownTv)).getText().toString());
        assertEquals("计算机学院", ((TextView) profile.findViewById(R.id.majorTv)).getText().toString());
        operate.performClick();
        AppLauncher.await(text(operate, "已经申请等待通过"));
        assertEquals("2", FriendRulesTest.relation(zhao, me));

        profile.findViewById(R.id.headIv).performClick();
        Intent viewer = shadowOf(profile).getNextStartedActivity();
        assertEquals(PhotoViewerAct.class.getName(), viewer.getComponent().getClassName());
        assertEquals(FriendRulesTest.call(zhao, "user/my").getAsJsonObject().get("head_img_l").getAsString(),
                viewer.getStringArrayListExtra("str").get(0));
        profile.findViewById(R.id.circleBtn).performClick();
        assertEquals(zhao.get("id").getAsString(), extra(shadowOf(profile).getNextStartedActivity(), "toview_user_id"));
        profile.findViewById(R.id.actBtn).performClick();
        assertEquals(zhao.get("id").getAsString(), extra(shadowOf(profile).getNextStartedActivity(), "creater_userid"));
    }

    @Test
    public void aRequestIsAcceptedOnTheAskersProfileWhichThenOpensTheChat() throws Exception {
        JsonObject me = FriendRulesTest.person("我"), asker = FriendRulesTest.person("钱七");
        FriendRulesTest.call(asker, "user/friend/add", "user_id", me.get("id").getAsString());
        JuShouAct main = tab(me, 1);
        main.getSupportFragmentManager().findFragmentByTag("好友").getView().findViewById(R.id.newFriendBtn).performClick();
        Activity requests = AppLauncher.follow(main);
        ListView list = (ListView) requests.findViewById(R.id.listView);
        AppLauncher.await(rows(list, 1));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity profile = AppLauncher.follow(requests);

        View operate = profile.findViewById(R.id.operateBtn);
        AppLauncher.await(text(operate, "同意加为好友"));
        operate.performClick();
        AppLauncher.await(text(operate, "发消息"));
        assertEquals("3", FriendRulesTest.relation(asker, me));
        operate.performClick();
        Uri chat = shadowOf(profile).getNextStartedActivity().getData();
        assertEquals("/conversation/private", chat.getPath());
        assertEquals(asker.get("id").getAsString(), chat.getQueryParameter("targetId"));
        assertEquals("钱七", chat.getQueryParameter("title"));
    }
}
