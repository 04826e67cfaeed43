/*
 * Checks the server's friend rules by calling its paths directly with each person's token, with no
 * screens involved. person creates accounts, call unwraps replies, and relation reads the
 * is_friend code of one user as another sees it. ids collects one field from a page's objs rows,
 * and refusal returns the raw reply of a call that must be refused. The helpers are static so
 * FriendTest builds its own setups with them.
 */
package com.lorvizo.tongxiao;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the API stand-in keeps for friends: requests and their answers, who sees what, deleting, paging. */
@RunWith(RobolectricTestRunner.class)
public class FriendRulesTest {

    /** A complete account with the given name: {id, token}. */
    static JsonObject person(String name) throws Exception {
        // The name is the account's display name; the friend list's first_letter is expected to
        // follow it, as 王五 gives W.
        return Accounts.complete(Accounts.newPhone(), "pw", name);
    }

    static JsonElement call(JsonObject who, String path, Object... fields) throws Exception {
        // Fields are name and value pairs, as in "user_id", liId; the result is the reply's data
        // as returned by Accounts.data.
        return Accounts.data(Accounts.call(path, who.get("token").getAsString(), fields));
    }

    static String relation(JsonObject viewer, JsonObject user) throws Exception {
        // is_friend codes as the tests use them: -1 for oneself, 0 for none, 1 when the viewer has
        // asked, 2 when the user has asked the viewer, 3 for friends.
        return call(viewer, "v1/user/" + user.get("id").getAsString() + "/detail").getAsJsonObject().get("is_friend").getAsString();
    }

    static List<String> ids(JsonElement list, String field) {
        List<String> values = new ArrayList<String>();
        // The order of the objs rows is kept, so tests can assert the server's sort order.
        for (JsonElement row : list.getAsJsonObject().getAsJsonArray("objs"))
            values.add(row.getAsJsonObject().get(field).getAsString());
        return values;
    }

    static JsonObject refusal(JsonObject who, String path, String... fields) throws Exception {
        // The String array is cast to Object[] so it is passed as the varargs array itself and not
        // as one element. Status 0 marks a refusal, and the reply's text becomes the failure
        // message.
        JsonObject reply = Accounts.call(path, who.get("token").getAsString(), (Object[]) fields);
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        return reply;
    }

    @Test
    public void requestsAreAgreedOrIgnoredAndEachSideSeesItsState() throws Exception {
        JsonObject wang = person("王五"), li = person("李四"), zhang = person("张三");
        String wangId = wang.get("id").getAsString(), liId = li.get("id").getAsString();
        assertEquals("0", relation(wang, li));
        assertEquals("-1", relation(wang, wang));
        assertEquals("该用户不存在", refusal(wang, "v1/user/999999/detail").get("msg").getAsString());

        // After Wang asks Li, Wang sees 1 and Li sees 2, and asking again is refused.
        call(wang, "user/friend/add", "user_id", liId);
        assertEquals("1", relation(wang, li));
        assertEquals("2", relation(li, wang));
        assertEquals("已经申请，等待对方通过", refusal(wang, "user/friend/add", "user_id", liId).get("msg").getAsString());
        assertEquals(1, call(li, "user/friend/list").getAsJsonObject().get("new_friend_count").getAsInt());
        // pending_status reads 2 while waiting, 1 once agreed and 3 once ignored: agreeing with
        // type 3 turns [2] into [1].
        assertEquals("[2]", ids(call(li, "user/friend/agree_list"), "pending_status").toString());

        call(li, "user/friend/agree", "user_id", wangId, "type", "3");
        assertEquals("3", relation(wang, li));
        assertEquals("3", relation(li, wang));
        assertEquals("[" + liId + "]", ids(call(wang, "user/friend/list"), "id").toString());
        assertEquals("[1]", ids(call(li, "user/friend/agree_list"), "pending_status").toString());

        call(zhang, "user/friend/add", "user_id", liId);
        // Type 5 ignores Zhang's request. The relation goes back to 0, and Zhang's row, the
        // newest, shows 3 ahead of Wang's 1; agreeing to an ignored request is refused.
        call(li, "user/friend/agree", "user_id", zhang.get("id").getAsString(), "type", "5");
        assertEquals("0", relation(zhang, li));
        assertEquals("[3, 1]", ids(call(li, "user/friend/agree_list"), "pending_status").toString());
        refusal(li, "user/friend/agree", "user_id", zhang.get("id").getAsString(), "type", "3");
        assertEquals(0, call(li, "user/friend/list").getAsJsonObject().get("new_friend_count").getAsInt());

        // Asking someone who has already asked you makes you friends.
        call(li, "user/friend/add", "user_id", zhang.get("id").getAsString());
        call(zhang, "user/friend/add", "user_id", liId);
        assertEquals("3", relation(zhang, li));
        // With Wang and Zhang friends too, Li shares one friend with each: intimacy 1.
        call(zhang, "user/friend/add", "user_id", wangId);
        call(wang, "user/friend/add", "user_id", zhang.get("id").getAsString());
        JsonObject liFriends = call(li, "user/friend/list").getAsJsonObject();
        assertEquals("[W, Z]", ids(liFriends, "first_letter").toString());
        // Li's friends are Wang and Zhang, sorted by letter; each shares one friend with Li, each
        // other, so both scores are 1 and max_score is 1.
        assertEquals("[1, 1]", ids(liFriends, "score").toString());
        assertEquals(1, liFriends.get("max_score").getAsInt());
    }

