/*
 * Call prepare, then startMixing, then stopMixing. prepare builds the AudioRecord the other two
 * use, startMixing starts the capture thread, and stopMixing clears the running flag, waits for
 * that thread to close both files and write their headers, and then releases the recorder. The
 * running flag is the only state shared between the caller's thread and the capture thread.
 */
package com.dratavik.hhmusic.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone (44100 Hz, 16-bit stereo) on its own thread into two WAV files: the voice
 * take and the copy that is encoded as it is when no headset is used. Errors go to the handler as
 * MSG_ERROR.
 */
public class AudioMixer {

    public static final int MSG_ERROR = 1005;
    static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;

    private final String voicePath;
    private final String wavPath;
    private final Handler handler;
    private AudioRecord record;
    private int bufferSize;
    private Thread thread;
    /**
     * Volatile so the capture thread sees the false set by stopMixing; the loop checks it once per
     * read, so stopping can take one more buffer.
     */
    private volatile boolean running;

    public AudioMixer(String voicePath, String wavPath, Handler handler) {
        this.voicePath = voicePath;
        this.wavPath = wavPath;
        this.handler = handler;
    }

    public void prepare() {
        // At least 8192 bytes, rounded down to whole 4-byte stereo frames; a minimum of 14142
        // would give 14140, which is 3535 frames.
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        // whole frames of 4 bytes
        bufferSize = Math.max(min, 8192) / 4 * 4;
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public void startMixing() {
        // When the recorder did not initialize, no thread starts and thread stays null, so
        // stopMixing skips the join.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            handler.sendEmptyMessage(MSG_ERROR);
            return;
        }
        // Set before the thread starts so that the capture loop does not exit at once.
        running = true;
        record.startRecording();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        });
        thread.start();
    }

    private void capture() {
        byte[] buf = new byte[bufferSize];
        try {
            OutputStream voice = AudioUtil.openWav(voicePath);
            OutputStream wav = AudioUtil.openWav(wavPath);
            try {
                while (running) {
                    int n = record.read(buf, 0, buf.length);
                    // Skips reads that return zero or an error code.
                    if (n > 0) {
                        voice.write(buf, 0, n);
                        wav.write(buf, 0, n);
                    }
                }
            } finally {
                // Closing flushes the buffered streams, so finishWav below sees each file's full
                // length.
                voice.close();
                wav.close();
            }
            AudioUtil.finishWav(voicePath, SAMPLE_RATE, CHANNELS);
            AudioUtil.finishWav(wavPath, SAMPLE_RATE, CHANNELS);
        } catch (IOException e) {
            handler.sendEmptyMessage(MSG_ERROR);
        }
    }

    /** Returns once both files are complete. */
    public void stopMixing() {
        running = false;
        if (thread != null) {
            try {
                // Waits so that both headers are written before this returns; if interrupted, it
                // restores the interrupt flag and goes on.
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            record.stop();
        }
        record.release();
    }
}
