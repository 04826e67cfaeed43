/* Part of the stand-in for the app's own HTTP API (see ApiServer): activities: the list, detail, create and update, join, select and cancel. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Activities implements ApiServer.Area {
    static final int PAGE = 10;
    final ApiServer server;
    /** Every activity, oldest first; cancelled ones stay (their detail says they ended) but leave the lists. */
    final List<Act> acts = new ArrayList<Act>();
    /** Reports (POST inform): reporter id, type (1 activity, 2 user, 5 post) and the reported id. */
    final List<String[]> informs = new ArrayList<String[]>();
    int nextId = 1, nextJoinId = 1;

    static class Act {
        String id, name, typeId, payId, time, site, boys, girls, remark;
        ApiServer.User creater;
        long createdAt;
        boolean cancelled;
        final List<String> images = new ArrayList<String>();
        final List<Join> joins = new ArrayList<Join>();
    }

    /** One sign-up: its message, whether the organizer selected it, and the replies under it (user, text). */
    static class Join {
        String id, message;
        Act act;
        ApiServer.User user;
        long createdAt;
        boolean selected;
        final List<Object[]> comments = new ArrayList<Object[]>();
    }

    Activities(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        String p = r.path;
        if (p.equals("activity/create"))
            return detail(save(r, new Act(), user), user);
        if (p.equals("activity/list"))
            return list(r, user);
        if (p.equals("top/note"))
            return server.data.get("top_note");
        if (p.equals("inform"))
            return inform(r, user);
        Matcher m = Pattern.compile("activity/(join/)?([^/]+)/(\\w+)").matcher(p);
        if (!m.matches())
            return ApiServer.NOT_MINE;
        String action = m.group(3);
        if (m.group(1) != null)
            return onJoin(join(m.group(2)), action, r, user);
        Act act = act(m.group(2));
        if (action.equals("detail"))
            return detail(act, user);
        if (action.equals("hand_upers"))
            return handUpers(act, user);
        if (action.equals("join")) {
            if (act.creater == user || ended(act) || joinOf(act, user) != null)
                throw new ApiServer.Reply(0, act.creater == user ? "不能报名自己的活动" : ended(act) ? "活动已结束" : "你已报名");
            Join join = new Join();
            join.id = String.valueOf(nextJoinId++);
            join.act = act;
            join.user = user;
            join.message = server.required(r, "message", "输入报名信息");
            join.createdAt = System.currentTimeMillis() / 1000;
            act.joins.add(join);
            r.done = "报名成功";
            return null;
        }
        if (action.equals("unjoin")) {
            if (joinOf(act, user) == null)
                throw new ApiServer.Reply(0, "你还没有报名");
            act.joins.remove(joinOf(act, user));
            r.done = "取消报名成功";
            return null;
        }
        if (action.equals("cancel") || action.equals("update")) {
            if (act.creater != user || ended(act))
                throw new ApiServer.Reply(0, act.creater != user ? "只有发起者可以操作" : "活动已结束");
            if (action.equals("update"))
                return detail(save(r, act, user), user);
            act.cancelled = true;
            r.done = "活动已取消";
            return null;
        }
        return ApiServer.NOT_MINE;
    }

    /** Fills a new or edited activity from the publish form (PublishActFragment's fields). */
    Act save(ApiServer.Request r, Act act, ApiServer.User user) {
        String typeId = server.required(r, "activity_type", "选择活动类型");
        server.named(server.data.getAsJsonArray("activity_types"), typeId);
        String name = server.required(r, "name", "输入标题");
        String boys = server.required(r, "need_number_of_boy", "选择邀请人数");
        String payId = server.required(r, "pay_method", "选择活动费用");
        server.named(server.data.getAsJsonArray("pay_methods"), payId);
        String site = server.required(r, "activity_site", "选择活动地点");
        List<String> images = new ArrayList<String>();
        List<String> subpaths = r.lists.get("image_subpaths[]");
        for (String subpath : subpaths == null ? new ArrayList<String>() : subpaths) {
            String file = subpath.substring(subpath.lastIndexOf('/') + 1);
            if (!server.files.containsKey(file))
                throw new ApiServer.Reply(0, "图片不存在: " + subpath);
            images.add(file);
        }
        if (act.id == null) {
            act.id = String.valueOf(nextId++);
            act.creater = user;
            act.createdAt = System.currentTimeMillis() / 1000;
            acts.add(act);
        }
        act.typeId = typeId;
        act.name = name;
        act.boys = boys;
        act.girls = value(r, "need_number_of_girl");
        act.payId = payId;
        act.site = site;
        act.time = value(r, "activity_time");
        act.remark = value(r, "remark");
        act.images.clear();
        act.images.addAll(images);
        r.done = "发布成功";
        return act;
    }

    static String value(ApiServer.Request r, String name) {
        String value = r.params.get(name);
        return value == null ? "" : value.trim();
    }

    Act act(String id) {
        for (Act act : acts)
            if (act.id.equals(id))
                return act;
        throw new ApiServer.Reply(0, "活动不存在");
    }

    Join join(String id) {
        for (Act act : acts)
            for (Join join : act.joins)
                if (join.id.equals(id))
                    return join;
        throw new ApiServer.Reply(0, "报名不存在");
    }

    static Join joinOf(Act act, ApiServer.User user) {
        for (Join join : act.joins)
            if (join.user == user)
                return join;
        return null;
    }

    /** Cancelled, or its time (yyyy-MM-dd, optionally with a time of day) has passed. */
    static boolean ended(Act act) {
        if (act.cancelled)
            return true;
        for (String format : new String[] {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"})
            try {
                Date time = new SimpleDateFormat(format).parse(act.time);
                Calendar end = Calendar.getInstance();
                end.setTime(time);
                if (format.length() == 10)
                    end.add(Calendar.DATE, 1);
                return end.getTimeInMillis() < System.currentTimeMillis();
            } catch (ParseException e) {
                // try the next format; a time in neither format never ends the activity
            }
        return false;
    }

    /** The organizer's selection and replies on one sign-up. */
    JsonElement onJoin(Join join, String action, ApiServer.Request r, ApiServer.User user) {
        if (join.act.creater != user)
            throw new ApiServer.Reply(0, "只有发起者可以操作");
        if (action.equals("comment")) {
            join.comments.add(new Object[] {user, server.required(r, "message", "输入回复内容")});
            r.done = "回复成功";
        } else if (action.equals("select") || action.equals("unselect")) {
            if (ended(join.act))
                throw new ApiServer.Reply(0, "活动已结束");
            join.selected = action.equals("select");
        } else {
            return ApiServer.NOT_MINE;
        }
        return null;
    }

    JsonElement list(ApiServer.Request r, ApiServer.User viewer) {
        List<Act> found = new ArrayList<Act>();
        for (Act act : acts) {
            ApiServer.User creater = act.creater;
            if (act.cancelled
                    || "1".equals(r.params.get("create_by_me")) && creater != viewer
                    || "1".equals(r.params.get("joined_by_me")) && joinOf(act, viewer) == null
                    || "1".equals(r.params.get("creater_by_friend")) && !viewer.friends.contains(creater.id)
                    || r.params.containsKey("creater_userid") && !creater.id.equals(r.params.get("creater_userid"))
                    || r.params.containsKey("activity_type") && !act.typeId.equals(r.params.get("activity_type"))
                    || r.params.containsKey("pay_method") && !act.payId.equals(r.params.get("pay_method"))
                    || r.params.containsKey("creater_sex") && !r.params.get("creater_sex").equals(sex(creater)))
                continue;
            found.add(act);
        }
        Collections.reverse(found);
        if ("2".equals(r.params.get("sort_by")))
            Collections.sort(found, new Comparator<Act>() {
                public int compare(Act a, Act b) {
                    return b.joins.size() - a.joins.size();
                }
            });
        int from = 0;
        String beginId = r.params.get("begin_id");
        for (int i = 0; beginId != null && i < found.size(); i++)
            if (found.get(i).id.equals(beginId))
                from = i + 1;
        JsonObject page = new JsonObject();
        JsonArray objs = new JsonArray();
        for (Act act : found.subList(from, Math.min(found.size(), from + PAGE)))
            objs.add(row(act, viewer));
        page.add("objs", objs);
        page.addProperty("has_more", from + PAGE < found.size());
        page.addProperty("begin_id", objs.size() > 0 ? objs.get(objs.size() - 1).getAsJsonObject().get("id").getAsString() : "");
        if (beginId == null)
            page.add("banners", server.posts.banners());
        return page;
    }

    static String sex(ApiServer.User user) {
        return user.profile.has("sex") ? user.profile.getAsJsonObject("sex").get("id").getAsString() : "";
    }

    /** One list row (ActEntity) as the viewer sees it. */
    JsonObject row(Act act, ApiServer.User viewer) {
        JsonObject row = new JsonObject();
        row.addProperty("id", act.id);
        row.addProperty("name", act.name);
        row.add("activity_type", server.named(server.data.getAsJsonArray("activity_types"), act.typeId));
        row.add("pay_method", server.named(server.data.getAsJsonArray("pay_methods"), act.payId));
        row.addProperty("created_at", String.valueOf(act.createdAt));
        row.addProperty("hand_uped_number", String.valueOf(act.joins.size()));
        row.addProperty("activity_time", act.time);
        row.addProperty("activity_site", act.site);
        row.addProperty("need_number_of_boy", act.boys);
        row.addProperty("need_number_of_girl", act.girls);
        JsonArray images = new JsonArray();
        for (String image : act.images)
            images.add(server.baseUrl() + "files/" + image);
        row.add("images", images);
        row.add("creater", server.userInfo(act.creater));
        row.add("chat_info", chatInfo(act));
        boolean mine = act.creater == viewer, ended = ended(act);
        row.addProperty("is_creater", mine);
        row.addProperty("can_cancel", mine && !ended);
        row.addProperty("can_update", mine && !ended);
        row.addProperty("is_end", ended);
        Join join = joinOf(act, viewer);
        row.addProperty("join_status", ended ? "2" : join == null ? "1" : join.selected ? "4" : "3");
        return row;
    }

    /** The activity's group chat: {id, name, icon}. */
    JsonObject chatInfo(Act act) {
        JsonObject group = new JsonObject();
        group.addProperty("id", act.id);
        group.addProperty("name", act.name);
        group.addProperty("icon", act.images.isEmpty() ? "" : server.baseUrl() + "files/" + act.images.get(0));
        return group;
    }

    JsonObject detail(Act act, ApiServer.User viewer) {
        JsonObject detail = row(act, viewer);
        detail.addProperty("remark", act.remark);
        JsonObject share = new JsonObject();
        share.addProperty("name", act.name);
        share.addProperty("url", "jushou://activity?id=" + act.id);
        share.addProperty("remark", act.remark);
        share.addProperty("icon", act.images.isEmpty() ? "" : server.baseUrl() + "files/" + act.images.get(0));
        detail.add("share_info", share);
        detail.add("hand_upers", handUpers(act, viewer));
        return detail;
    }

    /** The sign-ups, newest first; status "2" for a selected one, "1" otherwise; the organizer may reply. */
    JsonObject handUpers(Act act, ApiServer.User viewer) {
        JsonArray objs = new JsonArray();
        for (Join join : act.joins) {
            JsonObject row = new JsonObject();
            row.addProperty("join_id", join.id);
            row.add("creater", server.userInfo(join.user));
            row.addProperty("message", join.message);
            row.addProperty("created_at", String.valueOf(join.createdAt));
            row.addProperty("status", join.selected ? "2" : "1");
            row.addProperty("can_comment", act.creater == viewer);
            JsonArray comments = new JsonArray();
            for (Object[] comment : join.comments) {
                JsonObject reply = new JsonObject();
                reply.add("creater", server.userInfo((ApiServer.User) comment[0]));
                reply.addProperty("message", (String) comment[1]);
                comments.add(reply);
            }
            row.add("comments", comments);
            objs.add(row);
        }
        JsonObject handUpers = new JsonObject();
        handUpers.add("objs", objs);
        handUpers.addProperty("has_more", false);
        handUpers.addProperty("begin_id", "");
        return handUpers;
    }

    /** A report of an activity (type 1), a user (2) or a post (5), kept for review. */
    JsonElement inform(ApiServer.Request r, ApiServer.User user) {
        String[] report = {user.id, server.required(r, "type", "举报类型为空"), server.required(r, "relatived_id", "举报对象为空")};
        if (report[1].equals("1"))
            act(report[2]);
        else if (report[1].equals("2") && server.userById(report[2]) == null)
            throw new ApiServer.Reply(0, "用户不存在");
        informs.add(report);
        r.done = "举报成功";
        return null;
    }

    /** The activities whose text holds the keyword, as list rows for the viewer (search, type activities). */
    JsonArray search(String keyword, ApiServer.User viewer) {
        JsonArray rows = new JsonArray();
        for (int i = acts.size() - 1; i >= 0; i--) {
            Act act = acts.get(i);
            if (!act.cancelled && (act.name + " " + act.site + " " + act.remark).contains(keyword))
                rows.add(row(act, viewer));
        }
        return rows;
    }

    /** How many of the user's sign-ups their organizers have selected (Mine's "N条已被选中"). */
    int selectedCount(ApiServer.User user) {
        int count = 0;
        for (Act act : acts) {
            Join join = joinOf(act, user);
            if (!act.cancelled && join != null && join.selected)
                count++;
        }
        return count;
    }
}
