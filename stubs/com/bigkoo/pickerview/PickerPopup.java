/* Stand-in for pickerview's shared popup frame: a bottom panel with cancel, title and confirm over a row of wheels. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

abstract class PickerPopup extends PopupWindow {
    final Context context;
    final TextView titleView;
    final LinearLayout wheels;

    PickerPopup(Context context) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
        bar.addView(confirm);
        root.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Sets the title shown between the buttons. */
    public void a(String title) {
        titleView.setText(title);
    }

    abstract void onConfirm();

    /** Adds a wheel, followed by its label when the label is given. */
    NumberPicker addWheel(String label) {
        // Wheels here are platform NumberPickers with keyboard entry blocked, whereas pickerview
        // draws its own WheelView.
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel);
        if (label != null) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            wheels.addView(labelView);
        }
        return wheel;
    }

    /** Shows the items on the wheel, keeping the selection where it still fits. */
    static void fill(NumberPicker wheel, List<String> items) {
        int value = wheel.getValue();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        wheel.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[items.size()]));
        wheel.setValue(Math.min(value, wheel.getMaxValue()));
    }
}
