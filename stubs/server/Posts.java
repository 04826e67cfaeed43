/* Part of the stand-in for the app's own HTTP API (see ApiServer): posts (the circle): the feed, topics, likes, comments, ranking and search. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

class Posts implements ApiServer.Area {
    /** Rows per page of every paged list. */
    static final int PAGE = 10;
    final ApiServer server;
    /** Posts by id, comments and likes share one sequence: the later, the higher. */
    final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    final Map<String, String> topics = new LinkedHashMap<String, String>();
    long nextId = 1;

    static class Post {
        String id, content, createdAt, authority, topicId;
        ApiServer.User creater;
        final List<String> images = new ArrayList<String>();
        /** Likers by the sequence number of their like. */
        final Map<ApiServer.User, Long> likes = new LinkedHashMap<ApiServer.User, Long>();
        final List<Comment> comments = new ArrayList<Comment>();
    }

    static class Comment {
        long id;
        String content, createdAt;
        ApiServer.User creater, replayTo;
    }

    Posts(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        // The data file's topics come first (the server reads the file after making its areas).
        if (nextId == 1)
            for (JsonElement name : server.data.getAsJsonArray("topics"))
                topics.put(String.valueOf(nextId++), name.getAsString());
        String p = r.path;
        if (p.equals("posts/create"))
            return json(create(r, user), user);
        if (p.equals("posts"))
            return feed(r, user, null);
        if (p.startsWith("posts/hastag/"))
            return feed(r, user, p.substring(13));
        if (p.equals("tags/hot"))
            return topics(null);
        if (p.startsWith("tags/search/"))
            return topics(p.substring(12));
        if (p.equals("rank"))
            return rank();
        if (p.equals("search"))
            return search(r, user);
        if (p.startsWith("v1/user/") && p.endsWith("/shield")) {
            user.shielded.add(p.substring(8, p.length() - 7));
            r.done = "已屏蔽其动态";
            return null;
        }
        String[] parts = p.split("/");
        if (parts.length != 3 || !parts[0].equals("posts"))
            return ApiServer.NOT_MINE;
        Post post = posts.get(parts[1]);
        if (post == null || !visible(post, user))
            throw new ApiServer.Reply(0, "该动态已被删除");
        String action = parts[2];
        if (action.equals("detail")) {
            JsonObject detail = json(post, user);
            detail.add("comments", comments(post, null));
            detail.add("likes", likes(post, null));
            return detail;
        }
        if (action.equals("comments"))
            return comments(post, r.params.get("begin_id"));
        if (action.equals("likes"))
            return likes(post, r.params.get("begin_id"));
        if (action.equals("like") || action.equals("dislike")) {
            if (action.equals("like"))
                post.likes.put(user, nextId++);
            else
                post.likes.remove(user);
            return null;
        }
        if (action.equals("comment"))
            return comment(r, user, post);
        if (action.equals("del")) {
            if (post.creater != user)
                throw new ApiServer.Reply(0, "只能删除自己的动态");
            posts.remove(post.id);
            r.done = "已删除";
            return null;
        }
        return ApiServer.NOT_MINE;
    }

    Post create(ApiServer.Request r, ApiServer.User user) {
        Post post = new Post();
        post.content = r.params.containsKey("content") ? r.params.get("content") : "";
        List<String> subpaths = r.lists.get("image_subpaths[]");
        if (subpaths != null)
            for (String subpath : subpaths) {
                String name = subpath.substring(subpath.lastIndexOf('/') + 1);
                if (!server.files.containsKey(name))
                    throw new ApiServer.Reply(0, "图片不存在: " + subpath);
                post.images.add(server.baseUrl() + "files/" + name);
            }
        if (post.content.trim().isEmpty() && post.images.isEmpty())
            throw new ApiServer.Reply(0, "请输入内容或选择图片");
        String tag = r.params.get("tag");
        if (tag != null && !tag.trim().isEmpty()) {
            post.topicId = topicId(tag.trim());
            if (post.topicId == null) {
                post.topicId = String.valueOf(nextId++);
                topics.put(post.topicId, tag.trim());
            }
        }
        post.authority = "2".equals(r.params.get("authority")) ? "2" : "1";
        post.creater = user;
        post.createdAt = String.valueOf(System.currentTimeMillis() / 1000);
        post.id = String.valueOf(nextId++);
        posts.put(post.id, post);
        r.done = "发布成功";
        return post;
    }

    String topicId(String name) {
        for (Map.Entry<String, String> topic : topics.entrySet())
            if (topic.getValue().equals(name))
                return topic.getKey();
        return null;
    }

    /** A post is seen by its creator, by everyone when public, and by the creator's friends when for friends only. */
    boolean visible(Post post, ApiServer.User viewer) {
        return post.creater == viewer || post.authority.equals("1") || post.creater.friends.contains(viewer.id);
    }

    /** The feed as the viewer sees it, less the posters they shielded: all, a topic's, friends' or one user's posts. */
    JsonObject feed(ApiServer.Request r, ApiServer.User viewer, String topicId) {
        if (topicId != null && !topics.containsKey(topicId))
            throw new ApiServer.Reply(0, "话题不存在");
        boolean friends = "1".equals(r.params.get("creater_by_friend"));
        String poster = r.params.get("toview_user_id");
        NavigableMap<Long, JsonElement> rows = rows();
        for (Post post : posts.values())
            if (visible(post, viewer) && !viewer.shielded.contains(post.creater.id)
                    && (topicId == null || topicId.equals(post.topicId))
                    && (!friends || viewer.friends.contains(post.creater.id))
                    && (poster == null || poster.equals(post.creater.id)))
                rows.put(Long.parseLong(post.id), json(post, viewer));
        JsonObject list = page(rows, r.params.get("begin_id"));
        if (topicId != null)
            list.add("tag", topic(topicId));
        else if (!friends && poster == null)
            list.add("banners", banners());
        return list;
    }

    static NavigableMap<Long, JsonElement> rows() {
        return new TreeMap<Long, JsonElement>(Collections.<Long>reverseOrder());
    }

    /** The rows after begin_id (the key of the last row the client has), newest first: {begin_id, has_more, objs}. */
    static JsonObject page(NavigableMap<Long, JsonElement> rows, String beginId) {
        NavigableMap<Long, JsonElement> rest = beginId == null || beginId.isEmpty() ? rows
                : rows.tailMap(Long.parseLong(beginId), false);
        JsonArray objs = new JsonArray();
        String last = beginId == null ? "" : beginId;
        for (Map.Entry<Long, JsonElement> row : rest.entrySet()) {
            if (objs.size() == PAGE)
                break;
            objs.add(row.getValue());
            last = String.valueOf(row.getKey());
        }
        JsonObject page = new JsonObject();
        page.addProperty("begin_id", last);
        page.addProperty("has_more", rest.size() > objs.size());
        page.add("objs", objs);
        return page;
    }

    JsonObject json(Post post, ApiServer.User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        json.addProperty("content", post.content);
        json.addProperty("created_at", post.createdAt);
        if (post.topicId != null)
            json.add("tag", topic(post.topicId));
        json.add("creater", server.userInfo(post.creater));
        JsonArray images = new JsonArray();
        for (String image : post.images)
            images.add(image);
        json.add("images", images);
        json.add("images_l", images);
        json.addProperty("like_count", String.valueOf(post.likes.size()));
        json.addProperty("comment_count", String.valueOf(post.comments.size()));
        json.addProperty("is_liked", post.likes.containsKey(viewer));
        json.addProperty("can_delete", post.creater == viewer);
        return json;
    }

    JsonObject comments(Post post, String beginId) {
        NavigableMap<Long, JsonElement> rows = rows();
        for (Comment comment : post.comments) {
            JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(comment.id));
            json.addProperty("created_at", comment.createdAt);
            json.addProperty("content", comment.content);
            json.add("creater", server.userInfo(comment.creater));
            if (comment.replayTo != null)
                json.add("replay_to", server.userInfo(comment.replayTo));
            rows.put(comment.id, json);
        }
        return page(rows, beginId);
    }

    JsonObject likes(Post post, String beginId) {
        NavigableMap<Long, JsonElement> rows = rows();
        for (Map.Entry<ApiServer.User, Long> like : post.likes.entrySet())
            rows.put(like.getValue(), server.userInfo(like.getKey()));
        return page(rows, beginId);
    }

    JsonElement comment(ApiServer.Request r, ApiServer.User user, Post post) {
        Comment comment = new Comment();
        comment.content = server.required(r, "content", "请输入评论内容");
        String replayTo = r.params.get("replay_to");
        if (replayTo != null && !replayTo.isEmpty()) {
            comment.replayTo = server.userById(replayTo);
            if (comment.replayTo == null)
                throw new ApiServer.Reply(0, "回复的用户不存在");
        }
        comment.creater = user;
        comment.createdAt = String.valueOf(System.currentTimeMillis() / 1000);
        comment.id = nextId++;
        post.comments.add(comment);
        r.done = "评论成功";
        return null;
    }

    /** A topic with its heat: how many people have posted in it. */
    JsonObject topic(String id) {
        List<ApiServer.User> people = new ArrayList<ApiServer.User>();
        for (Post post : posts.values())
            if (id.equals(post.topicId) && !people.contains(post.creater))
                people.add(post.creater);
        JsonObject topic = server.idName(id, topics.get(id));
        topic.addProperty("hot", String.valueOf(people.size()));
        return topic;
    }

    /** Hot topics (hottest first), or those whose name holds the keyword with, when none is named so, a new one (id -1). */
    JsonArray topics(String keyword) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (String id : topics.keySet())
            if (keyword == null || topics.get(id).contains(keyword))
                found.add(topic(id));
        Collections.sort(found, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return b.get("hot").getAsInt() - a.get("hot").getAsInt();
            }
        });
        JsonArray result = new JsonArray();
        if (keyword != null && !keyword.isEmpty() && topicId(keyword) == null) {
            JsonObject fresh = server.idName("-1", keyword);
            fresh.addProperty("hot", "0");
            result.add(fresh);
        }
        for (JsonObject topic : found.subList(0, keyword == null ? Math.min(PAGE, found.size()) : found.size()))
            result.add(topic);
        return result;
    }

    /** The data file's banners, their images as full URLs. */
    JsonArray banners() {
        JsonArray banners = server.data.getAsJsonArray("banners").deepCopy();
        for (JsonElement banner : banners)
            banner.getAsJsonObject().addProperty("img", server.baseUrl() + banner.getAsJsonObject().get("img").getAsString());
        return banners;
    }

    int likesOf(ApiServer.User user) {
        int count = 0;
        for (Post post : posts.values())
            if (post.creater == user)
                count += post.likes.size();
        return count;
    }

    /** The banners and the users with a profile, by the likes their posts got, most first. */
    JsonObject rank() {
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (ApiServer.User user : server.usersByPhone.values())
            if (user.profileGiven) {
                JsonObject row = server.userInfo(user);
                row.addProperty("like_count", String.valueOf(likesOf(user)));
                users.add(row);
            }
        Collections.sort(users, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return b.get("like_count").getAsInt() - a.get("like_count").getAsInt();
            }
        });
        JsonObject rank = new JsonObject();
        rank.add("banners", banners());
        JsonArray objs = new JsonArray();
        for (JsonObject user : users)
            objs.add(user);
        rank.add("objs", objs);
        return rank;
    }

    /** Posts ("5"), activities ("1") or people ("2", by name or phone) whose text holds q_word, a page from begin_id. */
    JsonObject search(ApiServer.Request r, ApiServer.User viewer) {
        String keyword = server.required(r, "q_word", "请输入关键字");
        String type = r.params.containsKey("type") ? r.params.get("type") : "5";
        NavigableMap<Long, JsonElement> rows = rows();
        if (type.equals("1")) {
            for (JsonElement act : server.activities.search(keyword, viewer))
                rows.put(act.getAsJsonObject().get("id").getAsLong(), act);
        } else if (type.equals("2")) {
            for (ApiServer.User user : server.usersByPhone.values())
                if (user.profileGiven && (user.profile.get("name").getAsString().contains(keyword) || user.phone.equals(keyword)))
                    rows.put(Long.parseLong(user.id), server.userInfo(user));
        } else {
            for (Post post : posts.values())
                if (visible(post, viewer) && !viewer.shielded.contains(post.creater.id) && (post.content.contains(keyword)
                        || post.topicId != null && topics.get(post.topicId).contains(keyword)))
                    rows.put(Long.parseLong(post.id), json(post, viewer));
        }
        JsonObject result = new JsonObject();
        result.add(type.equals("1") ? "activity_infos" : type.equals("2") ? "users" : "posts", page(rows, r.params.get("begin_id")));
        return result;
    }
}
