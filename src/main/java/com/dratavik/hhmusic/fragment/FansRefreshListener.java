/*
 * Pull-to-refresh just closes the refresh indicator. No request is sent, and the rows are left
 * unchanged.
 */
package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullToRefreshListView;

class FansRefreshListener implements PullToRefreshListView.OnRefreshListener{

	private final FansFragment fragment;

	FansRefreshListener(FansFragment fansFragment) {
		fragment = fansFragment;
	}

	@Override
	public void onRefresh() {
		fragment.listView.onRefreshComplete();
	}

}
