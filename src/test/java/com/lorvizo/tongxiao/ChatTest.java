/*
 * Drives the app's chat screens end to end under Robolectric. Each test creates accounts through
 * the Accounts helpers and lands signed in with connected, which waits until the IM client reports
 * CONNECTED. Other users' messages are injected with receive. The tests then poll the drawn text
 * through AppLauncher.await and shows, tap list rows, and take the activity each tap started with
 * AppLauncher.follow. Calls have a fixed order: connected comes first, then conversations or chat,
 * because those read the Messages tab and the screens the previous step opened. All steps share
 * the client returned by im(), plus Prefs and the conversation database.
 */
package com.lorvizo.tongxiao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;
import com.lorvizo.tongxiao.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.Callable;

import io.rong.database.ConversationDatabase;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat jobs: connect, the conversation list, a conversation, group settings, places. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Every helper goes through this one client taken from the RongIM instance, so received
     * messages, conversation queries and the connection status all read the same state the app's
     * screens use.
     */
    static RongIMClientWrapper im() {
        return RongIM.getInstance().getRongIMClient();
    }

    /** Another user's message reaching this device through the IM stand-in. */
    static void receive(Conversation.ConversationType type, String target, String sender, MessageContent content) {
        // Sender "1" gets the display name 系统消息 and any other id gets 用户 plus the id, so "2002"
        // becomes 用户2002; the tests later look for that name joined to the text, as in "用户2002:
        // 在吗". The avatar URI is built from the id on the loopback host, and a null sender throws
        // here.
        content.setUserInfo(new UserInfo(sender, sender.equals("1") ? "系统消息" : "用户" + sender, Uri.parse("http://127.0.0.1/" + sender + ".png")));
        // The target picks the conversation: private tests pass the sender's id as the target,
        // while the group test passes the group id as target and the creator as sender.
        Message message = new Message(type, target, content);
        message.setSenderUserId(sender);
        im().receive(message);
    }

    static TextMessage text(String content, String extra) {
        TextMessage message = new TextMessage(content);
        // System messages carry a JSON extra with a type and an id; plain chats pass null.
        message.setExtra(extra);
        return message;
    }

    /** Signs a complete account in and starts the app; returns the main screen once the IM is connected. */
    static JuShouAct connected(JsonObject account) throws Exception {
        // Signing in must come before land so the app starts on the main screen, and the wait
        // means any receive that follows meets a connected client.
        AccountTest.signIn(account);
        JuShouAct main = (JuShouAct) AppLauncher.land();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return im().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
            }
        });
        return main;
    }

    static ListView conversations(JuShouAct main) throws Exception {
        // Tab index 3 is the Messages tab, whose fragment is tagged 消息; idling the main looper
        // lets the tab switch finish, so the fragment and its view exist when they are looked up.
        main.tabHost.setCurrentTab(3);
        shadowOf(main.getMainLooper()).idle();
        return (ListView) main.getSupportFragmentManager().findFragmentByTag("消息").getView().findViewById(R.id.rc_list);
    }

    /**
     * Returns a condition rather than a result: AppLauncher.await calls it again and again, and
     * the screen's description is read afresh each time, so it turns true once the text is drawn
     * anywhere on the screen.
     */
    static Callable<Boolean> shows(final Activity screen, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return AppLauncher.describe(screen).contains(text);
            }
        };
    }

    /** A finger put down on the row's right end and moved half the list's width to the left. */
    static void swipe(ListView list, int position) {
        // getChildAt counts only visible rows, so the adapter position is shifted by the first
        // visible one; with position 1 and nothing scrolled, child 1 is used. The finger goes down
        // 10 px from the list's right edge, level with the row's middle.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2F;
        // All three events share the down time t and their event times step by 50 ms, so down,
        // move and up read as one gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves left by half the list's width: on a 720 px list it goes from x 710 to
        // 350.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - list.getWidth() / 2F, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - list.getWidth() / 2F, y, 0));
    }

    static void tap(ListView list, int position) {
        // The position is passed both as the adapter position and as the row id; the view is found
        // the same way swipe finds it.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** The conversation screen's message list and its input bar (text, place, send). */
    static ListView messages(Activity chat) {
        // The conversation's message list is taken to be the first child of the view with id
        // conversation.
        return (ListView) ((ViewGroup) chat.findViewById(R.id.conversation)).getChildAt(0);
    }

    static void send(Activity chat, String text) {
        // In the input bar with id button1, child 0 is the text field and the last child sends;
        // the place test uses child 1 to open the place picker.
        ViewGroup bar = (ViewGroup) chat.findViewById(android.R.id.button1);
        ((TextView) bar.getChildAt(0)).setText(text);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    /** Receives a message, then opens its conversation from the Messages tab (where it is the latest). */
    static Activity chat(JuShouAct main, Conversation.ConversationType type, String target, String sender, String text) throws Exception {
        // The message is received before the list is opened, so its conversation is the newest and
        // sits at row 0 when no system conversation is present; waiting for its text ensures the
        // row is drawn before the tap.
        receive(type, target, sender, text(text, null));
        ListView list = conversations(main);
        AppLauncher.await(shows(main, text));
        tap(list, 0);
        return AppLauncher.follow(main);
    }

    /** An activity of the creator's that the joiner signed up for and was selected in: its group chat's id. */
    static String activityGroup(JsonObject creator, JsonObject joiner) throws Exception {
        // The creator makes an activity, the joiner signs up with a message, and the creator lists
        // the sign-ups and selects the first join_id, which is the joiner's because there is only
        // one. The activity id returned is then used as the group conversation's target id.
        String token = creator.get("token").getAsString();
        String id = Accounts.data(Accounts.call("activity/create", token, "activity_type", "1", "name", "周末爬山",
                "need_number_of_boy", "2", "pay_method", "1", "activity_site", "香山", "activity_time", "2099-01-01")).get("id").getAsString();
        Accounts.data(Accounts.call("activity/" + id + "/join", joiner.get("token").getAsString(), "message", "算我一个"));
        String join = Accounts.data(Accounts.call("activity/" + id + "/hand_upers", token)).getAsJsonArray("objs")
                .get(0).getAsJsonObject().get("join_id").getAsString();
        Accounts.data(Accounts.call("activity/join/" + join + "/select", token));
        return id;
    }

    static View badge(JuShouAct main) {
        // The unread count is the view with id point inside the indicator of the tab tagged 消息.
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        return shadowOf(shadowOf(tabs).getSpecByTag("消息")).getIndicatorAsView().findViewById(R.id.point);
    }

    @Test
    public void anIncorrectTokenIsRenewedAndTheBadgesCountUnreadMessages() throws Exception {
        // The account's ry_token is set to "expired" before sign-in, yet connected still waits for
        // CONNECTED, so the app must obtain a working token; the stored token is then checked to
        // begin with the account id and a colon.
        JsonObject account = Accounts.complete(Accounts.newPhone(), "pw");
        account.addProperty("ry_token", "expired");
        final JuShouAct main = connected(account);
        assertTrue(Prefs.get("token").startsWith(account.get("id").getAsString() + ":"));

        // One private message has to make the badge visible with the text 1 while the notice icon
        // stays R.mipmap.notice; the system message that follows raises the count to 2 and
        // switches the icon to R.mipmap.notice_.
        receive(Conversation.ConversationType.PRIVATE, "2001", "2001", text("你好", null));
        final TextView badge = (TextView) badge(main);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return badge.isShown() && "1".equals(badge.getText().toString());
            }
        });
        assertEquals(R.mipmap.notice, shadowOf(JuShouAct.noticeIcon.getDrawable()).getCreatedFromResId());
        receive(Conversation.ConversationType.SYSTEM, "1", "1", text("有人举手了", "{\"type\":1,\"id\":\"5\"}"));
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(badge.getText().toString());
            }
        });
        assertEquals(R.mipmap.notice_, shadowOf(JuShouAct.noticeIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theMessagesTabListsConversationsWithTheSystemOnTop() throws Exception {
        JuShouAct main = connected(Accounts.complete(Accounts.newPhone(), "pw"));
        // The system conversation is received first, yet it is expected on top; the private ones
        // follow newest first, so 2003 comes before 2002 and there are 3 rows.
        receive(Conversation.ConversationType.SYSTEM, "1", "1", text("你的活动有人举手了", "{\"type\":1,\"id\":\"5\"}"));
        receive(Conversation.ConversationType.PRIVATE, "2002", "2002", text("在吗", null));
        receive(Conversation.ConversationType.PRIVATE, "2003", "2003", text("明天见", null));
        final ListView list = conversations(main);
        AppLauncher.await(shows(main, "明天见"));
        assertEquals(3, list.getCount());
        assertTrue(AppLauncher.describe(main).matches("(?s).*text: 系统消息\ntext: 你的活动有人举手了\n.*text: 2003\ntext: 明天见\n.*text: 2002\ntext: 在吗\n.*"));

        // Swiping row 1, the 2003 conversation, lays its delete action over the row, and a tap at
        // the same position removes it. The list then drops to 2 rows and the client has no
        // conversation for 2003. Row 1 is then 2002, and tapping it opens a ConversationAct.
        swipe(list, 1);
        tap(list, 1);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 2;
            }
        });
        assertEquals(null, im().getConversation(Conversation.ConversationType.PRIVATE, "2003"));
        tap(list, 1);
        Activity chat = AppLauncher.follow(main);
        assertTrue(chat instanceof ConversationAct);
        AppLauncher.await(shows(chat, "用户2002: 在吗"));
    }

    @Test
    public void aConversationSendsTextAndShowsWhatComesIn() throws Exception {
        // Only me signs in; the account behind id is just the peer, whose message opens the
        // private chat.
        final String id = Accounts.complete(Accounts.newPhone(), "pw").get("id").getAsString();
        final JsonObject me = Accounts.complete(Accounts.newPhone(), "pw");
        JuShouAct main = connected(me);
        final Activity chat = chat(main, Conversation.ConversationType.PRIVATE, id, id, "一起去爬山吗");

        send(chat, "好啊");
        AppLauncher.await(shows(chat, "好啊"));
        // Sending is also checked on the server side: one chat day must be recorded between the
        // two ids.
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppLauncher.server().chats.chatDays(id, me.get("id").getAsString()) == 1;
            }
        });
        receive(Conversation.ConversationType.PRIVATE, id, id, text("几点", null));
        AppLauncher.await(shows(chat, "几点"));
        // A message received while its conversation is open leaves no unread count.
        assertEquals(0, im().getUnreadCount(Conversation.ConversationType.PRIVATE, id));

        ((ViewGroup) messages(chat).getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first child of the first message row, the peer's message, opens the
        // sender's profile page with the peer's id as arg0.
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), AccountTest.pageOf(profile));
        assertEquals(id, profile.getStringExtra("arg0"));
    }

    @Test
    public void aPrivateChatOpensUnderATurkishLocale() throws Exception {
        JuShouAct main = connected(Accounts.complete(Accounts.newPhone(), "pw"));
        // The default locale is switched only around opening the chat and restored in finally, so
        // a failing wait does not leave later tests running under tr-TR.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            AppLauncher.await(shows(chat(main, Conversation.ConversationType.PRIVATE, "2005", "2005", "merhaba"), "用户2005: merhaba"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aPlaceNearbyIsSentAndOpensOnTheMap() throws Exception {
        JuShouAct main = connected(Accounts.complete(Accounts.newPhone(), "pw"));
        Activity chat = chat(main, Conversation.ConversationType.PRIVATE, "2004", "2004", "你在哪");
        ((ViewGroup) chat.findViewById(android.R.id.button1)).getChildAt(1).performClick();
        // The picker must list 4 places; btn_ok sends the chosen place and finishes the picker,
        // and the chat then shows it as "[位置] 天安门".
        final Activity picker = AppLauncher.follow(chat);
        // The places of the AMap stand-in's data file within 500 m, nearest first.
        AppLauncher.await(shows(picker, "天安门广场"));
        assertEquals(4, ((ListView) picker.findViewById(R.id.list0)).getCount());
        picker.findViewById(R.id.btn_ok).performClick();
        assertTrue(picker.isFinishing());
        AppLauncher.await(shows(chat, "[位置] 天安门"));

        // Row 0 is the received 你在哪 and row 1 the sent place. Tapping the place opens a map whose
        // camera target must match the expected coordinates to 1E-9, with the place list hidden.
        tap(messages(chat), 1);
        Activity shown = AppLauncher.follow(chat);
        LatLng place = ((MapView) shown.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertEquals(39.909186, place.latitude, 1E-9);
        assertEquals(116.397451, place.longitude, 1E-9);
        assertFalse(shown.findViewById(R.id.list0).isShown());
    }

    @Test
    public void groupSettingsPinMuteClearTheHistoryAndShowTheMembers() throws Exception {
        JsonObject creator = Accounts.complete(Accounts.newPhone(), "pw");
        String creatorId = creator.get("id").getAsString();
        JsonObject me = Accounts.complete(Accounts.newPhone(), "pw");
        // Creator and me are both in the activity group, which is why the settings page later
        // shows 群成员(2).
        final String group = activityGroup(creator, me);
        JuShouAct main = connected(me);
        // The chat takes its title from the list's row: tapped once the group's info has come.
        receive(Conversation.ConversationType.GROUP, group, creatorId, text("明早八点集合", null));
        ListView list = conversations(main);
        // The list row is tapped only once it shows the activity's name, so the chat opens with
        // 周末爬山 as its title.
        AppLauncher.await(shows(main, "周末爬山"));
        tap(list, 0);
        Activity chat = AppLauncher.follow(main);
        AppLauncher.await(shows(chat, "测试: 明早八点集合"));
        assertTrue(AppLauncher.describe(chat).contains("周末爬山"));
        ((TextView) ((ViewGroup) chat.findViewById(android.R.id.button1)).getChildAt(0)).setText("还没写完");
        ((ViewGroup) chat.findViewById(R.id.actionBar)).getChildAt(2).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        Activity settings = AppLauncher.follow(chat);
        AppLauncher.await(shows(settings, "群成员(2)"));

        settings.findViewById(R.id.toTop).performClick();
        settings.findViewById(R.id.remind).performClick();
        // Idling runs the pending work of the two clicks before the pin state and the notification
        // status are read.
        shadowOf(settings.getMainLooper()).idle();
        assertTrue(im().getConversation(Conversation.ConversationType.GROUP, group).isTop());
        // The status comes back through a callback, so it is held in a one-element array; idling
        // the looper lets the callback run, and onError leaves it null, which fails the assertion.
        final Conversation.ConversationNotificationStatus[] status = new Conversation.ConversationNotificationStatus[1];
        im().getConversationNotificationStatus(Conversation.ConversationType.GROUP, group,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    public void onSuccess(Conversation.ConversationNotificationStatus s) {
                        status[0] = s;
                    }

                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        shadowOf(settings.getMainLooper()).idle();
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, status[0]);

        settings.findViewById(R.id.delBtn).performClick();
        // delBtn opens a confirm dialog whose btn_ok clears the history; afterwards the toast, an
        // empty message list and no draft for the group are expected.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(settings.getMainLooper()).idle();
        assertEquals("清除聊天记录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, im().getMessages(Conversation.ConversationType.GROUP, group).size());
        assertEquals(null, ConversationDatabase.getDraftDao().getDraft(Conversation.ConversationType.GROUP.getValue(), group));

        GridView members = (GridView) settings.findViewById(R.id.gridview);
        // The first cell of the member grid opens the creator's profile.
        members.performItemClick(members.getChildAt(0), 0, 0);
        Intent profile = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), AccountTest.pageOf(profile));
        assertEquals(creatorId, profile.getStringExtra("arg0"));
    }
}
