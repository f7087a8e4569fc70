package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullToRefreshListView;

class FriendListRefreshListener implements PullToRefreshListView.OnRefreshListener{

    private final FriendListFragment ftr;

    FriendListRefreshListener(FriendListFragment friendListFragment) {
        ftr = friendListFragment;
    }

    /**
     * Only ends the pull-to-refresh gesture. No request is sent and the rows stay as they are.
     */
    @Override
    public void onRefresh() {
        ftr.listView.onRefreshComplete();
    }

}
