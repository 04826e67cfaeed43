/*
 * Handles taps in the IM conversation screens and turns portrait taps and some message taps into
 * navigation. Pages open through SubPageAct with a Bundle whose "className" names the fragment to
 * show and whose "arg0" carries the id. System messages are routed by a JSON payload in their text
 * extra, and location messages open LocationAct. Long clicks and link taps do nothing and return
 * false.
 */
package com.lorvizo.tongxiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvizo.tongxiao.amap.LocationAct;
import com.lorvizo.tongxiao.circle.CircleDetailFragment;
import com.lorvizo.tongxiao.fragment.ActDetailFragment;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;
import com.lorvizo.tongxiao.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

class ConversationClickListener implements RongIM.ConversationBehaviorListener {
    final JuShouApp app;

    ConversationClickListener(JuShouApp juShouApp) {
        app = juShouApp;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Every portrait outside system conversations opens that user's profile, yet the method
        // returns true for all types, including SYSTEM where nothing opens.
        if (conversationType != Conversation.ConversationType.SYSTEM) {
            Bundle bundle = new Bundle();
            bundle.putString("className", UserInfoFragment.class.getName());
            bundle.putString("arg0", userInfo.getUserId());
            SubPageAct.start(context, bundle);
        }
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Only system text messages carry a routing payload: a JSON extra with an int "type" and a
        // string "id". optInt gives 0 and optString an empty string for a missing key, so such
        // payloads match no branch. For example {"type":5,"id":"17"} opens the circle detail page
        // for "17"; type 1 opens an activity detail page and type 2 a user profile, while any
        // other type or an empty id does nothing.
        if (message.getConversationType() == Conversation.ConversationType.SYSTEM) {
            MessageContent content = message.getContent();
            String extra;
            if (content instanceof TextMessage && ((TextMessage) content).getExtra() != null) {
                extra = ((TextMessage) content).getExtra();
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    int type = jsonObject.optInt("type");
                    String id = jsonObject.optString("id");
                    if (type == 1 && StringUtils.isNotEmpty(id)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("className", ActDetailFragment.class.getName());
                        bundle.putString("arg0", id);
                        SubPageAct.start(context, bundle);
                    } else if (type == 2 && StringUtils.isNotEmpty(id)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("className", UserInfoFragment.class.getName());
                        bundle.putString("arg0", id);
                        SubPageAct.start(context, bundle);
                    } else if (type == 5 && StringUtils.isNotEmpty(id)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("className", CircleDetailFragment.class.getName());
                        bundle.putString("arg0", id);
                        SubPageAct.start(context, bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // This check runs for every conversation type, separately from the system branch above,
        // and passes the LocationMessage itself as the "location" extra.
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, LocationAct.class);
            intent.putExtra("location", message.getContent());
            context.startActivity(intent);
        }
        // Returns false in every case, even after a page was opened.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
