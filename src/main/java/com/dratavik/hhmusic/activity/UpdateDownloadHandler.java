package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Download messages of MoreCheckUpdateActivity. 260 moves the progress bar; when it carries the
 * finished file, the progress dialog is dismissed and the package installer opened. 257 shows the
 * error and cancels the update.
 */
class UpdateDownloadHandler extends Handler {
    final MoreCheckUpdateActivity activity;

    UpdateDownloadHandler(MoreCheckUpdateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 260:
            if (activity.cancelled) {
                break;
            }
            if (activity.progressDialog != null) {
                activity.progressDialog.setMax(msg.arg2);
                activity.progressDialog.setProgress(msg.arg1);
            }
            if (msg.obj != null) {
                activity.removeDialog(261);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile((File) msg.obj),
                        "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
            break;
        case 257:
            if (!activity.cancelled) {
                activity.showToast(msg.getData().getString("error"));
                activity.cancelUpdate();
            }
            break;
        default:
            break;
        }
    }
}
