/*
 * Opens the photo viewer when a tile's image is tapped. It passes the tag_first path of every tile
 * that has one and the tapped tile's index in that list.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Intent;
import android.view.View;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.photo.PhotoViewerAct;

import java.util.ArrayList;

/**
 * The list gets each photo tile's tag_first, excluding the trailing add tile. The viewer opens at
 * this tile.
 */
class PreviewPhotoListener implements View.OnClickListener {

    /**
     * The tile whose tag_first identifies the tapped photo.
     */
    final View photoView;
    final PublishActFragment fragment;

    PreviewPhotoListener(PublishActFragment publishActFragment, View mView) {
        this.fragment = publishActFragment;
        this.photoView = mView;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> list = new ArrayList<String>();
        // Stopping one short of the child count skips the last child, the add tile.
        for (int i = 0; i < fragment.photoLayout.getChildCount() - 1; i++) {

            // Tiles without tag_first are left out, so they take no index in the list.
            if (fragment.photoLayout.getChildAt(i).getTag(R.id.tag_first) != null) {
                list.add(fragment.photoLayout.getChildAt(i).getTag(R.id.tag_first).toString());
            }
        }
        Intent intent = new Intent(fragment.activity, PhotoViewerAct.class);
        intent.putStringArrayListExtra("str", list);
        // indexOf compares by equals on the path. If the second listed tile is tapped, position is
        // 1; a path not in the list gives -1.
        intent.putExtra("position", list.indexOf(photoView.getTag(R.id.tag_first)));
        fragment.activity.startActivity(intent);
    }
}
