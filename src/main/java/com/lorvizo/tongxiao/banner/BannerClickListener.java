/*
 * Handles a tap on one banner page by reading the link of the Banner at the stored position and
 * passing it, with the stored context, to UrlRouter.open.
 */
package com.lorvizo.tongxiao.banner;

import android.content.Context;
import android.view.View;

import com.lorvizo.tongxiao.entity.Banner;
import com.lorvizo.tongxiao.net.UrlRouter;

import java.util.List;

class BannerClickListener implements View.OnClickListener {
    final BannerEntityHolder outer;
    final List items;
    final int position;
    final Context context;

    BannerClickListener(BannerEntityHolder outer, List items, int position, Context context) {
        this.outer = outer;
        this.items = items;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The raw list is cast per item, so every element at this position must be a Banner or the
        // tap throws ClassCastException.
        String url = ((Banner) items.get(position)).link;
        UrlRouter.open(context, url);
    }
}
