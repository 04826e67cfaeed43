/*
 * Each setter both fills in a button and makes it visible, so a page calls only the setters for
 * the buttons it wants. The right image button and the right text button are both pinned to the
 * right edge. btnR is added last, so it draws over imgBtnR if both are shown. Text arguments pass
 * through textOf(), which accepts either a String or a string resource id.
 */
package com.lorvizo.tongxiao.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;

/**
 * The title bar of every page, built in code: a left image button (the back button, or any icon
 * set through setImgBtnLListener), a centred title, and on the right an image button and a text
 * button. The buttons stay hidden until a setter gives them something to do.
 */
public class ActionBar extends RelativeLayout {

    private ImageView imgBtnL;
    private TextView titleTv;
    private ImageView imgBtnR;
    private TextView btnR;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar gets a green background and a minimum height of 48dp, and the buttons get 12dp
        // side padding; each size is converted to pixels with the screen density.
        setBackgroundResource(R.color.js_green);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        int padding = (int) (12 * density);

        imgBtnL = new ImageView(context);
        imgBtnL.setPadding(padding, 0, padding, 0);
        imgBtnL.setVisibility(View.GONE);
        // The buttons fill the bar's height, so the whole height is tappable.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(imgBtnL, lp);

        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, not in the space between the buttons.
        lp.addRule(CENTER_IN_PARENT);
        addView(titleTv, lp);

        imgBtnR = new ImageView(context);
        imgBtnR.setPadding(padding, 0, padding, 0);
        imgBtnR.setVisibility(View.GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(imgBtnR, lp);

        btnR = new TextView(context);
        btnR.setTextColor(Color.WHITE);
        btnR.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnR.setGravity(Gravity.CENTER);
        btnR.setPadding(padding, 0, padding, 0);
        btnR.setVisibility(View.GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(btnR, lp);
    }

    private CharSequence textOf(Object text) {
        // An Integer is read as a resource id, so an int literal passed to setTitle autoboxes and
        // is looked up rather than printed.
        if (text instanceof Integer)
            return getContext().getString((Integer) text);
        // null gives an empty text; any other object shows its toString().
        return text == null ? "" : text.toString();
    }

    /**
     * @param title the title: a String, or an Integer string resource id
     */
    public void setTitle(Object title) {
        titleTv.setText(textOf(title));
    }

    /**
     * Shows the back button; a tap goes back as the device's back key does.
     */
    public void showBackButton() {
        // The click handler casts the context to Activity, so the bar must be created with an
        // Activity context.
        setImgBtnLListener(android.R.drawable.ic_menu_revert, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void hide() {
        // Hides the whole bar, which then takes no space.
        setVisibility(View.GONE);
    }

    public ImageView getImgBtnL() {
        return imgBtnL;
    }

    public void setImgBtnLListener(int drawable, OnClickListener listener) {
        imgBtnL.setImageResource(drawable);
        setImgBtnLListener(listener);
    }

    /**
     * Replaces what the left button does and shows it, keeping its icon.
     */
    public void setImgBtnLListener(OnClickListener listener) {
        // If no icon was set earlier, the button shows empty, with only its padding taking space.
        imgBtnL.setOnClickListener(listener);
        imgBtnL.setVisibility(View.VISIBLE);
    }

    public void setImgBtnRListener(int drawable, OnClickListener listener) {
        imgBtnR.setImageResource(drawable);
        imgBtnR.setOnClickListener(listener);
        imgBtnR.setVisibility(View.VISIBLE);
    }

    /**
     * @param text the button's text: a String, or an Integer string resource id
     */
    public void setBtnRListener(Object text, OnClickListener listener) {
        btnR.setText(textOf(text));
        btnR.setOnClickListener(listener);
        btnR.setVisibility(View.VISIBLE);
    }
}
