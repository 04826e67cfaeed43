/*
 * Runs on a separate thread for GroupListCallback: it stores every fetched group in the local
 * database, then refreshes RongIM's group info cache with each group's id, name and icon.
 */
package com.lorvizo.tongxiao.im.group;

import android.net.Uri;

import com.lorvizo.tongxiao.JuShouApp;
import com.lorvizo.tongxiao.db.IMGroup;
import com.lorvizo.tongxiao.db.IMGroupList;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lidroid.xutils.exception.DbException;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

class GroupCacheTask implements Runnable {
    final GroupListCallback outer;
    final IMGroupList groupList;

    GroupCacheTask(GroupListCallback outer, IMGroupList groupList) {
        this.outer = outer;
        this.groupList = groupList;
    }

    @Override
    public void run() {
        try {
            // The save comes first inside the try, so a DbException skips every cache refresh for
            // this batch; the exception is only printed.
            JuShouApp.getInstance().getDbUtils().saveOrUpdateAll(groupList.data);
            if (groupList.data != null) for (int i = 0; i < groupList.data.size(); i++) {
                IMGroup group = groupList.data.get(i);
                // An empty icon string becomes a null Uri instead of a parsed empty one.
                RongIM.getInstance().refreshGroupInfoCache(new Group(group.getId(), group.getName(), StringUtils.isEmpty(group.getIcon()) ? null : Uri.parse(group.getIcon())));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
