/*
 * Ends pull-to-refresh at once without requesting data, so the list and its offset stay unchanged.
 */
package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullToRefreshListView;

class MyWorksRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final MyWorksFragment fragment;

    MyWorksRefreshListener(MyWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.listView.onRefreshComplete();
    }
}
