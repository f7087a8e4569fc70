package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullToRefreshListView;

class FansRefreshListener implements PullToRefreshListView.OnRefreshListener{

	private final FansFragment ftr;

	FansRefreshListener(FansFragment fansFragment) {
		ftr = fansFragment;
	}

	@Override
	public void onRefresh() {
		ftr.listView.onRefreshComplete();
	}

}
