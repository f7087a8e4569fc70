package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullToRefreshListView;

class WorksRefreshListener implements PullToRefreshListView.OnRefreshListener{

	private final WorksFragment ftr;

	WorksRefreshListener(WorksFragment worksFragment) {
		ftr = worksFragment;
	}

	/**
	 * Ends the refresh gesture only; no data is requested.
	 */
	@Override
	public void onRefresh() {
		ftr.listView.onRefreshComplete();
	}

}
