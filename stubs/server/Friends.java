/* Part of the stand-in for the app's own HTTP API (see ApiServer): friends and profiles: friend lists and requests, user search and detail, Mine and the profile edit. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;

/**
 * Friendship is kept both ways in User.friends; requests are kept here, newest last. A request is pending ("2") until
 * its receiver agrees ("1": both become friends) or ignores it ("3"). A friend's intimacy score is the number of
 * friends the two have in common.
 */
class Friends implements ApiServer.Area {
    static final String AGREED = "1", PENDING = "2", IGNORED = "3";
    final ApiServer server;
    final List<FriendRequest> requests = new ArrayList<FriendRequest>();
    int nextRequestId = 1;

    static class FriendRequest {
        int id;
        String from, to, status;
    }

    Friends(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        String p = r.path;
        if (p.equals("user/friend/list"))
            return friendList(user);
        if (p.equals("user/friend/agree_list"))
            return requestList(r, user);
        if (p.equals("user/friend/add"))
            return add(r, user);
        if (p.equals("user/friend/agree"))
            return answer(r, user);
        if (p.equals("user/friend/del"))
            return delete(r, user);
        if (p.equals("user/search"))
            return search(r, user);
        if (p.equals("user/my"))
            return detail(user, user);
        if (p.equals("user/edit"))
            return edit(r, user);
        if (p.startsWith("v1/user/") && p.endsWith("detail")) {
            String id = p.substring(8, p.length() - 6).replace("/", "");
            ApiServer.User other = id.isEmpty() ? user : server.userById(id);
            if (other == null)
                throw new ApiServer.Reply(0, "该用户不存在");
            return detail(other, user);
        }
        return ApiServer.NOT_MINE;
    }

    /** A user as a list row: id, names, avatar, sex id and the first letter of the name. */
    JsonObject row(ApiServer.User u) {
        JsonObject row = server.userInfo(u);
        row.add("nickname", row.get("showname"));
        row.add("head_img_l", row.get("head_img"));
        if (u.profile.has("sex"))
            row.add("sex", u.profile.getAsJsonObject("sex").get("id"));
        row.addProperty("first_letter", firstLetter(row.get("showname").getAsString()));
        return row;
    }

    JsonElement friendList(ApiServer.User user) {
        JsonArray rows = new JsonArray();
        int max = 0;
        for (String id : user.friends) {
            ApiServer.User friend = server.userById(id);
            JsonObject row = row(friend);
            int score = 0;
            for (String theirs : friend.friends)
                if (user.friends.contains(theirs))
                    score++;
            row.addProperty("score", score);
            max = Math.max(max, score);
            rows.add(row);
        }
        int pending = 0;
        for (FriendRequest request : requests)
            if (request.to.equals(user.id) && request.status.equals(PENDING))
                pending++;
        JsonObject result = new JsonObject();
        result.add("objs", rows);
        result.addProperty("max_score", max);
        result.addProperty("new_friend_count", pending);
        JsonObject share = server.data.getAsJsonObject("share_info").deepCopy();
        share.addProperty("icon", server.baseUrl() + share.get("icon").getAsString());
        share.addProperty("url", server.baseUrl() + share.get("url").getAsString() + "?from=" + user.id);
        result.add("share_info", share);
        return result;
    }

    /** The requests the user received, newest first, a page at a time below begin_id. */
    JsonElement requestList(ApiServer.Request r, ApiServer.User user) {
        NavigableMap<Long, JsonElement> rows = Posts.rows();
        for (FriendRequest request : requests)
            if (request.to.equals(user.id)) {
                JsonObject row = row(server.userById(request.from));
                row.addProperty("pending_status", request.status);
                rows.put((long) request.id, row);
            }
        return Posts.page(rows, r.params.get("begin_id"));
    }

    ApiServer.User other(ApiServer.Request r, ApiServer.User user) {
        ApiServer.User other = server.userById(server.required(r, "user_id", "请选择用户"));
        if (other == null || other == user)
            throw new ApiServer.Reply(0, "该用户不存在");
        return other;
    }

    FriendRequest pending(ApiServer.User from, ApiServer.User to) {
        for (FriendRequest request : requests)
            if (request.from.equals(from.id) && request.to.equals(to.id) && request.status.equals(PENDING))
                return request;
        return null;
    }

    /** Asks the other user for friendship; where they have already asked the user, the two become friends. */
    JsonElement add(ApiServer.Request r, ApiServer.User user) {
        ApiServer.User other = other(r, user);
        if (user.friends.contains(other.id))
            throw new ApiServer.Reply(0, "你们已经是好友了");
        if (pending(user, other) != null)
            throw new ApiServer.Reply(0, "已经申请，等待对方通过");
        FriendRequest theirs = pending(other, user);
        if (theirs != null)
            return agree(r, theirs, user, other);
        FriendRequest request = new FriendRequest();
        request.id = nextRequestId++;
        request.from = user.id;
        request.to = other.id;
        request.status = PENDING;
        requests.add(request);
        r.done = "好友申请已发送";
        return null;
    }

    JsonElement agree(ApiServer.Request r, FriendRequest request, ApiServer.User user, ApiServer.User other) {
        request.status = AGREED;
        r.done = "已同意";
        user.friends.add(other.id);
        other.friends.add(user.id);
        return null;
    }

