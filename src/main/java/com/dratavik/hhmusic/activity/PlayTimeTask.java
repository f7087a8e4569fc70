package com.dratavik.hhmusic.activity;

import android.media.MediaPlayer;

import java.util.TimerTask;

/**
 * Each tick shows the accompaniment's position: the seek bar in percent and the time as mm:ss.
 */
class PlayTimeTask extends TimerTask {
    final RecordActivity activity;

    PlayTimeTask(RecordActivity activity) {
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
                    activity.seekBar.setProgress((int) (position * 100L / duration));
                }
                activity.playTimeTv.setText(formatTime(position));
            }
        });
    }

    static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
