/*
 * Backs a photo grid of PhotoEntity items that come from a URL or from a local file. getView
 * inflates item_photo, binds the holder with xutils and sets the image height once per new row.
 * The height comes from setWidth, or else from a four-column split of the screen. An edit mode,
 * switched with setIsModify or toogleModify, shows the delete icon on every row. add puts a new
 * photo first, and refreshItem and removeItem change one position in place.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.PhotoEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {
    private List<PhotoEntity> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Row image height in pixels. A value of 0 or less falls back to the computed quarter-screen
     * size.
     */
    private int width;
    /**
     * Edit-mode flag, read by every bind to show or hide the delete icon.
     */
    private boolean isModify;

    public PhotoAlbumAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Inserts at index 0, so a newly added photo appears first.
     */
    public void add(PhotoEntity item) {
        if (item != null) {
            this.mList.add(0, item);
            this.notifyDataSetChanged();
        }
    }

    public void addList(List<PhotoEntity> list) {
        if (list != null) {
            this.mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public void updata(List<PhotoEntity> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public List<PhotoEntity> getList(){
        return this.mList;
    }

    /**
     * Replaces the item only when i is below the list size. Larger indexes are ignored.
     */
    public void refreshItem(int i,PhotoEntity entity){
        if(mList.size()>i){
            mList.set(i,entity);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        this.mList.clear();
    }

    @Override
    public int getCount() {
        return (mList != null) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setWidth(int width){
        this.width=width;
    }

    public int getWidth(){
        return this.width;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PhotoItemHolder viewholder;

        if (view == null) {
            view = mInflater.inflate(R.layout.item_photo, null);
            viewholder = new PhotoItemHolder();
            ViewUtils.inject(viewholder, view);
            view.setTag(viewholder);
            // Height is set only when a row is first inflated, so a later setWidth affects only
            // rows created after it. Fallback example: on a 1080 px screen at density 3, 23 dp is
            // 69 px, so the height is (1080 − 69) / 4 = 252 px after integer division.
            if(width>0){
                viewholder.photoView.getLayoutParams().height=width;
            }else{
                viewholder.photoView.getLayoutParams().height =(ScreenUtil.getScreenWidth()-StringUtils.dp2px(23.0F))/4;
            }
        }
        else {
            viewholder = (PhotoItemHolder) view.getTag();
        }
        viewholder.bind((PhotoEntity) this.getItem(i));
        return view;
    }

    public void removeItem(int position) {
        if (mList.size() > position) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    public boolean isModify() {
        return isModify;
    }

    /**
     * Sets the flag and refreshes, so every visible row updates its delete icon.
     */
    public void setIsModify(boolean isModify) {
        this.isModify = isModify;
        this.notifyDataSetChanged();
    }

    public void toogleModify() {
        this.isModify = !isModify;
        this.notifyDataSetChanged();
    }

    public class PhotoItemHolder{
        @ViewInject(R.id.iv)
        public ImageView photoView;

        @ViewInject(R.id.delIv)
        public ImageView deleteView;

        public void bind(PhotoEntity entity){
            // A non-empty subpath selects the subpath_thumb URL. Otherwise a non-empty localPath
            // is loaded from that file.
            if(StringUtils.isNotEmpty(entity.subpath)){
                Picasso.with(mContext).load(entity.subpath_thumb)
                        .into(photoView);
            }else if(StringUtils.isNotEmpty(entity.localPath)){
                Picasso.with(mContext).load(new File(entity.localPath))
                        .into(photoView);
            }
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout in
            // both modes.
            deleteView.setVisibility(isModify?View.VISIBLE:View.INVISIBLE);
        }
    }
}
