/*
 * Runs SideBar under Robolectric, lays it out 270 px tall and sends touch events straight to it to
 * see which letters its listener is told.
 */
package com.dratavik.hhmusic.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	@Test
	public void sideBarReportsEachLetterOnceAndIgnoresTouchesBelowIt() {
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication(), null);
		bar.layout(0, 0, 20, 270); // 27 rows of 10 px: A..Z, #
		final List<String> letters = new ArrayList<String>();
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		// Trace: y 5 and 9.9 both fall in row 0, so A is reported once; y 10 starts row 1 (B); y
		// 265 is row 26 (#); y 270 lies below the last row and adds nothing; after ACTION_UP, a
		// new ACTION_DOWN at 265 reports # again.
		touch(bar, MotionEvent.ACTION_DOWN, 5);
		touch(bar, MotionEvent.ACTION_MOVE, 9.9f);
		touch(bar, MotionEvent.ACTION_MOVE, 10);
		touch(bar, MotionEvent.ACTION_MOVE, 265);
		touch(bar, MotionEvent.ACTION_MOVE, 270);
		touch(bar, MotionEvent.ACTION_UP, 270);
		touch(bar, MotionEvent.ACTION_DOWN, 265);
		assertEquals("[A, B, #, #]", letters.toString());
	}

	private static void touch(SideBar bar, int action, float y) {
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}
}
