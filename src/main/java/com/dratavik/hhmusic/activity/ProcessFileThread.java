/*
 * Runs AacEncoder on its own thread to turn the console's WAV file into AAC. It then hands the AAC
 * path, or the failure, to SoundConsoleHandler.sendResult, which posts the outcome to the main
 * thread.
 */
package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.util.AacEncoder;

/** Encodes the console's WAV to AAC, then the console plays the result. */
class ProcessFileThread extends Thread {
    final SoundConsoleActivity activity;
    private final String wavPath;
    private final String aacPath;

    ProcessFileThread(SoundConsoleActivity activity, String wavPath, String aacPath) {
        this.activity = activity;
        this.wavPath = wavPath;
        this.aacPath = aacPath;
    }

    @Override
    public void run() {
        // Stays null on success. An Exception from encode is kept rather than thrown, so the
        // handler hears either way; activity.handler must be a SoundConsoleHandler for the cast
        // below.
        Exception error = null;
        try {
            AacEncoder.encode(wavPath, aacPath);
        } catch (Exception e) {
            error = e;
        }
        ((SoundConsoleHandler) activity.handler).sendResult(aacPath, error);
    }
}
