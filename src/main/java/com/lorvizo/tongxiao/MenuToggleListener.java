package com.lorvizo.tongxiao;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

class MenuToggleListener
        implements FloatingActionMenu.OnMenuToggleListener {

    MenuToggleListener(JuShouAct paramJuShouAct) {
        this.activity = paramJuShouAct;
    }

    @Override
    public void onMenuToggle(boolean paramBoolean) {
        this.activity.menuBg.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
    }

    final JuShouAct activity;
}
