/*
 * For every instantiated page the banner calls createView and then bindView, passing the whole
 * list and the page index.
 */
package com.lorvizo.cbanner.holder;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * One page of a ConvenientBanner: makes its view once, then binds the item at a position of the
 * banner's list.
 */
public interface Holder<T> {

    View createView(Context context);

    void bindView(Context context, int position, List<T> data);
}
