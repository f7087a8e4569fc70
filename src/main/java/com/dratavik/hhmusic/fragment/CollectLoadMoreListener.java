package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class CollectLoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener{

	private final CollectFragment ftr;

	CollectLoadMoreListener(CollectFragment collectFragment) {
		ftr = collectFragment;
	}

	/**
	 * Fetches the next page at the offset onSuccess last advanced.
	 */
	@Override
	public void onLoadMore() {
		ftr.api.getCollectList(ftr.offset, ftr.pageSize, "MyCollectList");
	}

}
