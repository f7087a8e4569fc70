package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class FriendListLoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener{

    private final FriendListFragment ftr;

    FriendListLoadMoreListener(FriendListFragment friendListFragment) {
        ftr = friendListFragment;
    }

    /**
     * Requests the page after the rows already loaded, at the offset onSuccess last advanced.
     */
    @Override
    public void onLoadMore() {
        ftr.api.getFriendList(ftr.offset, ftr.pageSize, "requestFriendList");
    }

}
