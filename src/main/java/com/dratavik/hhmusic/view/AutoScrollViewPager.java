/*
 * Pages forward by reposting one Runnable every interval ms, from startAutoScroll until
 * stopAutoScroll. After the last page it wraps to the first.
 */
package com.dratavik.hhmusic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** ViewPager that moves to the next page every interval ms while auto-scroll is on. */
public class AutoScrollViewPager extends ViewPager {

	private long interval;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 0) {
				// The modulo wraps around: with 3 pages, item 2 goes to (2 + 1) % 3 = 0.
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			// It reposts even when there are no pages, so paging starts once the adapter has
			// items.
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Removing the pending run first keeps only one in the queue, so repeated starts do not
		// page faster.
		removeCallbacks(next);
		postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		removeCallbacks(next);
	}
}
