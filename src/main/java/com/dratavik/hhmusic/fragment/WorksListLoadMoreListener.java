package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

/**
 * Requests the next page for the userId the fragment resolved in onSuccess(), starting at its
 * current offset, tagged "MyWorksList".
 */
class WorksListLoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener {
    final WorksListFragment fragment;

    WorksListLoadMoreListener(WorksListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.requester.getWorksList(fragment.userId, fragment.offset, fragment.pageSize, "MyWorksList");
    }
}
