/*
 * Runs on a worker thread. It makes sure the accompaniment's decoded WAV exists at accTempPath,
 * then writes a tempo-changed copy to processedAccPath and reports the path or the failure through
 * SoundConsoleHandler.sendResult.
 */
package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.util.AudioUtil;

import java.io.File;

/**
 * Changes the accompaniment's speed (tempo "0.5" to "2") into processedAccPath; the MP3 is decoded
 * first if its WAV is missing.
 */
class SpeedChangeTask implements Runnable {
    final SoundConsoleActivity activity;
    private final String tempo;

    SpeedChangeTask(SoundConsoleActivity activity, String tempo) {
        this.activity = activity;
        this.tempo = tempo;
    }

    @Override
    public void run() {
        Exception error = null;
        try {
            // Once the WAV exists it is reused, so only the first speed change pays for decoding
            // the MP3.
            if (!new File(activity.accTempPath).exists()) {
                AudioUtil.decodeMp3(activity.accompanyPath, activity.accTempPath);
            }
            // A tempo that isn't a number makes parseFloat throw NumberFormatException, which is
            // caught below and reported as a failure.
            AudioUtil.changeTempo(activity.accTempPath, activity.processedAccPath, Float.parseFloat(tempo));
        } catch (Exception e) {
            error = e;
        }
        ((SoundConsoleHandler) activity.handler).sendResult(activity.processedAccPath, error);
    }
}
