/*
 * A SeekBar that measures and sizes itself with width and height swapped and rotates the canvas so
 * the track runs from bottom to top. It sets the progress from the touch y itself and calls its
 * own touch listener when a drag starts and ends.
 */
package com.dratavik.hhmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** SeekBar turned 90 degrees: the bottom end is 0, the top end is the maximum. */
public class VerticalSeekBar extends SeekBar {

	public interface OnSeekBarTouchListener {
		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarTouchListener touchListener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This overloads SeekBar's method with a different listener type; onTouchEvent calls this
	 * listener without a null check.
	 */
	public void setOnSeekBarChangeListener(OnSeekBarTouchListener listener) {
		touchListener = listener;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The specs are passed swapped, so SeekBar measures as if it were horizontal, across the
		// view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Swapping the measured size back gives a tall, narrow view.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// SeekBar lays out its track from the swapped size, so the track's length matches the
		// view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the -90 degree rotation the bar would be drawn above the view; translating by
		// -height brings it back into the view's bounds.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchListener.onStartTrackingTouch(this);
			// fall through: the touched point sets the progress
		case MotionEvent.ACTION_MOVE:
			// For example, with max 100, height 200 and y 50, the progress is 100 - 25 = 75; the
			// top gives max and the bottom gives 0.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			// Running the swapped size pass again repositions the thumb for the new progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchListener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}
}
