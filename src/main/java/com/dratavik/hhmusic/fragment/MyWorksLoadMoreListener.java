/*
 * Requests the next page of the current user's works from the fragment's offset; the "MyWorksList"
 * tag makes MyWorksFragment append the result.
 */
package com.dratavik.hhmusic.fragment;

import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class MyWorksLoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener {
    final MyWorksFragment fragment;

    MyWorksLoadMoreListener(MyWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.requester.getWorksList(PrefsUtil.getString("userid", ""), fragment.offset, fragment.pageSize, "MyWorksList");
    }
}
