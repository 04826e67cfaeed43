/*
 * Passes a tapped folder row to the popup's folder listener. The folder is looked up by position
 * in the popup's own item list.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.view.View;
import android.widget.AdapterView;

class DirItemClickListener implements AdapterView.OnItemClickListener {
    final DirPopupWindow popupWindow;

    DirItemClickListener(DirPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When no listener has been set, the tap is ignored.
        if (popupWindow.listener != null) {
            popupWindow.listener.onDirSelected(popupWindow.mItems.get(position));
        }
    }
}
