/*
 * Callback for ActDetailFragment's activity detail request. On success it writes the entity into
 * many of the fragment's fields and views, and when loading finishes it stops the list indicators.
 * Views are rebuilt on every call, so it can run again on refresh. join_status drives the join
 * button, and is_creater switches between the owner bar and the visitor bar.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.ActDetailEntity;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;

/**
 * Fills the activity detail screen from the fetched entity. Errors are ignored.
 */
class ActDetailBindCallback extends ApiCallback<ActDetailEntity> {
    final ActDetailFragment owner;

    ActDetailBindCallback(ActDetailFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onEntityLoaded(ActDetailEntity resultData) {
        showActDetail(resultData);
    }

    @Override
    public void onError(BaseEntity actDetailEntity) {

    }

    @Override
    public void finishLoading() {
        // Stops both the refresh indicator and the load-more indicator once the request ends.
        super.finishLoading();
        // Both indicators are stopped, whichever one started the request.
        owner.listView.stopRefresh();
        owner.listView.stopLoadMore();
    }

    public void showActDetail(ActDetailEntity entity) {
        if (entity != null) {
            // These are set before initHeader and initBanner run, so those calls see the new
            // values.
            owner.shareInfo = entity.share_info;
            owner.bannerUrls = entity.images;
            Logger.log(owner.listView.getHeaderViewsCount());
            // initHeader runs only while the list has at most one header view, so later loads skip
            // it.
            if (owner.listView.getHeaderViewsCount() <= 1)
                owner.initHeader();
            // Unlike initHeader, initBanner runs on every load.
            owner.initBanner();
            // The adapter holds just this entity. Its first row is built into container and
            // replaces whatever was there.
            owner.actListAdapter.clearData();
            owner.actListAdapter.addItem(entity);
            owner.container.removeAllViews();
            // The row is built with no recycled view and no parent.
            owner.container.addView(owner.actListAdapter.getView(0, null, null));
            // The creator listener is attached to the new row's infoLlt, so it is set again after
            // every rebuild. It needs entity.creater to be non-null.
            owner.container.findViewById(R.id.infoLlt).setOnClickListener(new CreaterInfoClickListener(this, entity));
            owner.expandTextView.setText(entity.remark + "");
            // The remark block is hidden when the remark is empty.
            owner.remarkLayout.setVisibility(StringUtils.isEmpty(entity.remark) ? View.GONE : View.VISIBLE);
            // hand_upers must be non-null, because objs is read from it directly.
            owner.handUpAdapter.updata(entity.hand_upers.objs);
            owner.handUpAdapter.setIsCreater(entity.is_creater);

            // An empty hand-up count is shown as "0".
            String number = StringUtils.isEmpty(entity.hand_uped_number) ? "0" : entity.hand_uped_number;

            // The count goes into R.string.hands_num through highlightFormat, which is given the
            // two colours. For example, an empty hand_uped_number is formatted as "0".
            CharSequence text = StringUtils.highlightFormat(owner.activity, R.string.hands_num,
                    number, Color.parseColor("#00CDAE"), Color.parseColor("#AAAAAA"));
            owner.handsUpTv.setText(text);
            // Creators see the owner bar, and everyone else sees the bottom bar.
            owner.bottomLayout.setVisibility(entity.is_creater ? View.GONE : View.VISIBLE);
            owner.ownerLayout.setVisibility(entity.is_creater ? View.VISIBLE : View.GONE);

            // signedTv is hidden first and shown again only for status "3" or "4". Any other
            // status leaves the button's text and background unchanged.
            owner.signedTv.setVisibility(View.GONE);
            // The raw join_status is stored in the tag even when none of the branches below
            // matches it.
            owner.joinBtn.setTag(entity.join_status);
            if ("1".equals(entity.join_status)) {// (未报名)
                owner.joinBtn.setText("报名");
                owner.joinBtn.setBackgroundResource(R.drawable.shape_oval_button_blue);
            } else if ("2".equals(entity.join_status)) {// (已结束)
                owner.joinBtn.setText("活动已结束");
                owner.joinBtn.setBackgroundResource(R.drawable.shape_oval_button_gray);
                // Only this branch sets gravity; the other branches leave whatever gravity the
                // button already has.
                owner.joinBtn.setGravity(Gravity.CENTER);
            } else if ("3".equals(entity.join_status) || "4".equals(entity.join_status)) {// (已报名  已选中)
                owner.joinBtn.setText("取消报名");
                owner.joinBtn.setBackgroundResource(R.drawable.shape_oval_button_gray);
                owner.signedTv.setVisibility(View.VISIBLE);
                owner.signedTv.setText("3".equals(entity.join_status) ? "已报名" : "已选中");
            }
            // The chat info and the entity id are stored as view tags.
            owner.imBtn.setTag(entity.chat_info);
            owner.editBtn.setTag(entity.id);
        } else {
            // A null result shows the generic error toast and changes nothing.
            ToastUtil.show(owner.activity, R.string.hint_unknow_error);
        }
    }

}
