/*
 * Draws 27 index letters in equal rows down the view and maps the touch y to a row. Each change of
 * row highlights that letter in red and reports it, and a background is shown from ACTION_DOWN
 * until release.
 */
package com.dratavik.hhmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dratavik.hhmusic.activity.R;

/** Letter index A-Z and #: touching or sliding over a letter reports it to the listener. */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no letter is chosen; otherwise it is an index into LETTERS.
	 */
	private int chosen = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a height of 540 px gives rows of 20 px.
		float rowHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.rgb(230, 1, 1) : Color.GRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline is the row's bottom minus the descent, so descenders stay inside their
			// own row.
			canvas.drawText(LETTERS[i], x, rowHeight * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// On release or cancel the highlight and background are cleared and no letter is reported.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			if (action == MotionEvent.ACTION_DOWN) {
				setBackgroundResource(R.drawable.sidebar_background);
			}
			// For example, y = 250 in a 540 px view gives 250 / 540 * 27 = 12.5, which truncates
			// to 12, "M".
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			// The range check drops touches dragged above or below the view, and moves within the
			// same row report nothing.
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				// The listener is called without a null check, so it must be set before the view
				// gets touches.
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		invalidate();
		return true;
	}
}
