/*
 * Group settings screen for one group chat: initData reads the group id from the "arg0" argument,
 * asks RongIM for the current pin and notification status through TopStatusCallback and
 * NotifyStatusCallback, and requests the member list into a grid. Clicks on the pin and remind
 * checkboxes write the new state back to RongIM, the delete button opens a confirmation dialog
 * wired to clearMessages, and tapping a member opens that user's page.
 */
package com.lorvizo.tongxiao.im.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.adapter.IMUserAdapter;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RLog;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

public class GroupSettingFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    @ViewInject(R.id.gridview)
    private GridView memberGrid;
    @ViewInject(R.id.toTop)
    CheckBox topCheckBox;
    @ViewInject(R.id.remind)
    CheckBox remindCheckBox;
    @ViewInject(R.id.member)
    TextView memberCountView;

    IMUserAdapter adapter;
    /**
     * Set in initData from the arguments; every RongIM call and the member request use it, so they
     * need initData to have run first.
     */
    String groupId;
    /**
     * Used only for the two status reads in initData; the setters pass GROUP directly.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;

    private void setTop(boolean isChecked) {
        // Without a RongIM client the change is dropped silently and the checkbox keeps its
        // toggled state.
        if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
            return;
        }
        // No callback is passed, so the outcome of pinning is not reported.
        RongIM.getInstance().getRongIMClient().setConversationToTop(Conversation.ConversationType.GROUP, groupId, isChecked, null);

    }

    private void setNotify(boolean isChecked) {

        // Checked means NOTIFY; unchecked means DO_NOT_DISTURB.
        Conversation.ConversationNotificationStatus notificationStatus = isChecked ? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
            RLog.e(this, "SetConversationNotificationFragment", "Arguments is null");
            return;
        }
        RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, notificationStatus,
                new NotifyStatusCallback(this));
    }

    private void showClearDialog() {
        // The dialog shows the clear prompt with OK and Cancel labels; ClearConfirmListener
        // decides which callback clears.
        AlertDialogHelper dialogHelper = new AlertDialogHelper(activity, R.mipmap.alert_icon, getString(R.string.rc_setting_clear_msg_prompt), getString(R.string.rc_dialog_ok), getString(R.string.rc_dialog_cancel), new ClearConfirmListener(this));
        dialogHelper.show();
    }

    final void clearMessages() {
        if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
            return;
        }
        // ClearMessagesCallback reports the outcome and also removes the group's draft on success.
        RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.GROUP, groupId, new ClearMessagesCallback(this));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_im_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        showTitleAndBack("群信息");
        if (adapter == null) adapter = new IMUserAdapter(activity);
        memberGrid.setAdapter(adapter);
        memberGrid.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments returns null for a fragment started without arguments, which makes this
        // line throw NullPointerException.
        groupId = getArguments().getString("arg0");

        // Both status reads are skipped without a client, but the member list still loads below.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().getConversation(conversationType, groupId,new TopStatusCallback(this));

            RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(conversationType, groupId,new NotifyStatusCallback(this));
        }

        loadMembers();
    }

    private void loadMembers() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The group id is part of the URL, so the parameter map stays empty.
        ApiClient.getRequest(ApiClient.getChatGroupMembersUrl(groupId), params, new GroupMembersCallback(this,activity));
    }

    @OnClick(value = {R.id.delBtn, R.id.toTop, R.id.remind})
    @Override
    public void onClick(View v  ) {
        // A CheckBox has already toggled when its click arrives, so isChecked gives the state the
        // user just chose.
        switch (v.getId()) {
            case R.id.toTop:
                setTop(((CheckBox)v).isChecked());
                break;
            case R.id.remind:
                setNotify(((CheckBox) v).isChecked());
                break;
            case R.id.delBtn:
                showClearDialog();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        bundle.putString("className", UserInfoFragment.class.getName());
        bundle.putString("arg0", ( (UserEntity)adapterView.getAdapter().getItem(i)).id);
        // Member items are cast to UserEntity, and their id reaches UserInfoFragment as "arg0"
        // through SubPageAct.
        SubPageAct.start(activity, bundle);
    }
}
