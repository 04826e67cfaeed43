/*
 * Shows the hand-up entries of an activity detail, each an ActDetailEntity.Obj. getView reuses one
 * HandUpItemHolder per row view, and bind fills in the creator's avatar, name, message and time.
 * It adds a reply button when the entry allows comments and lists the entry's comments below it.
 * After setIsCreater(true), each row also shows a CircularProgressButton whose listener gets the
 * holder and the entry. selectJoin posts to a given URL with a HandUpCallback, and
 * simulateSuccessProgress animates a button to full progress.
 */
package com.lorvizo.tongxiao.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.HighlightBuilder;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.ActDetailEntity;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.ActDetailFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HandUpAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Read on every bind. False hides the choice button.
     */
    private boolean isCreater=false;
    private List<ActDetailEntity.Obj> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Set only by the fragment constructor. It stays null when the Context constructor is used.
     */
    ActDetailFragment fragment;

    public HandUpAdapter(Context context){
        mContext=context;
        mInflater = LayoutInflater.from(mContext);
        color=context.getResources().getColor(R.color.gray_85);
    }

    public HandUpAdapter(ActDetailFragment fragment) {
        this.fragment=fragment;
        // The fragment must already be attached, because the inflater and the gray color both come
        // from its activity.
        mContext = fragment.getActivity();
        mInflater = LayoutInflater.from(mContext);
        color=mContext.getResources().getColor(R.color.gray_85);
    }

    /**
     * Appends one entry at the end. Null is ignored.
     */
    public void addItem(ActDetailEntity.Obj item) {
        if (item != null) {
            this.mList.add(item);
            this.notifyDataSetChanged();
        }
    }

    public void addList(List<ActDetailEntity.Obj> list) {
        if (list != null) {
            this.mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }
    public void updata(List<ActDetailEntity.Obj> list) {
        this.mList = list;
        this.notifyDataSetChanged();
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
        return i;
    }

    /**
     * Does not refresh the list. Rows already on screen keep their choice-button state until the
     * next notifyDataSetChanged rebinds them.
     */
    public void setIsCreater(boolean isCreater){
        this.isCreater=isCreater;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HandUpItemHolder viewholder;
        if(view==null){
            view=mInflater.inflate(R.layout.item_act_handup,null);
            viewholder=new HandUpItemHolder();
            ViewUtils.inject(viewholder,view);
            view.setTag(viewholder);
        }else{
            viewholder=(HandUpItemHolder) view.getTag();
        }
        viewholder.bind((ActDetailEntity.Obj)this.getItem(i),i);
        return view;
    }

    /**
     * Positions at or past the end are ignored instead of throwing.
     */
    public void removeOneItem(int position) {
        if (mList.size() > position) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    public class HandUpItemHolder{
        final HandUpAdapter adapter = HandUpAdapter.this;
        @ViewInject(R.id.headIv)
        private ImageView headView;

        @ViewInject(R.id.nameTv)
        private TextView nameView;

        @ViewInject(R.id.msgTv)
        private TextView messageView;

        @ViewInject(R.id.timeTv)
        private TextView timeView;

        @ViewInject(R.id.choiceTv)
        CircularProgressButton choiceButton;

        @ViewInject(R.id.commBtn)
        private ImageView commentButton;

        @ViewInject(R.id.commLly)
        private LinearLayout commentLayout;

        public void bind(final ActDetailEntity.Obj entity, final int position){
            // Everything except the comment block is bound only when the entry has a creator.
            UserEntity user=entity.creater;
            if(user!=null){
                // Keeps the creator's id on the avatar view as its tag.
                headView.setTag(entity.creater.id);
                if(StringUtils.isNotEmpty(user.head_img)){
                    Picasso.with(mContext).load("" + user.head_img)
                            .placeholder(R.mipmap.noface)
                            .centerCrop()
                            .fit()
                            .into(headView);
                }else{
                    Picasso.with(mContext).load(R.mipmap.noface)
                            .centerCrop()
                            .fit()
                            .into(headView);
                }
                headView.setOnClickListener(new HandUpUserClickListener(this, user));
                nameView.setText(""+user.showname);
                messageView.setText("" + entity.message);
                timeView.setText(StringUtils.formatTime(""+entity.created_at));
                // The reply button is shown only for entries with can_comment. Its listener gets
                // the row position as well as the entry.
                if(entity.can_comment){
                    commentButton.setOnClickListener(new HandUpReplyClickListener(this, entity, position));
                    commentButton.setVisibility(View.VISIBLE);
                }else{
                    commentButton.setVisibility(View.GONE);
                }

                if(isCreater){
                    // Status "2" puts the button in its finished state (progress 100), and any
                    // other status resets it to idle (progress 0). The reset matters when a row is
                    // reused.
                    if("2".equals(entity.status)){
                        choiceButton.setProgress(100);
                    }else{
                        choiceButton.setProgress(0);
                    }
                    choiceButton.setOnClickListener(new HandUpJoinClickListener(this, entity));
                    choiceButton.setVisibility(View.VISIBLE);
                }else{
                    choiceButton.setVisibility(View.GONE);
                }
            }

            // Clearing first matters because a recycled row still holds the comment views of the
            // entry it showed before. Without it, comments would pile up across entries.
            if(entity.comments!=null&&entity.comments.size()>0){
                commentLayout.removeAllViews();
                for(int i=0;i<entity.comments.size();i++){
                    ActDetailEntity.Comment comment=entity.comments.get(i);
                    TextView textView=new TextView(mContext);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                    // Example: name "Ann" and message "ok" give "{Ann}：ok". The name is drawn in
                    // 0xFF00CDAE and the rest in 0xFF858585.
                    if(StringUtils.isNotEmpty(comment.creater.showname)){
                        // the commenter's name is wrapped in {} so it gets the highlight color
                        textView.setText(HighlightBuilder.from("{" + comment.creater.showname + "}" + ("：" + comment.message))
                                .setDelimiters("{}")
                                .setHighlightColor(0xFF00CDAE)
                                .setNormalColor(0xFF858585)
                                .build());
                    }else{
                        // With no commenter name, only the message is shown, in the gray_85 color
                        // read from resources.
                        textView.setText(comment.message+"");
                        textView.setTextColor(color);
                    }
                    commentLayout.addView(textView);
                }
                commentLayout.setVisibility(View.VISIBLE);
            }else{
                commentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts an empty form to url, so the URL alone carries the request. The reply goes to a
     * HandUpCallback built with this adapter.
     */
    final void selectJoin(String url,boolean isChoice){
        ApiClient.postForm(url, new HashMap<String, String>(), new HandUpCallback(this));
    }

    /**
     * Drives progress from 1 to 100 over 1.5 seconds, slow at both ends. Each animation frame goes
     * to a CircularProgressAnimatorListener holding this adapter and the button.
     */
    final void simulateSuccessProgress(final CircularProgressButton button){
        ValueAnimator widthAnimation = ValueAnimator.ofInt(1, 100);
        widthAnimation.setDuration(1500);
        widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimation.addUpdateListener(new CircularProgressAnimatorListener(this, button));
        widthAnimation.start();
    }

    /**
     * The gray_85 color, used as the text color of comments without a commenter name.
     */
    private int color;
}
