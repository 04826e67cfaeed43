/*
 * Applies the chosen pay method's name and id to the form. If no start time is set yet, it then
 * opens the time picker.
 */
package com.lorvizo.tongxiao.fragment;

import com.bigkoo.pickerview.a;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;

class PayMethodPickListener implements a.a_2 {

    final PublishActFragment fragment;

    PayMethodPickListener(PublishActFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int options1, int option2, int option3) {
        // payMethodNames was built from payMethods in the same order, so options1 indexes both
        // lists.
        String item = fragment.payMethodNames.get(options1);
        fragment.payMethodEdit.setText(item);
        fragment.payMethodId = fragment.payMethods.get(options1).id;
        if (StringUtils.isEmpty(fragment.activityTime)) {
            // The handler turns R.id.timeBtn into handleButtonClick, which shows the time picker.
            fragment.handler.sendEmptyMessage(R.id.timeBtn);
        }
    }
}
