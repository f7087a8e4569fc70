/*
 * Clears isPlaying and stops the progress timer first, then zeroes the bar and shows 00:00, so the
 * next play starts from a reset display.
 */
package com.dratavik.hhmusic.activity;

import android.media.MediaPlayer;

/** Resets the console's play button and progress when the track ends. */
class ConsolePlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundConsoleActivity activity;

    ConsolePlayCompletionListener(SoundConsoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.isPlaying = false;
        activity.playTextView.setSelected(false);
        activity.cancelProgressTimer();
        activity.bottomSeekBar.setProgress(0);
        activity.bottomTimeView.setText("00:00");
    }
}
