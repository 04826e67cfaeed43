/*
 * Extends the RongIM conversation list: before the parent builds its view it sets a list URI that
 * shows private, group, discussion and system conversations individually, then sets a title, a
 * swipe offset and a swipe listener on the list. Once the activity exists it pins the system
 * conversation with target "1" and uploads the ids of all group conversations, whose reply
 * GroupListCallback stores and pushes into RongIM's group cache.
 */
package com.lorvizo.tongxiao.im.group;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ActionBar;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationListPage extends ConversationListFragment {

    private ActionBar actionBar;
    SwipeListView listView;

    private void setConversationUri() {
        // Each of the four conversation types gets the query parameter "false", so none of them is
        // aggregated into one row.
        Uri uri = Uri.parse("rong://" +
                getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                        .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                        .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                        .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
                .build();
        setUri(uri);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All of this is skipped when RongIM has no instance.
        if (RongIM.getInstance() != null) {
            Conversation conversation = RongIM.getInstance().getRongIMClient().getConversation(Conversation.ConversationType.SYSTEM, "1");
            if(conversation != null) {
                // The conversation is pinned only if it exists and is not already on top.
                if(!conversation.isTop())RongIM.getInstance().getRongIMClient().setConversationToTop(Conversation.ConversationType.SYSTEM, "1", true);
            }

            List<Conversation> groupConversationList = RongIM.getInstance().getRongIMClient().getConversationList(Conversation.ConversationType.GROUP);
            if (groupConversationList != null && groupConversationList.size() >0)  {
                // Ids are joined with commas and no trailing separator: targets "g1", "g2", "g3"
                // give "g1,g2,g3".
                StringBuilder ids = new StringBuilder();
                for (int i=0;i<groupConversationList.size();i++) {
                    Conversation c = groupConversationList.get(i);
                    if (ids.length() != 0) ids.append(",");
                    ids.append(c.getTargetId());
                }
                GroupManager.uploadGroupIds(ids.toString());
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before super.onCreateView, so the URI is already set when the parent builds its
        // view.
        setConversationUri();

        View view = super.onCreateView(inflater, container, savedInstanceState);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        actionBar.setTitle(R.string.message);


        listView = (SwipeListView) view.findViewById(R.id.rc_list);
        // The offset is the screen width less 65dp: on a 1080-pixel-wide screen where dp2px(65)
        // returns 195, it is 885.
        listView.setOffsetLeft(ScreenUtil.getScreenWidth() - StringUtils.dp2px(65.0F));
        listView.setOnLongClickListener(null);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // SwipeCallback sends front-row taps back to this page's onItemClick and back-row taps to
        // conversation removal.
        listView.setSwipeListViewListener(new SwipeCallback(this));
        return view;
    }

}
