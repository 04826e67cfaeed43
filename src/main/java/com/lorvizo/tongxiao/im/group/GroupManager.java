/*
 * Static helpers for group chat: one saves a group locally, refreshes RongIM's cached group info
 * and opens its conversation, and the other sends a comma-separated list of group ids to the
 * server and lets GroupListCallback cache the reply.
 */
package com.lorvizo.tongxiao.im.group;

import android.content.Context;
import android.net.Uri;

import com.lorvizo.tongxiao.JuShouApp;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.db.IMGroup;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lidroid.xutils.exception.DbException;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.HashMap;
import java.util.Map;

public class GroupManager {
    public static void openGroupConversation(Context context, IMGroup group) {
        if (group != null) {
            try {
                // A failed save is only printed, so the conversation still opens.
                JuShouApp.getInstance().getDbUtils().saveOrUpdate(group);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Without a RongIM instance the group is saved but no conversation opens.
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().refreshGroupInfoCache(new Group(group.getId(), group.getName(), StringUtils.isEmpty(group.getIcon()) ? null : Uri.parse(group.getIcon())));
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, group.getId(), group.getName());
            }
        }
    }

    public static void uploadGroupIds(String ids) {
        // Null or empty input sends no request.
        if (!StringUtils.isEmpty(ids)) {
            Map<String,String> params = new HashMap<String,String>();
            params.put("group_id_str",ids);
            Logger.log(ids);
            // The ids go out as one "group_id_str" parameter, for example "g1,g2".
            ApiClient.getRequest(ApiClient.chatGroupInfos,params,new GroupListCallback());
        }
    }
}
