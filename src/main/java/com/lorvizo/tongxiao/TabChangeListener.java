package com.lorvizo.tongxiao;

import android.widget.TabHost;

import com.lorvizo.tongxiao.util.StringUtils;

class TabChangeListener
        implements TabHost.OnTabChangeListener {

    TabChangeListener(JuShouAct paramJuShouAct) {
        this.activity = paramJuShouAct;
    }

    @Override
    public void onTabChanged(String paramString) {
        if ("+".equals(paramString)) {
            if (StringUtils.isNotEmpty(this.activity.currentTab)) {
                this.activity.plusToggled = !this.activity.plusToggled;
                this.activity.tabHost.setCurrentTabByTag(this.activity.currentTab);
                this.activity.menuButton.open(true);
            }
        } else
            this.activity.currentTab = paramString;
    }

    final JuShouAct activity;
}
