package com.dratavik.hhmusic.activity;

import java.util.TimerTask;

/** Each tick shows the console's playback position in percent and as mm:ss. */
class ConsoleProgressTimerTask extends TimerTask {
    final SoundConsoleActivity activity;

    ConsoleProgressTimerTask(SoundConsoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayTimeTask.showPosition(activity.playService, activity.bottomSeekBar, activity.bottomTimeView);
            }
        });
    }
}
