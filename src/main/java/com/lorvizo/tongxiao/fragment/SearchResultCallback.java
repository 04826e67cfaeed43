/*
 * Merges a search response into whichever of SearchFragment's three adapters it fills: activities,
 * posts and users. A section is applied only when the response contains it and its adapter already
 * exists. Each section uses begin_id as its paging cursor.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.SearchEntity;
import com.lorvizo.tongxiao.util.StringUtils;

class SearchResultCallback extends ApiCallback<SearchEntity> {
    final SearchFragment fragment;

    SearchResultCallback(SearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void finishLoading() {
        super.finishLoading();

        if (fragment.listView.getEmptyView() == null) {
            fragment.listView.setEmptyView(fragment.noDataView);
        }
    }

    @Override
    public void onError(BaseEntity error) {
    }

    public void handleSearchResult(SearchEntity result) {
        if (result == null) {
            return;
        }

        if (result.activity_infos != null && fragment.actAdapter != null) {
            // An empty begin_id marks a first page, so the old results are cleared. After that
            // page, begin_id holds the server's cursor and the next page is appended instead of
            // replacing the list.
            if (StringUtils.isEmpty(fragment.actAdapter.begin_id)) {
                fragment.actAdapter.clearData();
            }

            fragment.actAdapter.addList(result.activity_infos.objs);
            fragment.actAdapter.begin_id = result.activity_infos.begin_id;
            // 判断是否加载更多
            fragment.listView.setPullLoadEnable(result.activity_infos.has_more);
        }

        if (result.posts != null && fragment.circleAdapter != null) {
            if (StringUtils.isEmpty(fragment.circleAdapter.begin_id)) {
                fragment.circleAdapter.clearData();
            }

            fragment.circleAdapter.addList(result.posts.objs);
            fragment.circleAdapter.begin_id = result.posts.begin_id;
            fragment.listView.setPullLoadEnable(result.posts.has_more);
        }

        if (result.users != null && fragment.likeAdapter != null) {
            if (StringUtils.isEmpty(fragment.likeAdapter.begin_id)) {
                fragment.likeAdapter.clearData();
            }

            fragment.likeAdapter.addList(result.users.getList());
            fragment.likeAdapter.begin_id = result.users.begin_id;
            // When one response fills several sections, the last one applied decides whether
            // load-more stays on. Users override posts, and posts override activities.
            fragment.listView.setPullLoadEnable(result.users.has_more);
        }
    }

    @Override
    public void onEntityLoaded(SearchEntity data) {
        handleSearchResult(data);
    }
}
