/*
 * Opens the photo viewer from a tapped tile on the publish screen, handing it the paths of the
 * tiles in row order and the position of the tapped one.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Intent;
import android.view.View;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.photo.PhotoViewerAct;

import java.util.ArrayList;

class PhotoPreviewClickListener implements View.OnClickListener {
    final PublishCircleFragment fragment;
    /**
     * This is the whole tile, whose first tag holds its path; the onClick parameter is only the
     * tapped image inside it.
     */
    final View view;

    PhotoPreviewClickListener(PublishCircleFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> urlList = new ArrayList<>();
        // The row's last child is the add-photo tile, so the loop stops before it. Tiles with no
        // first tag are skipped, which can leave the list shorter than the tile count.
        for (int i = 0; i < fragment.imageLayout.getChildCount() - 1; i++) {
            if (fragment.imageLayout.getChildAt(i).getTag(R.id.tag_first) != null) {
                urlList.add(fragment.imageLayout.getChildAt(i).getTag(R.id.tag_first).toString());
            }
        }

        Intent intent = new Intent(fragment.activity, PhotoViewerAct.class);
        intent.putStringArrayListExtra("str", urlList);
        // The viewer opens at this tile's entry of the list passed under "str".
        intent.putExtra("position", urlList.indexOf(this.view.getTag(R.id.tag_first)));
        fragment.activity.startActivity(intent);
    }
}
