/*
 * On load-more, posts LOAD_MORE to the activity's handler one second later instead of requesting
 * at once; the handler then reloads and ends the load-more indicator.
 */
package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class LyricListLoadMoreListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener {
    final OptionalLyricSecondLevelActivity activity;

    LyricListLoadMoreListener(OptionalLyricSecondLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.handler.sendEmptyMessageDelayed(LyricListHandler.LOAD_MORE, 1000L);
    }
}
