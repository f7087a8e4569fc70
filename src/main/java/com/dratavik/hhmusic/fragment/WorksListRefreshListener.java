package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullToRefreshListView;

/**
 * Ends pull-to-refresh at once without reloading, so the works list and offset stay as they are.
 */
class WorksListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final WorksListFragment fragment;

    WorksListRefreshListener(WorksListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.listView.onRefreshComplete();
    }
}
