/*
 * Pull-to-refresh only closes the refresh indicator at once. No request is sent, and the loaded
 * rows stay as they are.
 */
package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullToRefreshListView;

class CollectRefreshListener implements PullToRefreshListView.OnRefreshListener{

	private final CollectFragment fragment;

	CollectRefreshListener(CollectFragment collectFragment) {
		fragment = collectFragment;
	}

	@Override
	public void onRefresh() {
		fragment.listView.onRefreshComplete();
	}

}
