package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.util.AacEncoder;
import com.dratavik.hhmusic.util.AudioUtil;

/**
 * With a headset the microphone heard only the voice: the take is mixed with the accompaniment
 * it was sung to into done.wav, which is then encoded to done.aac.
 */
class ConvertRunnable implements Runnable {
    final RecordActivity activity;

    ConvertRunnable(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AudioUtil.mix(activity.tempWavPath, 1f, activity.accWavPath(), 1f, activity.doneWavPath);
            AacEncoder.encode(activity.doneWavPath, activity.doneAacPath);
            activity.handler.sendEmptyMessage(RecordHandler.CONVERT_DONE);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(RecordHandler.CONVERT_FAILED);
        }
    }
}
