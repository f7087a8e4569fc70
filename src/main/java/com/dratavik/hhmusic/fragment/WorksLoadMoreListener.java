package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class WorksLoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener{

	private final WorksFragment ftr;

	WorksLoadMoreListener(WorksFragment worksFragment) {
		ftr = worksFragment;
	}

	/**
	 * Fetches the next page at the offset onSuccess last advanced.
	 */
	@Override
	public void onLoadMore() {
		ftr.api.getCollectList(ftr.offset, ftr.pageSize, "MyCollectList");
	}

}
