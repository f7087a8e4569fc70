/*
 * Main-thread handler for the lyric screen. Message 9, posted by LyricLoadMoreListener, requests
 * the next comment page. Message 257 shows the error text from the message data. Message 1003,
 * posted by DownloadProgressListener, shows the downloaded lyric file.
 */
package com.dratavik.hhmusic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUtil;

class LyricDetailHandler extends Handler {
    final LyricDetailActivity activity;

    LyricDetailHandler(LyricDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 9:
                // The request uses the current pageSize before it grows by 10, so starting from 10
                // the successive calls pass 10, 20 and 30.
                activity.requester.getCommentList(2, activity.lyricId, activity.pageSize,
                        10, "LrcComList1");
                activity.listView.onLoadMoreComplete();
                activity.pageSize += 10;
                break;
            case 257: // 客户端或服务端错误信息
                Bundle bundle = msg.getData();
                activity.showToast(bundle.get("error").toString());
                break;
            case 1003: // 获取歌词文本
                String path = (String) msg.obj;
                // msg.obj holds the file name only; the folder comes from AppConfig.lyricDir.
                String value = FileUtil.readText(AppConfig.lyricDir, path);
                activity.contentView.setText("" + value);
                break;
            default:
                break;
        }
    }
}
