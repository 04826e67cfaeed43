/* Stand-in for pickerview's options picker (kept under its obfuscated name a): one or two wheels of strings; confirm reports the chosen indices. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

public class a extends PickerPopup {
    private ArrayList<ArrayList<String>> options2;
    private boolean linkage;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private a_2 listener;

    public a(Context context) {
        super(context);
    }

    /** Two wheels; with linkage the second shows the list that belongs to the first's choice, else always the first list. */
    public void a(ArrayList<String> options1, ArrayList<ArrayList<String>> options2, boolean linkage) {
        this.options2 = options2;
        this.linkage = linkage;
        wheels.removeAllViews();
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        fill(wheel1, options1);
        fill(wheel2, options2.get(0));
        if (linkage) {
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, a.this.options2.get(newVal));
                }
            });
        }
    }

    /** One wheel. */
    public void a(ArrayList<String> options1) {
        options2 = null;
        wheels.removeAllViews();
        wheel1 = addWheel(null);
        wheel2 = null;
        fill(wheel1, options1);
    }

    /** Labels shown after the first and second wheels. */
    public void a(String label1, String label2) {
        wheels.removeAllViews();
        wheels.addView(wheel1);
        addLabel(label1);
        if (wheel2 != null) {
            wheels.addView(wheel2);
            addLabel(label2);
        }
    }

    private void addLabel(String label) {
        TextView labelView = new TextView(context);
        labelView.setText(label);
        wheels.addView(labelView);
    }

    /** Selects the given indices. */
    public void a(int option1, int option2) {
        a(option1);
        if (wheel2 != null) {
            fill(wheel2, options2.get(linkage ? wheel1.getValue() : 0));
            wheel2.setValue(option2);
        }
    }

    public void a(int option1) {
        wheel1.setValue(option1);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            // No third wheel is ever built in this popup, although pickerview's options popup
            // accepts a third list and reports its index.
            listener.a(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0);
        }
    }

    /** Receives the chosen indices of the wheels (the third is always 0 here). */
    public interface a_2 {
        void a(int option1, int option2, int option3);
    }
}
