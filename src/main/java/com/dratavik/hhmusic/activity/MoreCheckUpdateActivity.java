/*
 * Checks for an app update and manages the dialogs and download around it. On start it requests
 * version info for app.channelId under the tag "getversion". onSuccess stores the VersionBean and
 * sends message 258 to updateHandler. Dialog ids 264 (confirm or cancel), 263 (back only) and 261
 * (horizontal progress) are built in onCreateDialog. startDownload runs DownloadRunnable on its
 * own thread, and cancelUpdate stops it and closes either every activity or only the top one,
 * depending on version.force.
 */
package com.dratavik.hhmusic.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.dratavik.hhmusic.bean.VersionBean;
import com.dratavik.hhmusic.download.MultiThreadDownloader;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.AppManager;

import java.io.File;

public class MoreCheckUpdateActivity extends BaseActivity {
	/**
	 * These fields are package-private, and the handlers and listeners are each constructed with
	 * this activity.
	 */
	HHApplication app;
	
	VersionBean version;
	ApiClient requester;
	
	ProgressDialog progressDialog;
	private Thread updateThread;
	MultiThreadDownloader downloader;
	Notification notification;
	NotificationManager notificationManager;
	
	String downloadUrl = "";
	/**
	 * Set to true by cancelUpdate and never cleared in this class.
	 */
	boolean cancelled = false;
	boolean unused = false;
	int unusedCount = 0;

	private Handler updateHandler = new MoreCheckUpdateHandler(this);

	Handler downloadHandler = new UpdateDownloadHandler(this);

	// consume all touches on this screen
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloadHandler != null) {
			// Drops any queued messages with what 260 so none are handled after this activity is
			// destroyed.
			downloadHandler.removeMessages(260);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs 264 and 263 read version.msg, so they can only be built after onSuccess has
		// stored a version.
		if (id == 264) {
			Dialog dialog = new AlertDialog.Builder(this).setTitle(
					R.string.check_update).setMessage(version.msg)
					.setPositiveButton(R.string.ok,
							new ConfirmUpdateListener(this)).setNegativeButton(
							R.string.cancel, new CancelUpdateListener(this))
					.create();
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		} else if (id == 263) {
			return new AlertDialog.Builder(this).setTitle(
					R.string.check_update).setMessage(version.msg)
					.setNegativeButton(R.string.back,
							new ExitListener(this))
					.create();
		} else if (id == 261) {
			// The progress dialog is kept in a field so other code can update it.
			// removeDialog(261) in cancelUpdate discards it, so the next request for dialog 261
			// builds a new one.
			progressDialog = new ProgressDialog(this);
			progressDialog.setIcon(R.drawable.ic_dialog_menu_generic);
			progressDialog.setTitle("软件更新");
			progressDialog.setOnKeyListener(new ProgressKeyListener(this));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setButton(getString(R.string.cancel),
					new ProgressCancelListener(this));
			progressDialog.setCanceledOnTouchOutside(false);
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * The thread reference is kept so cancelUpdate can close the downloader and interrupt the
	 * thread.
	 */
	protected void startDownload(File file) {
		this.updateThread = new Thread(new DownloadRunnable(this, file));
		this.updateThread.start();
	}

	public void cancelUpdate() {
		this.cancelled = true;
		removeDialog(261);
		// Closing and interrupting happen only while the download thread is still running. The
		// dialog is removed and the activity is closed either way.
		if (this.updateThread != null && this.updateThread.isAlive()) {
			if (this.downloader != null) {
				this.downloader.close();
			}
			this.updateThread.interrupt();
			this.updateThread = null;
			System.gc();
		}
		// a forced update closes the whole app when cancelled
		if (this.version.force == 1) {
			AppManager.getAppManager().finishAllActivity(null);
		} else {
			AppManager.getAppManager().finishTopActivity();
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.more_check_update);
		notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
		app = (HHApplication) getApplication();
	}

	@Override
	public void initData() {
		requester = new ApiClient(this, this);
		requester.getVersion(app.channelId+"","getversion");
	}

	@Override
	public void setupViews() {
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void onSuccess(String string, Object obj) {
		super.onSuccess(string, obj);
		if (string.equals("getversion")) {
			version = (VersionBean) obj;
			updateHandler.sendEmptyMessage(258);
		}
	}

	@Override
	public void onError(String string, Object obj) {
		super.onError(string, obj);
		Log.v("tag", "handleActionError");
		// Any failed request closes this screen.
		AppManager.getAppManager().finishTopActivity();
	}

	@Override
	public void onFinish(String string, Object obj) {
		super.onFinish(string, obj);
		Log.v("tag", "handleActionFinish");
	}

	@Override
	public void onStart(String string, Object obj) {
		super.onStart(string, obj);
		Log.v("tag", "handleActionStart");
	}

}
