package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.listview.LoadMoreListView;

class SongLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final SongDetailActivity activity;

    SongLoadMoreListener(SongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Waits 1000 ms, then message 11 fetches the next comment page.
        activity.handler.sendEmptyMessageDelayed(11, 1000L);
    }
}
