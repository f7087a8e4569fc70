/*
 * Main-thread end of SoundConsoleActivity's background work. ProcessFileThread and SpeedChangeTask
 * report through sendResult, which posts PROCESS_DONE with the output path or PROCESS_FAILED.
 * handleMessage then plays that file, or clears the play state and shows a toast.
 */
package com.dratavik.hhmusic.activity;

import android.os.Handler;
import android.os.Message;

/** Plays what the console's workers produced, or reports their failure. */
class SoundConsoleHandler extends Handler {
    static final int PROCESS_DONE = 1;
    static final int PROCESS_FAILED = 2;

    final SoundConsoleActivity activity;

    SoundConsoleHandler(SoundConsoleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 1004 plays processedAccPath as it already is, with no process dialog to close.
            case 1004: // 伴奏无变化
                activity.playPath(activity.processedAccPath);
                break;
            case PROCESS_DONE:
                activity.processDialog.dismiss();
                activity.playStarted = true;
                // msg.obj is the path that sendResult stored through obtainMessage.
                activity.playPath((String) msg.obj);
                break;
            case PROCESS_FAILED:
                activity.processDialog.dismiss();
                // After a failure, isPlaying and the play button's selected state go back to off.
                activity.isPlaying = false;
                activity.playTextView.setSelected(false);
                activity.showToast("处理失败");
                break;
            default:
                break;
        }
    }

    /** Called from the worker threads. */
    void sendResult(String path, Exception error) {
        // The stack trace is only printed. The message carries no error detail, so the toast
        // always shows the same text.
        if (error != null) {
            error.printStackTrace();
            sendEmptyMessage(PROCESS_FAILED);
        } else {
            sendMessage(obtainMessage(PROCESS_DONE, path));
        }
    }
}
