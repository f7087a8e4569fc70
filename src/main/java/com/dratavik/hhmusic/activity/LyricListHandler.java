/*
 * Both REFRESH and LOAD_MORE first request the lyric list again for requestType and then end the
 * matching indicator; any other code still makes the request but ends nothing.
 */
package com.dratavik.hhmusic.activity;

import android.os.Handler;
import android.os.Message;

/** Requests the lyric list again on pull-to-refresh or load-more, then closes the list's indicator. */
class LyricListHandler extends Handler {
    /**
     * Codes the refresh and load-more listeners post with a one-second delay.
     */
    static final int REFRESH = 1;
    static final int LOAD_MORE = 2;

    final OptionalLyricSecondLevelActivity activity;

    LyricListHandler(OptionalLyricSecondLevelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.netRequest.getLyricList(activity.requestType, "lyriclist");
        if (msg.what == REFRESH) {
            activity.listView.onRefreshComplete();
        } else if (msg.what == LOAD_MORE) {
            activity.listView.onLoadMoreComplete();
        }
    }
}
