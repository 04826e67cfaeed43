/*
 * Adapter for the folder popup list. Each row shows a folder's cover image, its name without
 * slashes, and its image count. Rows are recycled through a holder whose views xUtils fills from
 * the annotations, and the holder is stored as the row's tag.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.selectpicture.bean.ImageFolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageFolder> mList = new ArrayList<>();

    private LayoutInflater mInflater;

    public ListPicAdapter(Context context, List<ImageFolder> list) {
        mContext = context;
        // The caller's list is kept by reference, so clearData also empties the list held by the
        // popup.
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void clearData() {
        mList.clear();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.select_pic_list_dir_item, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder that was injected when it was first
            // inflated.
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.bind((ImageFolder) getItem(i), i);
        return view;
    }

    public class ViewHolder {
        @ViewInject(R.id.id_dir_item_image)
        public ImageView imageView;
        @ViewInject(R.id.id_dir_item_name)
        public TextView nameText;
        @ViewInject(R.id.id_dir_item_count)
        public TextView countText;

        public void bind(ImageFolder item, int position) {
            if(StringUtils.isNotEmpty(item)){
                Picasso.with(mContext).load(new File(item.getFirstImagePath())).fit().centerCrop().into(imageView);
            }
            // Removes every slash, so a stored name of "/DCIM" displays as "DCIM".
            nameText.setText(item.getName().replace("/", ""));
            // The count is followed by the unit 张. For example, 12 shows as "12张".
            countText.setText(item.getCount() + "张");
        }
    }
}
