/*
 * Popup listing picture folders. The base constructor calls initViews and then initListeners, so
 * the list gets its adapter over the items before the row click handler is attached. Taps reach
 * whichever listener is registered afterward.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.view.View;
import android.widget.ListView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.selectpicture.bean.ImageFolder;
import com.lorvizo.tongxiao.selectpicture.popup.BasePopupWindow;

import java.util.List;

/**
 * 弹出选择图片文件夹PopupWindow
 */
public class DirPopupWindow extends BasePopupWindow<ImageFolder>{

    private ListView listView;

    /**
     * Package-private so DirItemClickListener reads it at tap time. It stays null until
     * setOnDirSelectedListener is called.
     */
    OnDirSelectedListener listener;

    public DirPopupWindow(int width, int height, List<ImageFolder> items, View contentView) {
        super(contentView, width, height, true, items);
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.id_list_dir);
        // mContext and mItems are already set by the base constructor when this runs. The adapter
        // shares the same list.
        listView.setAdapter(new ListPicAdapter(mContext, mItems));
    }

    public void setOnDirSelectedListener(OnDirSelectedListener l) {
        listener = l;
    }

    @Override
    protected void initArgs(Object... args) {

    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new DirItemClickListener(this));
    }

    @Override
    public void initData() {

    }

    public interface OnDirSelectedListener {
        void onDirSelected(ImageFolder folder);
    }
}
