/*
 * Base popup that stores the content view, its context and an item list, then runs subclass setup
 * from the constructor. First come the extra args through initArgs, then initViews, initListeners
 * and initData, in that order. Subclass field initializers run only after this constructor
 * returns, so an initializer would overwrite anything a hook had set.
 */
package com.lorvizo.tongxiao.selectpicture.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow<T> extends PopupWindow {

    protected Context mContext;
    protected View mContentView;
    public List<T> mItems;

    public BasePopupWindow(View popupContentView, int width, int height, boolean focus, List<T> items) {
        // Passes empty args, so initArgs is skipped.
        this(popupContentView, width, height, focus, items, new Object[0]);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focus, List<T> items, Object... args) {
        super(contentView, width, height, focus);

        mContentView = contentView;
        mContext = mContentView.getContext();
        // A null item list leaves mItems null, and the hooks must cope with that.
        if (items != null) mItems = items;
        if (args != null && args.length > 0) initArgs(args);

        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        // Lets a touch outside the popup dismiss it.
        setTouchInterceptor(new OutsideTouchListener(this));
        initViews();
        initListeners();
        initData();
    }

    /**
     * Searches only inside the popup's content view.
     */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public abstract void initViews();

    protected abstract void initArgs(Object... args);

    public abstract void initListeners();

    public abstract void initData();
}
