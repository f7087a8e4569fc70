/*
 * Callback receiving the downloader's running total of bytes written so far.
 */
package com.dratavik.hhmusic.download;

public interface ProgressListener {
    void onProgress(int downloaded);
}