    @Test
    public void deletingAFriendEndsTheFriendshipForBothAndHidesTheirFriendsOnlyPosts() throws Exception {
        JsonObject a = person("甲"), b = person("乙");
        call(a, "user/friend/add", "user_id", b.get("id").getAsString());
        call(b, "user/friend/agree", "user_id", a.get("id").getAsString(), "type", "3");
        // The uploaded image's subpath is attached to a post with authority 2, which the friend
        // sees counted as 1 post.
        String image = call(a, "images/upload", "photo", new byte[] {1, 2}).getAsJsonObject().get("subpath").getAsString();
        call(a, "posts/create", "content", "只给好友", "authority", "2", "image_subpaths[]", image);
        JsonObject seen = call(b, "v1/user/" + a.get("id").getAsString() + "/detail").getAsJsonObject();
        assertEquals("1", seen.get("post_number").getAsString());
        assertTrue(seen.getAsJsonArray("posts").get(0).getAsJsonObject().get("subpath").getAsString().endsWith(image));

        // One side deleting ends it for both: the posts are hidden, both lists are empty, a second
        // delete is refused and the relation is 0.
        call(b, "user/friend/del", "user_id", a.get("id").getAsString());
        seen = call(b, "v1/user/" + a.get("id").getAsString() + "/detail").getAsJsonObject();
        assertEquals("0", seen.get("post_number").getAsString());
        assertEquals(0, seen.getAsJsonArray("posts").size());
        assertTrue(ids(call(a, "user/friend/list"), "id").isEmpty());
        assertTrue(ids(call(b, "user/friend/list"), "id").isEmpty());
        assertEquals("对方不是你的好友", refusal(a, "user/friend/del", "user_id", b.get("id").getAsString()).get("msg").getAsString());
        assertEquals("0", relation(a, b));
    }

    @Test
    public void requestsComeNewestFirstTenAPageBelowBeginId() throws Exception {
        JsonObject star = person("明星");
        List<String> askers = new ArrayList<String>();
        for (int i = 0; i < 11; i++) {
            JsonObject fan = person("粉丝" + i);
            call(fan, "user/friend/add", "user_id", star.get("id").getAsString());
            // Each asker goes to the front, so the list ends newest first, matching the order the
            // pages are expected in.
            askers.add(0, fan.get("id").getAsString());
        }
        JsonObject first = call(star, "user/friend/agree_list").getAsJsonObject();
        assertTrue(first.get("has_more").getAsBoolean());
        // The first page's begin_id fetches the rest: with 11 requests the first page has more,
        // the second does not, and together they hold all 11 ids in order.
        JsonObject second = call(star, "user/friend/agree_list", "begin_id", first.get("begin_id").getAsString()).getAsJsonObject();
        assertFalse(second.get("has_more").getAsBoolean());
        List<String> all = ids(first, "id");
        all.addAll(ids(second, "id"));
        assertEquals(askers, all);
    }
}
