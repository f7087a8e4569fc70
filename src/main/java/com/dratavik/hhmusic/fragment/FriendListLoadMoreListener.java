/*
 * Requests the next page of friends from the fragment's offset with the same "requestFriendList"
 * tag. FriendListFragment.onSuccess then appends the page and advances offset.
 */
package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class FriendListLoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener{

    private final FriendListFragment fragment;

    FriendListLoadMoreListener(FriendListFragment friendListFragment) {
        fragment = friendListFragment;
    }

    @Override
    public void onLoadMore() {
        fragment.api.getFriendList(fragment.offset, fragment.pageSize, "requestFriendList");
    }

}
