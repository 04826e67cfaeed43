/*
 * Shows a ranking grid of RankEntity items in three columns. Each cell has a picture, the name
 * with a sex icon, a like count and a medal for the first three positions. getView inflates
 * item_rank when no view is recycled, binds the holder through xutils and sizes the picture from a
 * third of the screen width. Rank comes from list position, so medals follow list order and not
 * any field of the entity.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.RankEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {
    private List<RankEntity> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isModify;

    public RankAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Puts the item at index 0, which moves every other row down one rank and shifts the medals
     * with them.
     */
    public void add(RankEntity item) {
        if (item != null) {
            this.mList.add(0, item);
            this.notifyDataSetChanged();
        }
    }

    public void addList(List<RankEntity> list) {
        if (list != null) {
            this.mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public void updata(List<RankEntity> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public List<RankEntity> getList(){
        return this.mList;
    }

    /**
     * Replaces the item at i in place when i is below the size, so the other ranks are unchanged.
     */
    public void refreshItem(int i,RankEntity entity){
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RankItemHolder viewholder;

        if (view == null) {
            view = mInflater.inflate(R.layout.item_rank, null);
            viewholder = new RankItemHolder();
            ViewUtils.inject(viewholder, view);
            view.setTag(viewholder);
            // Set only when a row is first inflated. Example: on a 1080 px screen at density 3, 4
            // dp is 12 px, so the height is (1080 − 12) / 3 = 356 px.
            viewholder.imageView.getLayoutParams().height =(ScreenUtil.getScreenWidth()-StringUtils.dp2px(4.0F))/3;
        }
        else {
            viewholder = (RankItemHolder) view.getTag();
        }
        viewholder.bind((RankEntity) this.getItem(i),i);
        return view;
    }

    /**
     * Removing an item moves every later item up one rank.
     */
    public void removeItem(int position) {
        if (mList.size() > position) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    public boolean isModify() {
        return isModify;
    }

    public void setIsModify(boolean isModify) {
        this.isModify = isModify;
        this.notifyDataSetChanged();
    }

    public void toogleModify() {
        this.isModify = !isModify;
        this.notifyDataSetChanged();
    }

    public class RankItemHolder{
        @ViewInject(R.id.iv)
        public ImageView imageView;

        @ViewInject(R.id.medalIv)
        public ImageView medalView;

        @ViewInject(R.id.nameTv)
        public TextView nameView;

        @ViewInject(R.id.zanTv)
        public TextView likeView;

        public void bind(RankEntity entity,int position){
            // A non-empty head_img loads with the nophoto placeholder at its own scaling.
            // Otherwise nophoto is loaded center-cropped to fit the view.
            if(StringUtils.isNotEmpty(entity.head_img)){
                Picasso.with(mContext).load(entity.head_img)
                        .placeholder(R.mipmap.nophoto)
                        .into(imageView);
            }else{
                Picasso.with(mContext).load(R.mipmap.nophoto)
                        .centerCrop()
                        .fit()
                        .into(imageView);
            }

            nameView.setText(""+entity.showname);
            likeView.setText(""+entity.like_count);

            // Sex "1" puts the boy icon to the right of the name. Any other value, including null,
            // gets the girl icon.
            nameView.setCompoundDrawablesWithIntrinsicBounds(0,0,"1".equals(entity.sex)?R.mipmap.boy:R.mipmap.girl,0);

            // medal only for the top three
            int iconRes=0;
            if(position==0){
                iconRes=R.mipmap.n1;
            }else if(position==1){
                iconRes=R.mipmap.n2;
            }else if(position==2){
                iconRes=R.mipmap.n3;
            }

            // Resource 0 clears the image, so a recycled row at position 3 or later drops a medal
            // it showed before.
            medalView.setImageResource(iconRes);
        }
    }
}
