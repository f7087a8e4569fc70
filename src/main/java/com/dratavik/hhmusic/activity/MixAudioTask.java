package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.util.AacEncoder;
import com.dratavik.hhmusic.util.AudioUtil;

/**
 * Mixes the voice take and the accompaniment with the console's volume factors into
 * processedRecordPath, and encodes the mix to done.aac for the upload.
 */
class MixAudioTask implements Runnable {
    final SoundConsoleActivity activity;
    private final float accompany;
    private final float voice;

    MixAudioTask(SoundConsoleActivity activity, float accompany, float voice) {
        this.activity = activity;
        this.accompany = accompany;
        this.voice = voice;
    }

    @Override
    public void run() {
        Exception error = null;
        try {
            AudioUtil.mix(activity.workPath, voice, activity.accTempPath, accompany, activity.processedRecordPath);
            AacEncoder.encode(activity.processedRecordPath, activity.doneAacPath);
        } catch (Exception e) {
            error = e;
        }
        ((SoundConsoleHandler) activity.handler).sendResult(activity.processedRecordPath, error);
    }
}
