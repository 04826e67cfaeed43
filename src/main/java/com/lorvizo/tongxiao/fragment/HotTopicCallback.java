/*
 * Receives the hot-topic list that TopicSearchFragment.loadHotTopics asks for and shows it under
 * the hot-topic header. Failures are ignored without any message.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.TopicArrayEntity;

class HotTopicCallback extends ApiCallback<TopicArrayEntity> {
    final TopicSearchFragment fragment;

    HotTopicCallback(TopicSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // The no-data view is attached only after the first load finishes, so an empty list shows
        // nothing before any response arrives.
        if (fragment.listView.getEmptyView() == null) {
            fragment.listView.setEmptyView(fragment.noDataView);
        }
    }

    @Override
    public void onError(BaseEntity error) {
    }

    public void handleHotTopics(TopicArrayEntity results) {
        // A null result returns early and leaves the list and header as they were.
        if (results == null) {
            return;
        }

        /**
         * 获取话题组集合
         */
        if (fragment.listView.getHeaderViewsCount() < 2) {
            // The header is added only while fewer than two headers are present. With one header
            // already in the list, a count of 1 adds it and a count of 2 skips it, so repeated
            // loads do not stack it.
            fragment.listView.addHeaderView(fragment.hotTopicHeader);
        }
        fragment.adapter.updata(results.getList());
    }

    @Override
    public void onEntityLoaded(TopicArrayEntity data) {
        handleHotTopics(data);
    }
}
