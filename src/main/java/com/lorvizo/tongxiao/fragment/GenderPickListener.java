/*
 * Takes the two-column people picker's choice, stores the boy and girl counts on the fragment and
 * refreshes the people text. If no pay method is set yet, the pay-method picker opens next.
 */
package com.lorvizo.tongxiao.fragment;

import com.bigkoo.pickerview.a;
import com.lorvizo.tongxiao.util.StringUtils;

class GenderPickListener implements a.a_2 {

    final PublishActFragment fragment;

    GenderPickListener(PublishActFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int option1, int option2, int option3) {
        // Both columns list the strings "0" to "99", so an index equals its count; option1 3 gives
        // "3".
        fragment.boyCount = fragment.boyOptions.get(option1);
        fragment.girlCount = fragment.genderOptions.get(0).get(option2);
        fragment.showPeopleText();
        if (StringUtils.isEmpty(fragment.payMethodId)) {
            // ShowPayMethodRunnable is posted after 100 ms rather than run at once.
            fragment.handler.postDelayed(new ShowPayMethodRunnable(this), 100);
        }
    }
}
