/*
 * Callback receiving the number of selected pictures after each selection change.
 */
package com.lorvizo.tongxiao.selectpicture.listener;

public interface OnSelectedCountListener {
    void onSelectedCountChanged(int selectedCount);
}
