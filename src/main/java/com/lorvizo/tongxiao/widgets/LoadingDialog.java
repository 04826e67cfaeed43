/*
 * Builds, but does not show, a Dialog whose only content is an indeterminate ProgressBar.
 */
package com.lorvizo.tongxiao.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A borderless dialog holding only a spinning ProgressBar; callers show and dismiss it.
 */
public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature() has to come before setContentView().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // A transparent window background leaves only the spinner visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
