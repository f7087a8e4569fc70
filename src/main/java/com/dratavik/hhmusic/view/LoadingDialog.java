/*
 * A dialog showing the layout waitinglayout, with the message from the constructor in its text
 * view.
 */
package com.dratavik.hhmusic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;

/** Spinner with a message over the screen, layout waitinglayout. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.waitinglayout);
		// A transparent window background leaves only the layout's own drawing visible around the
		// spinner.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) findViewById(R.id.tv_waiting_dialog)).setText(message);
	}
}