    /** Type 3 agrees to the other user's pending request, type 5 ignores it. */
    JsonElement answer(ApiServer.Request r, ApiServer.User user) {
        ApiServer.User other = other(r, user);
        String type = server.required(r, "type", "请选择操作");
        FriendRequest request = pending(other, user);
        if (request == null)
            throw new ApiServer.Reply(0, "没有待处理的好友申请");
        if (type.equals("3"))
            return agree(r, request, user, other);
        if (!type.equals("5"))
            throw new ApiServer.Reply(0, "无效的操作");
        request.status = IGNORED;
        r.done = "已忽略";
        return null;
    }

    JsonElement delete(ApiServer.Request r, ApiServer.User user) {
        ApiServer.User other = other(r, user);
        if (!user.friends.remove(other.id))
            throw new ApiServer.Reply(0, "对方不是你的好友");
        other.friends.remove(user.id);
        r.done = "已删除好友";
        return null;
    }

    /** Other users whose name holds the query, or whose id or phone is the query. */
    JsonElement search(ApiServer.Request r, ApiServer.User user) {
        String query = server.required(r, "query", "请输入关键字");
        JsonArray rows = new JsonArray();
        for (ApiServer.User u : server.usersByPhone.values()) {
            JsonObject row = row(u);
            if (u != user && (row.get("showname").getAsString().contains(query) || u.id.equals(query)
                    || u.phone.equals(query)))
                rows.add(row);
        }
        return rows;
    }

    /**
     * A user's profile as the viewer sees it, with the photos of the posts the viewer may see, newest first, and
     * is_friend: -1 for oneself, 3 friends, 1 asked, 2 asked by them, 0 none.
     */
    JsonObject detail(ApiServer.User u, ApiServer.User viewer) {
        JsonObject detail = row(u);
        JsonObject profile = u.profile;
        detail.addProperty("signature", profile.has("signature") ? profile.get("signature").getAsString() : "");
        if (profile.has("academy"))
            detail.add("major", profile.getAsJsonObject("academy").get("name"));
        if (profile.has("enrol_time"))
            detail.addProperty("grade", profile.get("enrol_time").getAsString() + "级");
        StringBuilder hometown = new StringBuilder();
        for (String part : new String[] {"province", "city", "district"})
            if (profile.has(part)) {
                hometown.append(hometown.length() > 0 ? " " : "").append(profile.getAsJsonObject(part).get("name").getAsString());
                detail.add(part + "_id", profile.getAsJsonObject(part).get("id"));
            }
        detail.addProperty("hometown", hometown.toString());
        detail.addProperty("join_activity_num", String.valueOf(server.activities.selectedCount(u)));
        int created = 0, posts = 0;
        for (Activities.Act act : server.activities.acts)
            if (act.creater == u && !act.cancelled)
                created++;
        JsonArray photos = new JsonArray();
        List<Posts.Post> all = new ArrayList<Posts.Post>(server.posts.posts.values());
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).creater == u && server.posts.visible(all.get(i), viewer)) {
                posts++;
                for (String image : all.get(i).images) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("id", all.get(i).id);
                    photo.addProperty("subpath", image);
                    photo.addProperty("subpath_thumb", image);
                    photos.add(photo);
                }
            }
        detail.addProperty("create_activities", String.valueOf(created));
        detail.addProperty("post_number", String.valueOf(posts));
        detail.addProperty("like_count", String.valueOf(server.posts.likesOf(u)));
        detail.add("posts", photos);
        String relation = u == viewer ? "-1" : viewer.friends.contains(u.id) ? "3" : pending(viewer, u) != null ? "1"
                : pending(u, viewer) != null ? "2" : "0";
        detail.addProperty("is_friend", relation);
        return detail;
    }

    /** The profile edit: signature, hometown (province, city, district ids) and a new avatar "pic". */
    JsonElement edit(ApiServer.Request r, ApiServer.User user) {
        JsonObject areas = server.data.getAsJsonObject("areas");
        JsonObject province = server.named(server.list(areas.get("0")), server.required(r, "province_id", "请选择家乡"));
        JsonObject city = server.named(server.list(areas.get(province.get("id").getAsString())),
                server.required(r, "city_id", "请选择家乡"));
        String districtId = r.params.get("district_id");
        JsonObject profile = user.profile;
        profile.add("province", province);
        profile.add("city", city);
        if (districtId == null || districtId.isEmpty())
            profile.remove("district");
        else
            profile.add("district", server.named(server.list(areas.get(city.get("id").getAsString())), districtId));
        profile.addProperty("signature", r.params.containsKey("signature") ? r.params.get("signature") : "");
        if (r.files.containsKey("pic"))
            profile.addProperty("head_img", server.baseUrl() + "files/" + server.store(r.files.get("pic")));
        r.done = "保存成功";
        return detail(user, user);
    }

    static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** Where each letter's characters start among GB2312's first-level characters (ordered by pinyin), by area and position. */
    static final int[] STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730,
            3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

    /** The first letter of a name: its first Latin letter, or the pinyin initial of its first Chinese character; else "#". */
    static String firstLetter(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z')
            return String.valueOf(c);
        byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (gb.length == 2) {
            int code = ((gb[0] & 0xff) - 160) * 100 + (gb[1] & 0xff) - 160;
            for (int i = 0; i < LETTERS.length(); i++)
                if (code >= STARTS[i] && code < STARTS[i + 1])
                    return String.valueOf(LETTERS.charAt(i));
        }
        return "#";
    }
}
