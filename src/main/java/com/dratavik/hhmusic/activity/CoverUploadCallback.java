package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.util.UploadCallback;

/**
 * The cover upload of RecordDoneActivity, routed apart from the song's: its URL only goes to
 * coverUrl.
 */
class CoverUploadCallback implements UploadCallback {
    final RecordDoneActivity activity;

    CoverUploadCallback(RecordDoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onUploadProgress(long uploaded, long total) {
    }

    @Override
    public void onUploadSuccess(String url) {
        activity.dismissLoading();
        activity.coverUrl = url;
    }

    @Override
    public void onUploadError(String message) {
        activity.showToast(message);
        activity.dismissLoading();
    }

    @Override
    public void onUploadFinish() {
    }
}
