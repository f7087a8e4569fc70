package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class LoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener {
    final OptionalLyricSecondLevelActivity activity;

    LoadMoreListener(OptionalLyricSecondLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.handler.sendEmptyMessageDelayed(ListMessageHandler.LOAD_MORE, 1000L);
    }
}
