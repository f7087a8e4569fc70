/*
 * On pull-to-refresh, posts REFRESH to the activity's handler one second later instead of
 * requesting at once; the handler then reloads and ends the refresh indicator.
 */
package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;

class LyricListRefreshListener implements PullRefreshAndLoadMoreListView.OnRefreshListener {
    final OptionalLyricSecondLevelActivity activity;

    LyricListRefreshListener(OptionalLyricSecondLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.handler.sendEmptyMessageDelayed(LyricListHandler.REFRESH, 1000L);
    }
}
