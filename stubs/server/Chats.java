/* Part of the stand-in for the app's own HTTP API (see ApiServer): chat: the group chats of activities (infos and
 * members) and the days on which two users chatted. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Chats implements ApiServer.Area {
    final ApiServer server;
    /** The days on which two users chatted, by pair ("id:id", the lower id first), as the app reports them once a day. */
    final Map<String, Set<String>> chatDays = new HashMap<String, Set<String>>();

    Chats(ApiServer server) {
        this.server = server;
    }

    public JsonElement route(ApiServer.Request r, ApiServer.User user) {
        String p = r.path;
        if (p.equals("chat/update_chat_date")) {
            String other = server.required(r, "user_id", "请选择聊天对象");
            if (server.userById(other) == null)
                throw new ApiServer.Reply(0, "用户不存在");
            days(user.id, other).add(LocalDate.now().toString());
            return null;
        }
        if (p.equals("chat/group/infos")) {
            JsonArray groups = new JsonArray();
            for (String id : server.required(r, "group_id_str", "请选择群组").split(",")) {
                JsonObject group = group(id.trim());
                if (group != null)
                    groups.add(group);
            }
            return groups;
        }
        if (p.startsWith("chat/group/") && p.endsWith("/user_infos")) {
            Set<String> members = members(p.substring(11, p.length() - 11));
            if (members == null || !members.contains(user.id))
                throw new ApiServer.Reply(0, "你不在该群聊中");
            JsonArray infos = new JsonArray();
            for (String id : members)
                infos.add(server.userInfo(server.userById(id)));
            JsonObject result = new JsonObject();
            result.add("user_infos", infos);
            return result;
        }
        return ApiServer.NOT_MINE;
    }

    Set<String> days(String a, String b) {
        String pair = a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
        Set<String> days = chatDays.get(pair);
        if (days == null)
            chatDays.put(pair, days = new TreeSet<String>());
        return days;
    }

    /** On how many days the two users chatted. */
    public int chatDays(String a, String b) {
        synchronized (server) {
            return days(a, b).size();
        }
    }

    Activities.Act act(String id) {
        for (Activities.Act act : server.activities.acts)
            if (act.id.equals(id))
                return act;
        return null;
    }

    /** An activity's group chat, as its chat_info names it: {id, name, icon}; null when there is no such activity. */
    JsonObject group(String id) {
        Activities.Act act = act(id);
        return act == null ? null : server.activities.chatInfo(act);
    }

    /** The ids of an activity's group members: its creator and the sign-ups the creator selected; null when none. */
    Set<String> members(String id) {
        Activities.Act act = act(id);
        if (act == null)
            return null;
        Set<String> members = new LinkedHashSet<String>();
        members.add(act.creater.id);
        for (Activities.Join join : act.joins)
            if (join.selected)
                members.add(join.user.id);
        return members;
    }
}
