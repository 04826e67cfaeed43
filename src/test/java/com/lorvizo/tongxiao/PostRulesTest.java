/*
 * Checks the post endpoints of the API directly, with no screens. Accounts are made with
 * Accounts.complete, posts with post, and get unwraps the data object of any call. The tests cover
 * paging in tens with has_more and begin_id, and liking and disliking. They also cover that only
 * the creator may delete, that friends-only and shielded posts are hidden from others, how a topic
 * is made by the first post using it, and search by type.
 */
package com.lorvizo.tongxiao;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lorvizo.tongxiao.ActivityRulesTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the API stand-in keeps for posts: paging, likes, deleting, shielding, topics and search. */
@RunWith(RobolectricTestRunner.class)
public class PostRulesTest {

    /** A new post by the account, with content, an optional topic and the sample image. */
    static JsonObject post(String token, String content, String topic) throws Exception {
        // authority "1" makes the post visible to other accounts, unlike the friends-only "2" post
        // in the deletion test. An empty topic is passed as an empty tag.
        return Accounts.data(Accounts.call("posts/create", token, "content", content, "authority", "1",
                "tag", topic, "image_subpaths[]", "files/sample.png"));
    }

    /**
     * fields are passed on as name and value pairs, and Accounts.data returns the response's data
     * object.
     */
    static JsonObject get(String path, String token, Object... fields) throws Exception {
        return Accounts.data(Accounts.call(path, token, fields));
    }

    @Test
    public void feedPagesFromBeginIdAndLikesCount() throws Exception {
        JsonObject a = Accounts.complete(Accounts.newPhone(), "pw"), b = Accounts.complete(Accounts.newPhone(), "pw");
        String id = null;
        // Twelve posts give a first page of 10, newest first so "第11条" leads, and a second page
        // holding the remaining 2 with has_more false.
        for (int i = 0; i < 12; i++)
            id = post(token(a), "第" + i + "条", "").get("id").getAsString();
        JsonObject first = get("posts", token(b), "toview_user_id", a.get("id").getAsString());
        assertEquals(10, first.getAsJsonArray("objs").size());
        assertTrue(first.get("has_more").getAsBoolean());
        assertEquals("第11条", first.getAsJsonArray("objs").get(0).getAsJsonObject().get("content").getAsString());
        // begin_id from the first page's response makes the second request continue where the
        // first stopped.
        JsonObject second = get("posts", token(b), "toview_user_id", a.get("id").getAsString(),
                "begin_id", first.get("begin_id").getAsString());
        assertEquals(2, second.getAsJsonArray("objs").size());
        assertFalse(second.get("has_more").getAsBoolean());

        get("posts/" + id + "/like", token(b));
        // After b's like, the detail must show a count of 1, is_liked true for b, and b first
        // among the likers. The dislike then brings the count back to 0 as seen by a.
        JsonObject seen = get("posts/" + id + "/detail", token(b));
        assertEquals("1", seen.get("like_count").getAsString());
        assertTrue(seen.get("is_liked").getAsBoolean());
        assertEquals(b.get("id"), seen.getAsJsonObject("likes").getAsJsonArray("objs").get(0).getAsJsonObject().get("id"));
        get("posts/" + id + "/dislike", token(b));
        assertEquals("0", get("posts/" + id + "/detail", token(a)).get("like_count").getAsString());
    }

    @Test
    public void onlyTheCreatorDeletesAndOthersSeeNoFriendsOnlyNorShieldedPosts() throws Exception {
        JsonObject a = Accounts.complete(Accounts.newPhone(), "pw"), b = Accounts.complete(Accounts.newPhone(), "pw");
        String id = post(token(a), "要删的", "").get("id").getAsString();
        assertFalse(get("posts/" + id + "/detail", token(b)).get("can_delete").getAsBoolean());
        // ApiServerTest.refused checks that the call fails with the given message. Once a deletes
        // the post, its detail is refused too.
        ApiServerTest.refused("只能删除自己的动态", Accounts.call("posts/" + id + "/del", token(b)));
        get("posts/" + id + "/del", token(a));
        ApiServerTest.refused("该动态已被删除", Accounts.call("posts/" + id + "/detail", token(a)));

        // authority "2" makes this post friends-only, and a and b are not friends, so b sees 1 of
        // a's 2 remaining posts. After b shields a, b sees none, while a still sees both of its
        // own.
        Accounts.call("posts/create", token(a), "content", "好友可见", "authority", "2");
        post(token(a), "留下的", "");
        String poster = a.get("id").getAsString();
        assertEquals(1, get("posts", token(b), "toview_user_id", poster).getAsJsonArray("objs").size());
        get("v1/user/" + poster + "/shield", token(b));
        assertEquals(0, get("posts", token(b), "toview_user_id", poster).getAsJsonArray("objs").size());
        assertEquals(2, get("posts", token(a), "toview_user_id", poster).getAsJsonArray("objs").size());
    }

    @Test
    public void topicsAreMadeByPostsAndSearchFindsEachType() throws Exception {
        JsonObject a = Accounts.complete(Accounts.newPhone(), "pw");
        String topic = "规则话题" + a.get("id").getAsString();
        // Before any post uses the topic, the search still offers one entry for it, with id "-1".
        JsonArray offered = Accounts.call("tags/search/" + java.net.URLEncoder.encode(topic, "UTF-8"), token(a)).getAsJsonArray("data");
        assertEquals("-1", offered.get(0).getAsJsonObject().get("id").getAsString());
        // Posting with the topic creates it with hot "1". Searching it again must return exactly
        // that tag object.
        JsonObject made = post(token(a), "找得到的暗号" + topic, topic).getAsJsonObject("tag");
        assertEquals(topic, made.get("name").getAsString());
        assertEquals("1", made.get("hot").getAsString());
        assertEquals(made, Accounts.call("tags/search/" + java.net.URLEncoder.encode(topic, "UTF-8"), token(a)).getAsJsonArray("data").get(0));

        // The search type picks the result key: "5" returns posts, "2" users and "1"
        // activity_infos. Putting the account id in the word makes exactly one post match.
        JsonArray posts = get("search", token(a), "q_word", "暗号" + topic, "type", "5")
                .getAsJsonObject("posts").getAsJsonArray("objs");
        assertEquals(1, posts.size());
        assertTrue(get("search", token(a), "q_word", "测试", "type", "2").getAsJsonObject("users")
                .getAsJsonArray("objs").size() > 0);
        assertTrue(get("search", token(a), "q_word", "暗号", "type", "1").has("activity_infos"));
    }
}
