/*
 * A dialog showing the layout my_progress_dialog, whose bar and label setProgress keeps in step
 * from one integer percentage.
 */
package com.dratavik.hhmusic.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;

/** Download progress bar with its percentage, layout my_progress_dialog. */
public class DownloadProgressDialog extends Dialog {

	private final ProgressBar progressBar;
	private final TextView percentText;

	public DownloadProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.my_progress_dialog);
		// Both lookups must come after setContentView; before it, findViewById finds nothing.
		progressBar = (ProgressBar) findViewById(R.id.my_progressbar);
		percentText = (TextView) findViewById(R.id.my_progressbar_tv);
	}

	/** @param percent 0 to 100 */
	public void setProgress(int percent) {
		progressBar.setProgress(percent);
		// For example, 42 moves the bar to 42 on its scale and sets the label to "42%".
		percentText.setText(percent + "%");
	}
}
