/*
 * Feeds a list view with friend-request rows held in UserEntity objects. getView reuses one
 * FriendItemHolder per row view, and its bind loads the avatar, shows the nickname with a fixed
 * "requests to add you as a friend" line, and sets the two buttons from pending_status. Click
 * listeners built in bind are given the holder and the user. answerRequest posts the user id and
 * an answer type to the friend-agree endpoint with a FriendStatusCallback. addList and updata
 * change the rows and refresh the view, while clearData empties the list without refreshing.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists incoming friend requests. Each row's buttons depend on pending_status, and taps go out
 * through answerRequest().
 */
public class FriendListNewAdapter extends BaseAdapter {
    /**
     * Starts empty so addList works before any updata. updata can swap in another list, including
     * null, which getCount reports as zero rows.
     */
    private List<UserEntity> mList = new ArrayList<>();
    Context mContext;
    private LayoutInflater mInflater;

    public FriendListNewAdapter(Context context){
        mContext=context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends after the current rows, so a second page of requests follows the first. A null list
     * is ignored and triggers no refresh.
     */
    public void addList(List<UserEntity> list) {
        if (list != null) {
            this.mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up on the next refresh.
     */
    public List<UserEntity> getList(){
        return this.mList;
    }

    /**
     * Only empties the list. The view catches up on the next notifyDataSetChanged, for example
     * from addList.
     */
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
        FriendItemHolder viewHolder;

        // A null view means there is no recycled row. A new row is inflated, its annotated fields
        // are bound with xutils, and the holder is kept in the tag so later reuse skips the
        // lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_friend_list_new, null);
            viewHolder = new FriendItemHolder();
            ViewUtils.inject(viewHolder, view);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (FriendItemHolder) view.getTag();
        }
        viewHolder.bind((UserEntity) this.getItem(i));
        return view;
    }

    public void updata(List<UserEntity> list) {
        // Keeps the caller's list itself, so later addList and clearData calls change that
        // caller's list.
        this.mList = list;
        this.notifyDataSetChanged();
    }
    public class FriendItemHolder{
        /**
         * Reference to the enclosing adapter, reachable by package code that holds only this
         * holder.
         */
        final FriendListNewAdapter adapter = FriendListNewAdapter.this;
        @ViewInject(R.id.headIv)
        public ImageView avatarView;

        @ViewInject(R.id.titleTv)
        public TextView titleView;

        @ViewInject(R.id.subTv)
        public TextView subtitleView;

        @ViewInject(R.id.operateBtn)
        public TextView operateButton;

        @ViewInject(R.id.ignoreBtn)
        public TextView ignoreButton;

        public void bind(UserEntity entity){
            // A non-empty head_img is fetched with the noface image as placeholder. Otherwise the
            // noface resource is loaded directly, so a reused row does not keep the previous
            // user's face.
            if(StringUtils.isNotEmpty(entity.head_img)){
                Picasso.with(mContext).load(entity.head_img)
                        .placeholder(R.mipmap.noface)
                        .centerCrop()
                        .fit()
                        .into(avatarView);
            }else{
                Picasso.with(mContext).load(R.mipmap.noface)
                        .centerCrop()
                        .fit()
                        .into(avatarView);
            }
            titleView.setText(entity.nickname + "");
            subtitleView.setText("申请加你为好友");

            // Status "1" shows a disabled "Agreed" label and "3" a disabled "Ignored" label, and
            // both remove the ignore button. Status "2" gets the blue, enabled "Agree" button plus
            // a visible ignore button, each with its own listener for this user.
            if("1".equals(entity.pending_status)){
                operateButton.setText("已同意");
                operateButton.setTextColor(mContext.getResources().getColor(R.color.text_content));
                operateButton.setBackgroundColor(Color.TRANSPARENT);
                operateButton.setEnabled(false);
                ignoreButton.setVisibility(View.GONE);
            }else if("3".equals(entity.pending_status)){
                operateButton.setText("已忽略");
                operateButton.setTextColor(mContext.getResources().getColor(R.color.text_content));
                operateButton.setBackgroundColor(Color.TRANSPARENT);
                operateButton.setEnabled(false);
                ignoreButton.setVisibility(View.GONE);
            }else if("2".equals(entity.pending_status)){
                operateButton.setText("同意");
                operateButton.setTextColor(mContext.getResources().getColor(R.color.white));
                operateButton.setBackgroundResource(R.drawable.shape_oval_button_blue);
                operateButton.setEnabled(true);
                operateButton.setOnClickListener(new FriendAgreeClickListener(this, entity));
                ignoreButton.setVisibility(View.VISIBLE);
                ignoreButton.setOnClickListener(new FriendIgnoreClickListener(this, entity));
            }
        }
    }

    /**
     * Sends user_id and type as form fields to ApiClient.friendAgree. The callback is built with
     * this adapter and the same user and type.
     */
    final void answerRequest(final UserEntity user,String type){
        Map<String,String> params=new HashMap<>();
        params.put("user_id",user.id);
        params.put("type",type);
        ApiClient.postForm(ApiClient.friendAgree,params,new FriendStatusCallback(this,user,type));
    }
}
