/*
 * Reacts to message 258 by checking the version the activity already holds. Force 1 or 2 stores
 * the version url in downloadUrl and shows dialog 264. Force 0, any other value, or no version
 * finishes the current activity through AppManager.
 */
package com.dratavik.hhmusic.activity;

import android.os.Handler;
import android.os.Message;

import com.dratavik.hhmusic.util.AppManager;

class MoreCheckUpdateHandler extends Handler {
	final MoreCheckUpdateActivity activity;

	MoreCheckUpdateHandler(MoreCheckUpdateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 258: // 检测版本更新
			if (activity.version != null) {
				if (activity.version.force == 1 || activity.version.force == 2) {
					// 强制更新
					activity.downloadUrl = activity.version.url;
					// downloadUrl is assigned just before this call, so it is already in place
					// when dialog 264 is shown.
					activity.showDialog(264);
				} else if (activity.version.force == 0) {
					// 提示更新
					AppManager.getInstance().finishCurrentActivity();
				} else {
					// 不提示
					AppManager.getInstance().finishCurrentActivity();
				}
			} else {
				AppManager.getInstance().finishCurrentActivity();
			}
			break;
		default:
			break;
		}
	}
}
