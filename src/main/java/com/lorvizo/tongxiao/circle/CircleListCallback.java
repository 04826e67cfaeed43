/*
 * Applies circle-list responses to CircleFragment and ends its loading state. finishLoading stops
 * both list indicators. A non-null response clears or appends rows, refreshes the banners and the
 * topic, and stores the next paging cursor; a null one shows an error toast.
 */
package com.lorvizo.tongxiao.circle;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.CircleListEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;

/**
 *  统一处理 网络返回数据  和  加载状态 ：  finishLoading()
 */
class CircleListCallback extends ApiCallback<CircleListEntity> {
    final CircleFragment fragment;
    CircleListCallback(CircleFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    @Override
    public void finishLoading() {
        super.finishLoading();
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        // The empty view is attached only after the first load finishes, so the no-data text is
        // not shown while the first request is still running.
        if (fragment.listView.getEmptyView() == null)
            fragment.listView.setEmptyView(fragment.emptyView);
    }

    @Override
    public void onError(BaseEntity baseEntity) {
    }


    @Override
    public void onEntityLoaded(CircleListEntity entity) {
        handleCircleList(entity);

    }

    public void handleCircleList(CircleListEntity data){
        if (data != null) {
            // An empty cursor marks this response as the first page: old rows are cleared and the
            // banners replaced. Later pages keep the existing banners.
            if (StringUtils.isEmpty(fragment.beginId)) {
                fragment.adapter.clearData();
                fragment.banners = data.banners;
                fragment.setupBanner();
            }
            if (fragment.topicHeaderView != null) {   //话题
                fragment.topic = data.tag;
                fragment.refreshJoinCount();
            }
            fragment.adapter.addList(data.objs);
            // has_more decides whether load-more stays enabled, and begin_id becomes the cursor
            // for the next onLoadMore.
            fragment.listView.setPullLoadEnable(data.has_more);
            fragment.beginId = data.begin_id;
        } else  {  //数据null
            ToastUtil.show(fragment.activity, R.string.hint_unknow_error);
        }
    }
}
