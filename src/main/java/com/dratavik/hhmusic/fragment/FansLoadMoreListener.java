/*
 * Requests the next page of the same user's fans starting at the fragment's offset.
 * FansFragment.onSuccess appends the page and advances offset by pageSize.
 */
package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class FansLoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener{

	private final FansFragment fragment;

	FansLoadMoreListener(FansFragment fansFragment) {
		fragment = fansFragment;
	}

	@Override
	public void onLoadMore() {
		fragment.api.getFansList(fragment.userId, fragment.offset, fragment.pageSize, "MyFansList");
	}

}
