/*
 * Keeps the main screen's dimmed background in step with the floating menu, showing menuBg while
 * the menu is open and hiding it when closed.
 */
package com.lorvizo.tongxiao;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

class MenuToggleListener
        implements FloatingActionMenu.OnMenuToggleListener {

    MenuToggleListener(JuShouAct act) {
        this.activity = act;
    }

    @Override
    public void onMenuToggle(boolean opened) {
        this.activity.menuBg.setVisibility(opened ? View.VISIBLE : View.GONE);
    }

    final JuShouAct activity;
}
