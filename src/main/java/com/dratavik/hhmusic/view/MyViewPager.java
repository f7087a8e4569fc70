/*
 * A ViewPager whose dragging is controlled by one flag. While the flag is false, both touch
 * handlers return false without reaching ViewPager.
 */
package com.dratavik.hhmusic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** ViewPager whose swiping can be turned off; pages then change only through setCurrentItem. */
public class MyViewPager extends ViewPager {

	private boolean touchIntercept = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchIntercept(boolean touchIntercept) {
		this.touchIntercept = touchIntercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so with the flag off ViewPager never sees the event and cannot
		// start a drag; touches go to the pages' children or to the parents.
		return touchIntercept && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return touchIntercept && super.onTouchEvent(ev);
	}
}
