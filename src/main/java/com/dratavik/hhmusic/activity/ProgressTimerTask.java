package com.dratavik.hhmusic.activity;

import java.util.TimerTask;

/**
 * Every tick asks SongDetailHandler to show the play position (message 9).
 */
class ProgressTimerTask extends TimerTask {
    final SongDetailActivity activity;

    ProgressTimerTask(SongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(9);
    }
}
