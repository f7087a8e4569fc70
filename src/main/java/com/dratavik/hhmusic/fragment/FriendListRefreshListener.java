/*
 * Pull-to-refresh only closes the refresh indicator. No request goes out, so the friend rows stay
 * as they were.
 */
package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullToRefreshListView;

class FriendListRefreshListener implements PullToRefreshListView.OnRefreshListener{

    private final FriendListFragment fragment;

    FriendListRefreshListener(FriendListFragment friendListFragment) {
        fragment = friendListFragment;
    }

    @Override
    public void onRefresh() {
        fragment.listView.onRefreshComplete();
    }

}
