/*
 * Turns a selection of the tab tagged "+" into opening the floating menu. It flips plusToggled,
 * reselects the remembered tab so the plus tab never stays selected, and opens the menu. Every
 * other tab is recorded as currentTab.
 */
package com.lorvizo.tongxiao;

import android.widget.TabHost;

import com.lorvizo.tongxiao.util.StringUtils;

class TabChangeListener
        implements TabHost.OnTabChangeListener {

    TabChangeListener(JuShouAct act) {
        this.activity = act;
    }

    @Override
    public void onTabChanged(String tabId) {
        if ("+".equals(tabId)) {
            if (StringUtils.isNotEmpty(this.activity.currentTab)) {
                this.activity.plusToggled = !this.activity.plusToggled;
                this.activity.tabHost.setCurrentTabByTag(this.activity.currentTab);
                this.activity.menuButton.open(true);
            }
        } else
            this.activity.currentTab = tabId;
    }

    final JuShouAct activity;
}
