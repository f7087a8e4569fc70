/*
 * Encodes a recorded WAV to AAC on its own thread and reports the outcome to RecordActivity's
 * handler as CONVERT_DONE or CONVERT_FAILED.
 */
package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.util.AacEncoder;

/** Encodes a WAV to AAC and tells the recording screen how it went. */
class AacConvertThread extends Thread {
    final RecordActivity activity;
    private final String wavPath;
    private final String aacPath;

    AacConvertThread(RecordActivity activity, String wavPath, String aacPath) {
        this.activity = activity;
        this.wavPath = wavPath;
        this.aacPath = aacPath;
    }

    @Override
    public void run() {
        try {
            AacEncoder.encode(wavPath, aacPath);
            // Reached only when encode returns without throwing, so success is never reported for
            // a failed encode.
            activity.handler.sendEmptyMessage(RecordHandler.CONVERT_DONE);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(RecordHandler.CONVERT_FAILED);
        }
    }
}
