/*
 * Stores the picked start time as StringUtils.formatDate text in activityTime and the time field.
 * If no site is chosen yet, it then opens map search through the handler's locationBtn action.
 */
package com.lorvizo.tongxiao.fragment;

import com.bigkoo.pickerview.TimePopupWindow;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;

import java.util.Date;

class TimeSelectListener implements TimePopupWindow.OnTimeSelectListener {
    final PublishActFragment fragment;

    TimeSelectListener(PublishActFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSelect(Date date) {
        fragment.activityTime = StringUtils.formatDate(date);
        fragment.timeEdit.setText(fragment.activityTime);
        if (StringUtils.isEmpty(fragment.siteName)) {
            fragment.handler.sendEmptyMessage(R.id.locationBtn);
        }
    }
}
