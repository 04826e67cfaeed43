/* Stand-in for pickerview's TimePopupWindow: a popup of year/month/day (and hour/minute for Type.ALL) wheels; confirm reports the chosen time. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePopupWindow extends PickerPopup {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;
    private OnTimeSelectListener listener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        year = addWheel("年");
        month = addWheel("月");
        day = addWheel("日");
        if (type == Type.ALL) {
            hour = addWheel("时");
            minute = addWheel("分");
            hour.setMaxValue(23);
            minute.setMaxValue(59);
        }
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        setRange(1900, 2100);
        NumberPicker.OnValueChangeListener daysFollow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(daysFollow);
        month.setOnValueChangedListener(daysFollow);
        setTime(new Date());
    }

    /** Limits the years offered, first and last included. */
    public void setRange(int startYear, int endYear) {
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        updateDays();
    }

    /** Sets the wheels to the date; a year outside the range goes to the nearest end. */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year.setValue(Math.max(year.getMinValue(), Math.min(year.getMaxValue(), c.get(Calendar.YEAR))));
        month.setValue(c.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        if (hour != null) {
            hour.setValue(c.get(Calendar.HOUR_OF_DAY));
            minute.setValue(c.get(Calendar.MINUTE));
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the popup with the wheels set to the date. */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        setTime(date);
        showAtLocation(parent, gravity, x, y);
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour == null ? 0 : hour.getValue(), minute == null ? 0 : minute.getValue());
            listener.onTimeSelect(c.getTime());
        }
    }

    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
