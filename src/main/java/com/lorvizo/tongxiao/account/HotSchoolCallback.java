/*
 * Fills SchoolSearchFragment's list with popular schools: the loaded list replaces the shared
 * adapter's contents, and the hotHeader label is put back above it if a search had taken it away.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.FriendArrayEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

	class HotSchoolCallback extends ApiCallback<FriendArrayEntity> {
		final SchoolSearchFragment fragment;
		
		HotSchoolCallback(SchoolSearchFragment fragment){
			this.fragment=fragment;
		}
		@Override
		public void finishLoading() {
			super.finishLoading();
			// The empty label is attached once, after the first load finishes, not while the list
			// is still waiting.
			if (fragment.listView.getEmptyView() == null) {
				fragment.listView.setEmptyView(fragment.emptyView);
			}
		}

		@Override
		public void onError(BaseEntity entity) {
		}

		public void handleHotSchools(FriendArrayEntity entity) {
			if (entity != null) {
				// The header count check keeps hotHeader from being added a second time when it is
				// already in the list.
				if (fragment.listView.getHeaderViewsCount() < 2) {
					fragment.listView.addHeaderView(fragment.hotHeader);
				}
				fragment.adapter.updata(entity.getList());
			}
		}

		@Override
		public void onEntityLoaded(FriendArrayEntity entity) {
			handleHotSchools(entity);
		}
	}
