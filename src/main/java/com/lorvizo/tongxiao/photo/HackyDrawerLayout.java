/*
 * A drawer layout whose touch interception catches an IllegalArgumentException from the parent
 * class and prints it, so that the error does not escape the touch pipeline.
 */
package com.lorvizo.tongxiao.photo;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;

public class HackyDrawerLayout extends DrawerLayout {


    public HackyDrawerLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 忽略父类拦截触摸事件时抛出的异常，不拦截该事件
            e.printStackTrace();
        }
        // Reached only after the exception, and means the drawer does not take over this gesture.
        return false;
    }
}
