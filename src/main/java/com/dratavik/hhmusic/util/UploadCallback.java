package com.dratavik.hhmusic.util;

/**
 * Hears how a FileUploadTask goes, on the main thread: start, progress, then success with the
 * stored file's URL or an error message, and finish in either case.
 */
public interface UploadCallback {
    void onUploadStart();

    void onUploadProgress(long uploaded, long total);

    void onUploadSuccess(String url);

    void onUploadError(String message);

    void onUploadFinish();
}
