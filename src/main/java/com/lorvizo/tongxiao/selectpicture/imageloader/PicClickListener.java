/*
 * Toggles one grid picture in the shared selection when it is tapped. The check mark and dim
 * overlay update at once, and a toast appears instead when the cap is already reached. The full
 * path is built the same way as in PicAdapter.bind, so membership checks match the drawn state.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.lorvizo.tongxiao.R;

class PicClickListener implements View.OnClickListener {
    final PicAdapter.GridViewHolder viewHolder;
    final String item;

    PicClickListener(PicAdapter.GridViewHolder viewHolder, String item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PicAdapter adapter = viewHolder.getAdapter();
        // 已经选择过该图片
        if (adapter.mSelectedImage.contains(adapter.mDirPath + "/" + item)) {
            adapter.mSelectedImage.remove(adapter.mDirPath + "/" + item);
            viewHolder.selectView.setImageResource(0);
            viewHolder.imageView.setColorFilter(null);
        } else {
            // 判断是否已经选中了max_size张图片
            if (adapter.mSelectedImage.size() < adapter.max_size) {
                adapter.mSelectedImage.add(adapter.mDirPath + "/" + item);
                viewHolder.selectView.setImageResource(R.mipmap.ok);
                viewHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
            } else {
                Toast.makeText(adapter.mContext, "最多只能选" + adapter.max_size + "张", Toast.LENGTH_SHORT).show();
            }
        }
        // The count is reported after every tap, including refused ones, so the button text always
        // reflects the list.
        if (adapter.mItemSelected != null) {
            adapter.mItemSelected.onSelectedCountChanged(adapter.mSelectedImage.size());
        }
    }
}
