/*
 * Searches by keyword and type and lists the results in a pull list. Each search type ("1", "2" or
 * "5", chosen through the spinner popup) goes with one of three adapters, and each adapter keeps
 * its own begin_id paging cursor. searchList sends the keyword, the type and that cursor when it
 * is non-empty, and SearchResultCallback handles the reply. Refresh clears the current type's
 * cursor before searching, while load-more reuses it.
 */
package com.lorvizo.tongxiao.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.adapter.ActListAdapter;
import com.lorvizo.tongxiao.adapter.CircleLikeAdapter;
import com.lorvizo.tongxiao.adapter.CircleListAdapter;
import com.lorvizo.tongxiao.circle.CircleDetailFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.dialog.FilterPopupHelper;
import com.lorvizo.tongxiao.entity.ActEntity;
import com.lorvizo.tongxiao.entity.CircleEntity;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索
 */
public class SearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnPullListener {
	@ViewInject(R.id.searchEdt)
	EditText searchEdit;
	@ViewInject(R.id.noData)
	TextView noDataView;
    @ViewInject(R.id.listView)
    XListView listView;
	@ViewInject(R.id.spinner)
	TextView typeSpinner;

	ActListAdapter actAdapter;
    CircleLikeAdapter likeAdapter;
    CircleListAdapter circleAdapter;

	FilterPopupHelper searchPopup;
	/**
	 * Sent as "type"; "1" goes with actAdapter, "2" with likeAdapter and "5" with circleAdapter.
	 */
	String searchType = "1";
	/**
	 * Sent as "q_word"; starts empty.
	 */
	String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        super.initView();
        showTitleAndBack("搜索");

        if (actAdapter == null) {
            actAdapter = new ActListAdapter(activity);
        }
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setAdapter(actAdapter);
        listView.setOnScrollListener(new HideKeyboardScrollListener(this));

        bindSearchBox();
    }
	
	@Override
    protected void initData() {
        super.initData();
    }

    //刷新
    @Override
    public void onRefresh() {
        if ("1".equals(searchType)) {
            // Clearing begin_id makes searchList leave out the cursor, so the request starts from
            // the beginning.
            actAdapter.begin_id = null;
        } else if ("2".equals(searchType)) {
            likeAdapter.begin_id = null;
        } else if ("5".equals(searchType)) {
            circleAdapter.begin_id = null;
        }
        onLoadMore();
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Refresh and load-more both end here, so paging depends only on the current adapter's
        // begin_id.
        searchList();
    }

    //绑定搜索框
    private void bindSearchBox() {
        searchEdit.setHint(R.string.hint_search);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchInputWatcher(this));
    }

    //搜索方法
    final void searchList() {
        Map<String, String> map = new HashMap<>();
        map.put("q_word", keyword);
        map.put("type", searchType);
        String beginId = null;
        // Each branch checks its adapter for null; with no adapter, or an empty cursor, the
        // begin_id parameter is left out.
        if ("1".equals(searchType) && actAdapter != null) {
            beginId = actAdapter.begin_id;
        } else if ("2".equals(searchType) && likeAdapter != null) {
            beginId = likeAdapter.begin_id;
        } else if ("5".equals(searchType) && circleAdapter != null) {
            beginId = circleAdapter.begin_id;
        }
        if (StringUtils.isNotEmpty(beginId)) {
            map.put("begin_id", beginId);
        }

        ApiClient.getRequest(ApiClient.search, map, new SearchResultCallback(this));
    }

    @Override
    @OnClick(R.id.spinner)
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.spinner:
            // The popup is built once and reused. It is anchored to the spinner's parent and given
            // a SearchTypeCallback for the choice.
            if (searchPopup == null) {
                searchPopup = new FilterPopupHelper(this);
            }
            searchPopup.showSearch((View) view.getParent(), new SearchTypeCallback(this));
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens a detail page for the tapped row according to searchType, reading the row object
        // through the list's own adapter.
        if ("1".equals(searchType)) {
            Bundle bundle = new Bundle();
            bundle.putString("className", ActDetailFragment.class.getName());
            bundle.putString("arg0", ((ActEntity) parent.getAdapter().getItem(position)).id);
            SubPageAct.start(this, bundle);
        } else if ("2".equals(searchType)) {

        } else if ("5".equals(searchType)) {
            // Circle results pass the id, the whole entity and the row's height in pixels to the
            // detail page.
            Bundle bundle = new Bundle();
            bundle.putString("className", CircleDetailFragment.class.getName());
            bundle.putString("arg0", ((CircleEntity) parent.getAdapter().getItem(position)).id);
            bundle.putSerializable("entity", (CircleEntity) parent.getAdapter().getItem(position));
            bundle.putInt("height", view.getHeight());
            SubPageAct.start(this, bundle);
        }
    }
}
