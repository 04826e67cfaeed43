/*
 * Processes IM messages forwarded in a Bundle under "msg" and does two independent things with
 * them. When the sender's user id is "1", it pins system conversation "1" to the top and saves the
 * sender's profile on a new thread through SaveUserRunnable. When the content is an information
 * notification whose extra JSON holds a "group" object, it stores that group in the local database
 * and refreshes the IM kit's group cache.
 */
package com.lorvizo.tongxiao;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.db.IMGroup;
import com.lidroid.xutils.exception.DbException;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

class SystemMessageHandler extends Handler {
    final JuShouApp app;

    SystemMessageHandler(JuShouApp juShouApp) {
        app = juShouApp;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.log("handleMessage");
        if (msg != null && msg.getData() != null) {
            io.rong.imlib.model.Message message = msg.getData().getParcelable("msg");
            // The checks run left to right, so a message without content or user info skips this
            // step without an exception.
            if (message != null && message.getContent() != null && message.getContent().getUserInfo() != null && "1".equals(message.getContent().getUserInfo().getUserId())) {
                Conversation conversation = RongIM.getInstance().getRongIMClient().getConversation(Conversation.ConversationType.SYSTEM, "1");
                // A missing conversation, or one not yet on top, is pinned; one that is already
                // pinned is left alone.
                if (conversation == null || !conversation.isTop()) {
                    RongIM.getInstance().getRongIMClient().setConversationToTop(Conversation.ConversationType.SYSTEM, "1", true);
                }
                // The sender's profile is written off this handler's thread, but the group save
                // below runs right here.
                new Thread(new SaveUserRunnable(this, message)).start();
            }
            // This step does not depend on the sender check above. A null message gives null
            // content, which fails the instanceof test.
            MessageContent content = message == null ? null : message.getContent();
            if (content instanceof InformationNotificationMessage && ((InformationNotificationMessage) content).getExtra() != null) {
                String extra = ((InformationNotificationMessage) content).getExtra();
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    if (jsonObject != null) {
                        // getJSONObject throws JSONException when "group" is absent, and the catch
                        // below prints it.
                        JSONObject group = jsonObject.getJSONObject("group");
                        if (group != null) {
                            // optString turns a missing name or icon into an empty string, but the
                            // id must be non-empty. For example
                            // {"group":{"id":"g7","name":"Run","icon":"a.png"}} stores g7 and
                            // refreshes its cache entry.
                            String id = group.optString("id");
                            String name = group.optString("name");
                            String icon = group.optString("icon");
                            if (StringUtils.isNotEmpty(id)) {
                                app.getDbUtils().saveOrUpdate(new IMGroup(id, name, icon));
                                RongIM.getInstance().refreshGroupInfoCache(new Group(id, name, Uri.parse(icon)));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
