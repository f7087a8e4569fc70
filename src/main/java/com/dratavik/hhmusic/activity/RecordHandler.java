/*
 * Handles, on the main thread, the messages sent by RecordActivity's download, decode, conversion
 * and recording steps. It updates the progress and convert dialogs, the lyric view and toasts, and
 * opens RecordDoneActivity once the recorded work is ready.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.AudioMixer;
import com.dratavik.hhmusic.util.FileUtil;

class RecordHandler extends Handler {
    /**
     * Message codes. 257, 1003 and 1004 are used below as bare numbers, so a new code must differ
     * from these, from the named ones and from AudioMixer.MSG_ERROR.
     */
    static final int DOWNLOAD_PROGRESS = 1;
    static final int DOWNLOAD_DONE = 2;
    static final int CONVERT_DONE = 3;
    static final int CONVERT_FAILED = 4;
    static final int DECODE_FAILED = 6;

    final RecordActivity activity;

    RecordHandler(RecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case DOWNLOAD_PROGRESS:
                // The dialog is shown on the first progress message; later ones only move the bar
                // to arg1.
                if (!activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                }
                activity.progressDialog.setProgress(msg.arg1);
                break;
            case DOWNLOAD_DONE:
                activity.progressDialog.dismiss();
                // Decoding of the accompaniment starts only after the download has finished and
                // its dialog has closed.
                activity.startAccDecodeThread();
                break;
            case 257: // 下载出错
                activity.showToast(msg.getData().getString("error"));
                // Only this case checks progressDialog for null before dismissing it.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;
            case 1003: // 载入歌词
                // msg.obj is the lyric file name inside AppConfig.DOWNLOAD_DIR. Prefixing "" turns
                // a null read into the text "null".
                activity.lrcTv.setText("" + FileUtil.readFile(AppConfig.DOWNLOAD_DIR, (String) msg.obj));
                break;
            case CONVERT_DONE:
                activity.convertDialog.dismiss();
                openRecordDone();
                break;
            // Unlike CONVERT_DONE, this path has no convert dialog to dismiss.
            case 1004: // 调音台已生成done.aac
                openRecordDone();
                break;
            case CONVERT_FAILED:
                activity.convertDialog.dismiss();
                activity.showToast("作品转码失败");
                break;
            case DECODE_FAILED:
                activity.showToast("伴奏解码失败");
                break;
            case AudioMixer.MSG_ERROR:
                activity.showToast("录音失败");
                break;
            default:
                break;
        }
    }

    /**
     * pcode is always empty. author, lrcid and accid are added only when the lyric or the
     * accompaniment is loaded, so they can be absent from the intent.
     */
    private void openRecordDone() {
        Intent intent = new Intent(activity, RecordDoneActivity.class);
        intent.putExtra("pcode", "");
        if (activity.lyrics != null) {
            intent.putExtra("author", activity.lyrics.getAuthor());
            intent.putExtra("lrcid", activity.lyrics.getId());
        }
        if (activity.accompaniment != null) {
            intent.putExtra("accid", activity.accompaniment.getId());
        }
        activity.startActivity(intent);
    }
}
