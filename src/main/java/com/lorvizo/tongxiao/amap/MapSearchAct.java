/*
 * Place search screen built in code, with an EditText above a ListView. Each text change starts an
 * asynchronous AMap POI search for the trimmed text. Only the reply whose query equals the latest
 * one is shown, so slower replies to older keystrokes are dropped. The query field is the state
 * shared between afterTextChanged and onPoiSearched.
 */
package com.lorvizo.tongxiao.amap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.widgets.ToastUtil;

import java.util.ArrayList;

/**
 * Searches places by name as the user types; tapping one returns it as a PoiItem under "data"
 * with result code 2000 (PublishActFragment's site).
 */
public class MapSearchAct extends Activity implements TextWatcher, AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {
	private PoiAdapter poiAdapter;
	/**
	 * The most recent query, or null after the box is cleared. onPoiSearched compares each reply's
	 * query against it.
	 */
	private PoiSearch.Query query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		EditText searchEdit = new EditText(this);
		searchEdit.setHint(R.string.hint_search);
		searchEdit.setSingleLine();
		searchEdit.addTextChangedListener(this);
		ListView listView = new ListView(this);
		poiAdapter = new PoiAdapter(this);
		listView.setAdapter(poiAdapter);
		listView.setOnItemClickListener(this);
		root.addView(searchEdit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		root.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(root);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		if (keyword.length() == 0) {
			// A cleared box clears the list; results of a search still running are dropped.
			query = null;
			showPois(new ArrayList<PoiItem>());
			return;
		}
		query = new PoiSearch.Query(keyword, "", "");
		// Only the first page of up to 20 results is fetched, and nothing here asks for more
		// pages.
		query.setPageSize(20);
		query.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		// Any non-zero code is shown as an error toast with the code appended. Only code 0 goes on
		// to show results.
		if (rCode != 0) {
			ToastUtil.show(this, getString(R.string.error_other) + rCode);
		} else if (poiResult != null && poiResult.getQuery() != null && poiResult.getQuery().equals(query)) {
			showPois(poiResult.getPois());
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
	}

	/**
	 * Replaces the list. checkedPos is set after updata because updata itself resets it to 0.
	 */
	private void showPois(java.util.List<PoiItem> pois) {
		poiAdapter.updata(pois);
		// Nothing is chosen until a row is tapped.
		poiAdapter.checkedPos = -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a row returns that row at once, whatever checkedPos holds.
		Intent data = new Intent();
		data.putExtra("data", poiAdapter.getItem(position));
		// Callers must check for result code 2000, not RESULT_OK.
		setResult(2000, data);
		finish();
	}
}
