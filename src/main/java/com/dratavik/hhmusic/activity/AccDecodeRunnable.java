package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.util.AudioUtil;

/**
 * Decodes the accompaniment MP3 to defaultAccPath, the WAV that the console and the mixers read.
 */
class AccDecodeRunnable implements Runnable {
    final RecordActivity activity;

    AccDecodeRunnable(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AudioUtil.decodeMp3(activity.accPath, activity.defaultAccPath);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(RecordHandler.DECODE_FAILED);
        }
    }
}
