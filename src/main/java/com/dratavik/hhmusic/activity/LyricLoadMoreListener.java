/*
 * Answers a load-more request by posting message 9 to the activity's handler one second later,
 * where LyricDetailHandler fetches the next comment page.
 */
package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.listview.LoadMoreListView;

class LyricLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final LyricDetailActivity activity;

    LyricLoadMoreListener(LyricDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.handler.sendEmptyMessageDelayed(9, 1000L);
    }
}
