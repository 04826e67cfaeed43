/*
 * Screen for picking a topic. It shows hot topics first, searches as the user types and returns
 * the tapped topic's name to the caller. keyword is shared state that the text watcher and editor
 * listener write and searchTopics reads. The two callbacks fill the shared adapter and add or
 * remove hotTopicHeader. initData reads the adapter that initView creates.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.adapter.TopicAdapter;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.Topic;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 话题搜索/选择话题
 */
public class TopicSearchFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, XListView.OnPullListener {
    @ViewInject(R.id.listView)
    XListView listView;

    @ViewInject(R.id.noData)
    TextView noDataView;

    @ViewInject(R.id.searchEdt)
    EditText searchEdit;

    TopicAdapter adapter;
    /**
     * Starts empty and holds the trimmed box text. The listeners write it before any search reads
     * it.
     */
    String keyword = "";
    /**
     * Inflated in initView, then added or removed by the two callbacks as the list switches
     * between hot topics and matches.
     */
    TextView hotTopicHeader;

    private void initSearchBox() {
        searchEdit.setHint("搜索话题");
        searchEdit
                .setOnEditorActionListener(new TopicEditorActionListener(this));

        searchEdit.addTextChangedListener(new TopicTextWatcher(this));
    }

    final void searchTopics() {
        Map<String, String> params = new HashMap<String, String>();

        String url = null;
        try {
            // URLEncoder uses form encoding, so "a b" becomes a+b and "a&b" becomes a%26b before
            // it is joined to the prefix.
            url = ApiClient.tagSearchPrefix
                    + URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // url stays null only if encoding threw, and then no request is sent.
        if (url == null) {
            Logger.log("url==null");
        } else {
            ApiClient.getRequest(url, params, new TopicSearchCallback(this));
        }

    }

    final void loadHotTopics() {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.getRequest(ApiClient.hotTags,
                params, new HotTopicCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_search;
    }

    @Override
    protected void initView() {
        super.initView();

        showTitleAndBack("选择话题");

        // The adapter is created once and kept on the fragment, so its items survive a new view.
        if (adapter == null) {
            adapter = new TopicAdapter(activity);
        }

        hotTopicHeader = (TextView) inflater.inflate(
                R.layout.item_check_text, null);
        hotTopicHeader.setText("热门话题");
        hotTopicHeader.setBackgroundResource(0);
        hotTopicHeader.setTextColor(getResources().getColor(
                R.color.text_content));

        listView.setPullLoadEnable(false);// 是否加载更多
        listView.setPullRefreshEnable(false);// 是否刷新
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new TopicListScrollListener(this));

        initSearchBox();
    }

    @Override
    protected void initData() {
        super.initData();

        // Hot topics load only when the adapter is empty, so a kept adapter that has items is
        // shown as it is.
        if (adapter.getCount() == 0) {
            loadHotTopics();
        }
    }

    @Override
    public void onRefresh() {
        // beginId is cleared and then the same keyword search runs. onLoadMore repeats the search
        // without any paging parameter.
        beginId = "";
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        searchTopics();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // parent.getAdapter() is used because the position counts header views. The wrapping
        // adapter accounts for them and the bare TopicAdapter would not.
        intent.putExtra("tag", ((Topic) parent.getAdapter()
                .getItem(position)).name);
        StringUtils
                .hideKeyboard(activity);

        /**
         * 设置结果是什么
         *  1002 是选择话题的标记
         */
        activity.setResult(1002, intent);
        activity.finish();
    }
}
