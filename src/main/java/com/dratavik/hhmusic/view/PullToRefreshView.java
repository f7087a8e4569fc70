/*
 * Lays out the header just above its own top, the scrolling content at its own bounds and the
 * footer just below, then scrolls itself vertically to reveal one of them. onInterceptTouchEvent
 * takes over a gesture once a pull passes the touch slop, the content is at the matching end and
 * that side has a listener. onTouchEvent then follows the finger at half its distance and updates
 * the labels. On release it calls the listener if the pull reached the header's or footer's
 * height, and the Scroller animates the scroll back to 0 through computeScroll.
 */
package com.dratavik.hhmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;

/**
 * Holds one scrolling child. Pulling it down from its top reveals refresh_header, pulling it up
 * from its bottom reveals refresh_footer; released beyond the header's or footer's height, the
 * matching listener is called and the view slides back.
 */
public class PullToRefreshView extends ViewGroup {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * These values index HEADER_LABELS and FOOTER_LABELS, so the order of the strings in each
	 * array must match them.
	 */
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	private static final int[] HEADER_LABELS = { R.string.pull_to_refresh_pull_label,
			R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label };
	private static final int[] FOOTER_LABELS = { R.string.pull_to_refresh_footer_pull_label,
			R.string.pull_to_refresh_footer_release_label,
			R.string.pull_to_refresh_footer_refreshing_label };

	private final View header;
	private final View footer;
	private final Scroller scroller;
	private final int touchSlop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	/**
	 * The y of the last ACTION_DOWN, from which every pull distance is measured.
	 */
	private float downY;
	/** -1 while the header is pulled, 1 while the footer is. */
	private int direction;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		footer = LayoutInflater.from(context).inflate(R.layout.refresh_footer, this, false);
		// The header and footer become children 0 and 1, so the child from the layout file ends up
		// at index 2, which content() relies on.
		addView(header);
		addView(footer);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	private View content() {
		// This assumes exactly one child is declared in the layout, placed after the two added in
		// the constructor.
		return getChildAt(2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The header and footer are measured at their natural height because they sit outside the
		// view's bounds.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChild(header, widthMeasureSpec, unspecified);
		measureChild(footer, widthMeasureSpec, unspecified);
		View content = content();
		measureChild(content, widthMeasureSpec, heightMeasureSpec);
		// The view takes its own size from the content alone.
		setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(content.getMeasuredHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		// The header sits at negative y, so it is visible only while scrollY is negative; the
		// footer likewise needs a positive scrollY.
		header.layout(0, -header.getMeasuredHeight(), w, 0);
		content().layout(0, 0, w, h);
		footer.layout(0, h, w, h + footer.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			direction = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && scroller.isFinished()) {
			float dy = ev.getY() - downY;
			// canScrollVertically(-1) returning false means the content is already at its top, so
			// a downward drag becomes a header pull.
			if (dy > touchSlop && headerListener != null && !content().canScrollVertically(-1)) {
				direction = -1;
			} else if (dy < -touchSlop && footerListener != null
					&& !content().canScrollVertically(1)) {
				direction = 1;
			}
		}
		// Returning true takes the rest of the gesture away from the content and routes it to
		// onTouchEvent.
		return direction != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (direction != 0) {
				// The scroll is half the finger's distance: a 200 px drag down gives y = -100.
				int y = (int) (downY - ev.getY()) / 2;
				// The clamp keeps a header pull at 0 or below and a footer pull at 0 or above,
				// even if the finger moves back past its start.
				y = direction < 0 ? Math.min(0, y) : Math.max(0, y);
				scrollTo(0, y);
				// With an 80 px header, a 160 px drag gives |y| = 80, which switches the labels to
				// RELEASE.
				setState(direction < 0, Math.abs(y) >= edgeHeight() ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release short of the edge height only slides back and calls no listener.
			if (direction != 0 && Math.abs(getScrollY()) >= edgeHeight()) {
				setState(direction < 0, REFRESHING);
				if (direction < 0) {
					headerListener.onHeaderRefresh(this);
				} else {
					footerListener.onFooterRefresh(this);
				}
			}
			// direction is cleared so the next gesture must be recognised again in
			// onInterceptTouchEvent.
			direction = 0;
			// The scroll returns to 0 over 400 ms in both cases, hiding the header or footer
			// again.
			scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 400);
			invalidate();
			break;
		}
		// Every event is consumed, including those that arrive after direction was cleared.
		return true;
	}

	private int edgeHeight() {
		// This reads direction, so it is only meaningful while a pull is in progress.
		return (direction < 0 ? header : footer).getMeasuredHeight();
	}

	private void setState(boolean isHeader, int state) {
		View v = isHeader ? header : footer;
		((TextView) v.findViewById(isHeader ? R.id.pull_to_refresh_text : R.id.pull_to_load_text))
				.setText((isHeader ? HEADER_LABELS : FOOTER_LABELS)[state]);
		View arrow = v.findViewById(isHeader ? R.id.pull_to_refresh_image : R.id.pull_to_load_image);
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		// The arrow turns 180 degrees in RELEASE and back to 0 in PULL; in REFRESHING it is hidden
		// and the progress view below is shown instead.
		arrow.setRotation(state == RELEASE ? 180 : 0);
		v.findViewById(isHeader ? R.id.pull_to_refresh_progress : R.id.pull_to_load_progress)
				.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame moves to the Scroller's current y and invalidates, which brings another
			// computeScroll until the animation ends.
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}
}
