/*
 * Receives topic matches for TopicSearchFragment.searchTopics, drops the hot-topic header and
 * fills the list with the matches. Failures are ignored.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.TopicArrayEntity;

class TopicSearchCallback extends ApiCallback<TopicArrayEntity> {
    final TopicSearchFragment fragment;

    TopicSearchCallback(TopicSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // The no-data view is set only once the first request finishes, so an empty list shows
        // nothing before then.
        if (fragment.listView.getEmptyView() == null) {
            fragment.listView.setEmptyView(fragment.noDataView);
        }
    }

    @Override
    public void onError(BaseEntity error) {
    }

    public void handleSearchResults(TopicArrayEntity results) {
        // A null result returns early, so the header and old list stay. Otherwise the header is
        // removed, and HotTopicCallback adds it back once the box is cleared.
        if (results == null) {
            return;
        }

        /**
         * 获取话题组集合
         */
        fragment.listView.removeHeaderView(fragment.hotTopicHeader);
        fragment.adapter.updata(results.getList());
    }

    @Override
    public void onEntityLoaded(TopicArrayEntity data) {
        handleSearchResults(data);
    }
}
