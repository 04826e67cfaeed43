/*
 * Shows school search results in SchoolSearchFragment's list, replacing what the shared adapter
 * held, whether that was popular schools or earlier results.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.FriendArrayEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

	class SearchSchoolCallback extends ApiCallback<FriendArrayEntity> {
		final SchoolSearchFragment fragment;
		
		SearchSchoolCallback(SchoolSearchFragment fragment){
			this.fragment=fragment;
		}
		@Override
		public void finishLoading() {
			super.finishLoading();
			// As in HotSchoolCallback, the empty label is attached once, after the first load
			// completes.
			if (fragment.listView.getEmptyView() == null) {
				fragment.listView.setEmptyView(fragment.emptyView);
			}
		}

		@Override
		public void onError(BaseEntity entity) {
		}

		public void handleSchools(FriendArrayEntity entity) {
			if (entity != null) {
				// hotHeader is removed so the results are not labelled as popular schools;
				// HotSchoolCallback adds it back when popular schools load again.
				fragment.listView.removeHeaderView(fragment.hotHeader);
				fragment.adapter.updata(entity.getList());
			}
		}

		@Override
		public void onEntityLoaded(FriendArrayEntity entity) {
			handleSchools(entity);
		}
	}
