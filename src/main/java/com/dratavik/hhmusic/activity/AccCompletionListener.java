package com.dratavik.hhmusic.activity;

import android.media.MediaPlayer;

/** The end of the accompaniment ends the take and resets the preview controls. */
class AccCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecordActivity activity;

    AccCompletionListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.stopTimer();
        activity.stopRecording();
        activity.playAccBtn.setSelected(false);
        activity.seekBar.setProgress(0);
        activity.playTimeTv.setText("00:00");
    }
}
