/*
 * Seeks only when the drag is released, so moving the thumb issues no seeks; the bar's progress
 * goes to playService unchanged.
 */
package com.dratavik.hhmusic.activity;

import android.widget.SeekBar;

/** Seeks the accompaniment preview to the percentage the bar was dragged to. */
class AccSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RecordActivity activity;

    AccSeekBarListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Without a playService the bar moves but playback is left alone.
        if (activity.playService != null) {
            activity.playService.seekTo(seekBar.getProgress());
        }
    }
}
