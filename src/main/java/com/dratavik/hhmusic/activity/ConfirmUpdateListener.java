package com.dratavik.hhmusic.activity;

import android.content.DialogInterface;
import android.os.Environment;

import com.dratavik.hhmusic.util.AppConfig;

import java.io.File;

/**
 * OK on the update dialog: shows the progress dialog and downloads the new package to storage.
 * Without mounted storage the update is cancelled.
 */
class ConfirmUpdateListener implements DialogInterface.OnClickListener {
    final MoreCheckUpdateActivity activity;

    ConfirmUpdateListener(MoreCheckUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            activity.showDialog(261);
            activity.startDownload(new File(AppConfig.DOWNLOAD_DIR, "hhmusic.apk"));
        } else {
            activity.showToast(activity.getString(R.string.sd_not_use));
            activity.cancelUpdate();
        }
    }
}
