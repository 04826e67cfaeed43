/*
 * Fills an ActListFragment list from one page of results, using the mine adapter in mineMode and
 * the normal adapter otherwise, and stores the paging cursor in the fragment's beginId. An empty
 * beginId marks a first page, which clears the target adapter; in normal mode it also replaces and
 * redraws the banners. When loading finishes, both list indicators stop and the empty view is
 * attached if none is set yet.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.ActListEntity;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class ActListCallback extends ApiCallback<ActListEntity> {

    final ActListFragment fragment;

    ActListCallback(ActListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        // The empty view is attached only after a request ends, not while the first load is still
        // pending.
        if (fragment.listView.getEmptyView() == null) {
            fragment.listView.setEmptyView(fragment.emptyView);
        }
    }

    @Override
    public void onError(BaseEntity error) {
    }

    @Override
    public void onEntityLoaded(ActListEntity entity) {
        loadList(entity);
    }

    /**
     * A null entity shows a generic error toast and leaves the rows and cursor unchanged.
     */
    public void loadList(ActListEntity entity) {
        if (entity != null) {
            if (StringUtils.isEmpty(fragment.beginId)) {
                if (!fragment.mineMode) {
                    fragment.adapter.clearData();
                    fragment.banners = entity.banners;
                    fragment.initBanner();
                } else {
                    fragment.mineAdapter.clearData();
                }
            }
            if (fragment.mineMode) {
                fragment.mineAdapter.addList(entity.objs);
            } else {
                fragment.adapter.addList(entity.objs);
            }
            fragment.listView.setPullLoadEnable(entity.has_more);
            // beginId is updated last, after the first-page check above has read its old value.
            fragment.beginId = entity.begin_id;
        } else {
            ToastUtil.show(fragment.activity, R.string.hint_unknow_error);
        }
    }
}
