package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class FansLoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener{

	private final FansFragment ftr;

	FansLoadMoreListener(FansFragment fansFragment) {
		ftr = fansFragment;
	}

	/**
	 * Passes the userId set in initData, so every later page is for the same user.
	 */
	@Override
	public void onLoadMore() {
		ftr.api.getFansList(ftr.userId, ftr.offset, ftr.pageSize, "MyFansList");
	}

}
