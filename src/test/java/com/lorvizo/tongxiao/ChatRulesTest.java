package com.lorvizo.tongxiao;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorvizo.tongxiao.circle.CircleDetailFragment;
import com.lorvizo.tongxiao.db.IMUser;
import com.lorvizo.tongxiao.fragment.ActDetailFragment;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;
import com.lorvizo.tongxiao.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules the chat jobs rest on: unread counting, the token retries, where system messages lead. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @Test
    public void overNinetyNineUnreadShowDotsAndReadingClearsTheBadge() throws Exception {
        JuShouAct main = ChatTest.connected(Accounts.complete(Accounts.newPhone(), "pw"));
        for (int i = 0; i < 100; i++)
            ChatTest.receive(Conversation.ConversationType.PRIVATE, "3001", "3001", ChatTest.text("第" + i + "条", null));
        final TextView badge = (TextView) ChatTest.badge(main);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return "···".equals(badge.getText().toString());
            }
        });
        ChatTest.chat(main, Conversation.ConversationType.PRIVATE, "3001", "3001", "第100条");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(0, ChatTest.im().getTotalUnreadCount());
        assertFalse(badge.isShown());
    }

    @Test
    public void anIncorrectTokenIsRenewedAtMostThreeTimes() throws Exception {
        JuShouAct main = ChatTest.connected(Accounts.complete(Accounts.newPhone(), "pw"));
        ImConnectCallback callback = new ImConnectCallback(main);
        for (int i = 0; i < 3; i++) {
            final String before = Prefs.get("token");
            callback.onTokenIncorrect();
            AppLauncher.await(new Callable<Boolean>() {
                public Boolean call() {
                    return !before.equals(Prefs.get("token"));
                }
            });
        }
        String last = Prefs.get("token");
        callback.onTokenIncorrect();
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(last, Prefs.get("token"));
    }

    @Test
    public void systemMessagesOpenTheActivityTheUserOrThePostTheyName() throws Exception {
        JuShouAct main = ChatTest.connected(Accounts.complete(Accounts.newPhone(), "pw"));
        String[] pages = {ActDetailFragment.class.getName(), UserInfoFragment.class.getName(), CircleDetailFragment.class.getName()};
        int[] types = {1, 2, 5};
        for (int type : types)
            ChatTest.receive(Conversation.ConversationType.SYSTEM, "1", "1",
                    ChatTest.text("通知" + type, "{\"type\":" + type + ",\"id\":\"" + (40 + type) + "\"}"));
        ChatTest.receive(Conversation.ConversationType.SYSTEM, "1", "1", ChatTest.text("欢迎", null));
        AppLauncher.await(ChatTest.shows(main, "发现"));
        JuShouAct.noticeIcon.performClick();
        Activity notices = AppLauncher.follow(main);
        assertFalse(notices.findViewById(android.R.id.button1).isShown());
        AppLauncher.await(ChatTest.shows(notices, "欢迎"));
        ListView list = ChatTest.messages(notices);
        for (int i = 0; i < types.length; i++) {
            ChatTest.tap(list, i);
            Intent next = shadowOf(notices).getNextStartedActivity();
            assertEquals(pages[i], AccountTest.pageOf(next));
            assertEquals(String.valueOf(40 + types[i]), next.getStringExtra("arg0"));
        }
        ChatTest.tap(list, types.length);
        assertEquals(null, shadowOf(notices).getNextStartedActivity());
    }

    @Test
    public void aSystemNoticeWithoutDataOrPortraitIsTaken() throws Exception {
        ChatTest.connected(Accounts.complete(Accounts.newPhone(), "pw"));
        InformationNotificationMessage notice = new InformationNotificationMessage("新成员加入");
        notice.setUserInfo(new UserInfo("1", "通知中心", null));
        ChatTest.im().receive(new Message(Conversation.ConversationType.SYSTEM, "1", notice));
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "通知中心".equals(JuShouApp.getInstance().getDbUtils().findById(IMUser.class, "1").getName());
            }
        });
        assertEquals(null, JuShouApp.getInstance().findUserInfo("1").getPortraitUri());
    }
}
