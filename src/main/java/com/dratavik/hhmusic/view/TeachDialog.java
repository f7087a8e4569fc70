package com.dratavik.hhmusic.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dratavik.hhmusic.activity.R;

/**
 * Recording tutorial, layout teachlayout: its four pictures are shown one at a time, each tap
 * moves to the next. Closing it, after the last one or with back, finishes the tutorial.
 */
public class TeachDialog extends Dialog {

	public interface TeachListener {
		void onTeachFinished();
	}

	private static final int[] STEPS = { R.id.teach_lrc_iv, R.id.teach_free_iv, R.id.teach_record_iv,
			R.id.teach_tone_iv };

	private int step;

	public TeachDialog(Context context, int theme, final TeachListener listener) {
		super(context, theme);
		setContentView(R.layout.teachlayout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View.OnClickListener next = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (++step < STEPS.length) {
					showStep();
				} else {
					dismiss();
				}
			}
		};
		for (int id : STEPS) {
			findViewById(id).setOnClickListener(next);
		}
		showStep();
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onTeachFinished();
			}
		});
	}

	private void showStep() {
		for (int i = 0; i < STEPS.length; i++) {
			findViewById(STEPS[i]).setVisibility(i == step ? View.VISIBLE : View.GONE);
		}
	}
}
