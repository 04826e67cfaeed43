/*
 * Loads a group's member list into GroupSettingFragment's grid adapter and shows the member count
 * in the fragment's count label; errors are ignored.
 */
package com.lorvizo.tongxiao.im.group;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.IMUserListEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

class GroupMembersCallback extends ApiCallback<IMUserListEntity> {
    final GroupSettingFragment fragment;

    GroupMembersCallback(GroupSettingFragment fragment, Context activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onError(BaseEntity response) {
    }

    @Override
    public void onEntityLoaded(IMUserListEntity response) {
        showMembers(response);
    }

    public void showMembers(IMUserListEntity response) {
        if (response != null) {
            fragment.adapter.updata(response.getList());
            // The count is read from the adapter after updating, so it matches the grid: 12 users
            // fill format_member with "12".
            fragment.memberCountView.setText(StringUtils.getString(R.string.format_member, "" + fragment.adapter.getCount()));
        }
    }
}
