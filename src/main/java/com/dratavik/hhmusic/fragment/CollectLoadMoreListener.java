/*
 * Asks for the next page of collected works from the fragment's current offset.
 * CollectFragment.onSuccess appends that page and advances offset.
 */
package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class CollectLoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener{

	private final CollectFragment fragment;

	CollectLoadMoreListener(CollectFragment collectFragment) {
		fragment = collectFragment;
	}

	@Override
	public void onLoadMore() {
		fragment.api.getCollectList(fragment.offset, fragment.pageSize, "MyCollectList");
	}

}
