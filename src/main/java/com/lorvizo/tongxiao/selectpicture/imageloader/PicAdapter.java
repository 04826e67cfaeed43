/*
 * Adapter for the picture grid of one directory. It holds file names relative to that directory
 * and loads each one as a thumbnail. Selection is stored in a static list of full paths (directory
 * + "/" + name) shared by every instance, so choices survive when a new adapter is built for
 * another directory. PicClickListener changes that list and reports the new count through the
 * registered OnSelectedCountListener.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.selectpicture.listener.OnSelectedCountListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends BaseAdapter {

    /**
     * Static, so it outlives each adapter. SelectPictureAct clears it in onCreate.
     */
    public static ArrayList<String> mSelectedImage = new ArrayList<>();
    Context mContext;
    String mDirPath;
    OnSelectedCountListener mItemSelected;
    /**
     * The default cap is 9 pictures, overridden by setMax_size.
     */
    int max_size = 9;
    private List<String> mList = new ArrayList<>();

    private LayoutInflater mInflater;

    public PicAdapter(Context context, List<String> list, String dirPath) {
        mContext = context;
        // Kept by reference. addList and clearData change the caller's list, so they need a
        // modifiable list.
        mList = list;
        mDirPath = dirPath;
        mInflater = LayoutInflater.from(mContext);
    }

    public void addList(List<String> list) {
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mList.clear();
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public List<String> getList() {
        return mList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.select_pic_grid_item, null);
            holder = new GridViewHolder();
            ViewUtils.inject(holder, view);
            view.setTag(holder);
            // A third of the screen width minus 4dp. For example, with a 1080px width and
            // dp2px(4.0F) returning 12, (1080 - 12) / 3 gives 356px. It is set only on inflation
            // because recycled cells keep their height.
            int width = (ScreenUtil.getScreenWidth() - StringUtils.dp2px(4.0F)) / 3;
            holder.imageView.getLayoutParams().height = width;
        } else {
            holder = (GridViewHolder) view.getTag();
        }
        holder.bind((String) getItem(i), i);
        return view;
    }

    public void setMax_size(int max_size) {
        this.max_size = max_size;
    }

    public void setOnItemSelected(OnSelectedCountListener onItemSelected) {
        mItemSelected = onItemSelected;
    }

    /**
     * Replaces the list reference instead of adding to the current list.
     */
    public void updata(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class GridViewHolder {
        @ViewInject(R.id.id_item_image)
        public ImageView imageView;
        @ViewInject(R.id.id_item_select)
        public ImageView selectView;

        /**
         * 进行图片加载
         */
        public void bind(final String item, int position) {
            if (StringUtils.isNotEmpty(item)) {
                Picasso.with(mContext).load(new File(mDirPath + "/" + item)).fit().centerCrop().into(imageView);
            }
            // A fresh listener on each bind makes a recycled cell toggle the item it now shows,
            // not a previous one.
            imageView.setOnClickListener(new PicClickListener(this, item));
            // The mark and overlay are redrawn on every bind because a recycled cell may still
            // show another item's state.
            if (mSelectedImage.contains(mDirPath + "/" + item)) {
                selectView.setImageResource(R.mipmap.ok);
                // A translucent black overlay dims the selected thumbnail.
                imageView.setColorFilter(Color.parseColor("#77000000"));
            } else {
                // Resource 0 clears the check mark.
                selectView.setImageResource(0);
                imageView.setColorFilter(null);
            }
        }
        /**
         * Gives PicClickListener access to the adapter's selection, cap, directory and callback.
         */
        PicAdapter getAdapter() {
            return PicAdapter.this;
        }
    }
}
