/*
 * Checks the activity endpoints directly over HTTP with several accounts, without any screens.
 * user builds a ready account, publish sends the create form filled with defaults, and get posts
 * an empty form to a path and unwraps the data. refused, from ApiServerTest, pairs an expected
 * message with a reply. The list test filters by the new creator's id, so only the activities it
 * published are counted.
 */
package com.lorvizo.tongxiao;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lorvizo.tongxiao.ApiServerTest.refused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the API stand-in keeps for the activity jobs: the list's filters and paging, sign-up states, the organizer's rights. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRulesTest {

    /** A new account that can use the app; returns its {id, token}. */
    static JsonObject user() throws Exception {
        return Accounts.complete(Accounts.newPhone(), "pw");
    }

    static String token(JsonObject user) {
        return user.get("token").getAsString();
    }

    /** Publishes an activity as PublishActFragment sends it (the given fields replace the defaults); returns its detail. */
    static JsonObject publish(JsonObject user, String... fields) throws Exception {
        // A LinkedHashMap keeps the defaults' order and lets a given field replace a default in
        // place. A name given twice keeps only its last value.
        Map<String, String> form = new LinkedHashMap<String, String>();
        String[] defaults = {"name", "打球", "activity_type", "1", "pay_method", "1", "activity_site", "体育馆",
                "need_number_of_boy", "2", "need_number_of_girl", "1", "activity_time", "2099-01-01 10:00", "remark", "带水"};
        // One index walks the defaults and then the fields. With 16 default entries and fields
        // ("name", "活动3"), i=16 reads fields[0] and fields[1] and overwrites the default name.
        for (int i = 0; i < defaults.length + fields.length; i += 2)
            form.put(i < defaults.length ? defaults[i] : fields[i - defaults.length],
                    i < defaults.length ? defaults[i + 1] : fields[i - defaults.length + 1]);
        // Flattened back into name, value pairs for Accounts.call.
        List<Object> pairs = new ArrayList<Object>();
        for (Map.Entry<String, String> field : form.entrySet())
            Collections.addAll(pairs, field.getKey(), field.getValue());
        return Accounts.data(Accounts.call("activity/create", token(user), pairs.toArray()));
    }

    static JsonObject get(JsonObject user, String path) throws Exception {
        // Sends no fields, so the request is a form POST with an empty body; any filter rides in
        // the path's query string.
        return Accounts.data(Accounts.call(path, token(user)));
    }

    @Test
    public void theListFiltersSortsAndPages() throws Exception {
        JsonObject a = user(), b = user(), c = user();
        String mine = "activity/list?creater_userid=" + a.get("id").getAsString();
        // Eleven activities by a: i = 0, 1 and 2 get activity_type 2, the rest get 1.
        for (int i = 0; i < 11; i++)
            publish(a, "name", "活动" + i, "activity_type", i < 3 ? "2" : "1");
        JsonObject page1 = get(b, mine);
        // Pages hold 10 rows, newest first, so page one starts at 活动10 and page two holds only
        // 活动0.
        assertEquals(10, page1.getAsJsonArray("objs").size());
        assertEquals("活动10", page1.getAsJsonArray("objs").get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(page1.get("has_more").getAsBoolean());
        assertEquals(1, page1.getAsJsonArray("banners").size());
        // begin_id from page one continues the list where that page stopped.
        JsonObject page2 = get(b, mine + "&begin_id=" + page1.get("begin_id").getAsString());
        assertEquals("活动0", page2.getAsJsonArray("objs").get(0).getAsJsonObject().get("name").getAsString());
        assertFalse(page2.get("has_more").getAsBoolean());
        assertEquals(3, get(b, mine + "&activity_type=2").getAsJsonArray("objs").size());
        // All were published with the default pay_method 1, by a creator whose profile sets sex 1,
        // so both filters leave nothing.
        assertEquals(0, get(b, mine + "&pay_method=2").getAsJsonArray("objs").size());
        assertEquals(0, get(b, mine + "&creater_sex=2").getAsJsonArray("objs").size());

        // hot is 活动0, the oldest. The two sign-ups that follow put it first under sort_by=2.
        String hot = get(b, mine + "&begin_id=" + page1.get("begin_id").getAsString()).getAsJsonArray("objs")
                .get(0).getAsJsonObject().get("id").getAsString();
        Accounts.data(Accounts.call("activity/" + hot + "/join", token(b), "message", "我来"));
        Accounts.data(Accounts.call("activity/" + hot + "/join", token(c), "message", "我也来"));
        assertEquals(hot, get(b, mine + "&sort_by=2").getAsJsonArray("objs").get(0).getAsJsonObject().get("id").getAsString());
        // c joined only hot, and its sign-up count reads 2 after b and c both joined.
        JsonArray joined = get(c, "activity/list?joined_by_me=1").getAsJsonArray("objs");
        assertEquals(1, joined.size());
        assertEquals("2", joined.get(0).getAsJsonObject().get("hand_uped_number").getAsString());
        // The friendship is added from both sides. Afterwards c's friend filter shows a's first
        // page of 10, and b's shows none.
        Accounts.data(Accounts.call("user/friend/add", token(c), "user_id", a.get("id").getAsString()));
        Accounts.data(Accounts.call("user/friend/add", token(a), "user_id", c.get("id").getAsString()));
        assertEquals(10, get(c, "activity/list?creater_by_friend=1").getAsJsonArray("objs").size());
        assertEquals(0, get(b, "activity/list?creater_by_friend=1").getAsJsonArray("objs").size());
        // a's own list over two pages gives 10 + 1 = 11, reusing page one's begin_id from the
        // creator query.
        assertEquals(11, get(a, "activity/list?create_by_me=1").getAsJsonArray("objs").size()
                + get(a, "activity/list?create_by_me=1&begin_id=" + page1.get("begin_id").getAsString()).getAsJsonArray("objs").size());
    }

    @Test
    public void aSignUpIsJoinedThenSelectedUntilUnjoinedOrTheActivityEnds() throws Exception {
        JsonObject a = user(), b = user();
        String id = publish(a).get("id").getAsString(), detail = "activity/" + id + "/detail";
        // join_status values traced in this test: 1 not joined, 3 joined, 4 selected, back to 3
        // when unselected, 1 after unjoin, and 2 once the organizer cancels.
        assertEquals("1", get(b, detail).get("join_status").getAsString());
        // A sign-up needs a message, and only one sign-up per user is accepted.
        refused("输入报名信息", Accounts.call("activity/" + id + "/join", token(b)));
        Accounts.data(Accounts.call("activity/" + id + "/join", token(b), "message", "我来"));
        refused("你已报名", Accounts.call("activity/" + id + "/join", token(b), "message", "再来"));
        assertEquals("3", get(b, detail).get("join_status").getAsString());
        String joinId = get(a, detail).getAsJsonObject("hand_upers").getAsJsonArray("objs").get(0).getAsJsonObject()
                .get("join_id").getAsString();
        Accounts.data(Accounts.call("activity/join/" + joinId + "/select", token(a)));
        assertEquals("4", get(b, detail).get("join_status").getAsString());
        Accounts.data(Accounts.call("activity/join/" + joinId + "/unselect", token(a)));
        assertEquals("3", get(b, detail).get("join_status").getAsString());
        Accounts.data(Accounts.call("activity/" + id + "/unjoin", token(b)));
        assertEquals("1", get(b, detail).get("join_status").getAsString());
        refused("你还没有报名", Accounts.call("activity/" + id + "/unjoin", token(b)));
        // After cancelling, joining is refused as ended. A time in the past also marks a new
        // activity as ended from the start.
        Accounts.data(Accounts.call("activity/" + id + "/cancel", token(a)));
        assertEquals("2", get(b, detail).get("join_status").getAsString());
        refused("活动已结束", Accounts.call("activity/" + id + "/join", token(b), "message", "我来"));
        String past = publish(a, "activity_time", "2000-01-01").get("id").getAsString();
        assertTrue(get(b, "activity/" + past + "/detail").get("is_end").getAsBoolean());
    }

    @Test
    public void onlyTheOrganizerCancelsEditsSelectsAndReplies() throws Exception {
        JsonObject a = user(), b = user();
        JsonObject act = publish(a);
        String id = act.get("id").getAsString();
        // The creator sees can_cancel and can_update; another user sees neither, nor is_creater.
        assertTrue(act.get("can_cancel").getAsBoolean() && act.get("can_update").getAsBoolean());
        JsonObject seen = get(b, "activity/" + id + "/detail");
        assertFalse(seen.get("is_creater").getAsBoolean() || seen.get("can_cancel").getAsBoolean() || seen.get("can_update").getAsBoolean());
        refused("不能报名自己的活动", Accounts.call("activity/" + id + "/join", token(a), "message", "我"));
        Accounts.data(Accounts.call("activity/" + id + "/join", token(b), "message", "我来"));
        String joinId = get(a, "activity/" + id + "/detail").getAsJsonObject("hand_upers").getAsJsonArray("objs")
                .get(0).getAsJsonObject().get("join_id").getAsString();
        // b is refused on all four organizer paths, including comment, with the same message.
        for (String path : new String[] {"activity/" + id + "/cancel", "activity/" + id + "/update",
                "activity/join/" + joinId + "/select", "activity/join/" + joinId + "/comment"})
            refused("只有发起者可以操作", Accounts.call(path, token(b), "message", "好"));
        // Updates are checked like creation: a missing pay_method is refused, and every image path
        // must exist, with the missing one named in the message.
        refused("选择活动费用", Accounts.call("activity/" + id + "/update", token(a), "name", "改", "activity_type", "1",
                "need_number_of_boy", "1"));
        refused("图片不存在: files/none.png", Accounts.call("activity/" + id + "/update", token(a), "name", "改",
                "activity_type", "1", "need_number_of_boy", "1", "pay_method", "2", "activity_site", "操场",
                "image_subpaths[]", "files/sample.png", "image_subpaths[]", "files/none.png"));
        // Repeated image_subpaths[] keys are all sent, because call does not merge names, and the
        // same file given twice yields two images.
        JsonObject edited = Accounts.data(Accounts.call("activity/" + id + "/update", token(a), "name", "改",
                "activity_type", "1", "need_number_of_boy", "1", "pay_method", "2", "activity_site", "操场",
                "image_subpaths[]", "files/sample.png", "image_subpaths[]", "files/sample.png"));
        // pay_method 2 comes back as an object carrying its display name.
        assertEquals("我请客", edited.getAsJsonObject("pay_method").get("name").getAsString());
        assertEquals(2, edited.getAsJsonArray("images").size());
        // The organizer's reply is attached to the sign-up and is visible to the applicant.
        Accounts.data(Accounts.call("activity/join/" + joinId + "/comment", token(a), "message", "欢迎"));
        assertEquals("欢迎", get(b, "activity/" + id + "/detail").getAsJsonObject("hand_upers").getAsJsonArray("objs")
                .get(0).getAsJsonObject().getAsJsonArray("comments").get(0).getAsJsonObject().get("message").getAsString());
    }
}
