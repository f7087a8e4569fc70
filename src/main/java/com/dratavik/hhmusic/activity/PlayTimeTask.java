package com.dratavik.hhmusic.activity;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratavik.hhmusic.service.PlayService;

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
                showPosition(activity.playService, activity.seekBar, activity.playTimeTv);
            }
        });
    }

    /** Shows a playing service's position on a seek bar in percent and as mm:ss. */
    static void showPosition(PlayService service, SeekBar seekBar, TextView timeView) {
        if (service == null || !service.isPlaying()) {
            return;
        }
        MediaPlayer player = service.getMediaPlayer();
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            seekBar.setProgress((int) (position * 100L / duration));
        }
        timeView.setText(formatTime(position));
    }

    static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
