package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class RefreshListener implements PullRefreshAndLoadMoreListView.OnRefreshListener {
    final OptionalLyricSecondLevelActivity activity;

    RefreshListener(OptionalLyricSecondLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.handler.sendEmptyMessageDelayed(ListMessageHandler.REFRESH, 1000L);
    }
}
