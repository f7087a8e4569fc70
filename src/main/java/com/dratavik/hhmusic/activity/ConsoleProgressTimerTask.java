package com.dratavik.hhmusic.activity;

import android.media.MediaPlayer;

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
                if (activity.playService == null || !activity.playService.isPlaying()) {
                    return;
                }
                MediaPlayer player = activity.playService.getMediaPlayer();
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                if (duration > 0) {
                    activity.bottomSeekBar.setProgress((int) (position * 100L / duration));
                }
                activity.bottomTimeView.setText(PlayTimeTask.formatTime(position));
            }
        });
    }
}
