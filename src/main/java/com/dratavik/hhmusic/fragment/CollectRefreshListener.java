package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullToRefreshListView;

class CollectRefreshListener implements PullToRefreshListView.OnRefreshListener{

	private final CollectFragment ftr;

	CollectRefreshListener(CollectFragment collectFragment) {
		ftr = collectFragment;
	}

	/**
	 * Ends the refresh gesture only; no data is requested.
	 */
	@Override
	public void onRefresh() {
		ftr.listView.onRefreshComplete();
	}

}
