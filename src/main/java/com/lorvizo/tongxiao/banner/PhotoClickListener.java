/*
 * Opens PhotoViewerAct on a tap, passing the full list of strings as the "str" extra and the
 * tapped index as "position", so the viewer can start at that item.
 */
package com.lorvizo.tongxiao.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvizo.tongxiao.photo.PhotoViewerAct;

import java.util.ArrayList;
import java.util.List;

class PhotoClickListener implements View.OnClickListener {
    final StringBannerHolder outer;
    final Context context;
    final List items;
    final int position;

    PhotoClickListener(StringBannerHolder outer, Context context, List items, int position) {
        this.outer = outer;
        this.context = context;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PhotoViewerAct.class);
        // The list is cast to ArrayList, so it must be one at runtime or this throws
        // ClassCastException.
        intent.putStringArrayListExtra("str", (ArrayList) items);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
