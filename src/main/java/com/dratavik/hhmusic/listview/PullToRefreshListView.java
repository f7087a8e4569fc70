/*
 * Adds pull-to-refresh to the load-more list: a header, inflated once, is hidden by negative top
 * padding equal to its height. onTouchEvent tracks a drag begun with the first row showing, moves
 * the header by half the drag and switches between PULL and RELEASE. Releasing in RELEASE enters
 * REFRESHING, shows the header fully and calls the listener; the caller must then call
 * onRefreshComplete to restore PULL and hide the header.
 */
package com.dratavik.hhmusic.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;

/**
 * ListView with the header row pull_to_refresh_header, hidden above the first row. Pulled down
 * beyond its height and released, it stays shown and the refresh listener is called, until
 * onRefreshComplete.
 */
public class PullToRefreshListView extends LoadMoreListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * These values index LABELS, so the two must stay in the same order.
	 */
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	private static final int[] LABELS = { R.string.pull_refresh, R.string.release_to_refresh,
			R.string.refreshing };

	private final View header;
	private final int headerHeight;
	private OnRefreshListener refreshListener;
	private int state = PULL;
	/** Where the pull started, or -1 while the list is not at its top. */
	private float startY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		// Zero specs are UNSPECIFIED, giving the header's natural height before any layout.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		setState(PULL);
		header.setPadding(0, -headerHeight, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, drags are ignored so the header stays open until onRefreshComplete.
		if (refreshListener != null && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Half the drag distance, cast before dividing: with headerHeight 100, a 150px
					// drag gives -25 (PULL) and a 200px drag gives 0 (RELEASE).
					int top = (int) (ev.getY() - startY) / 2 - headerHeight;
					header.setPadding(0, Math.max(top, -headerHeight), 0, 0);
					setState(top >= 0 ? RELEASE : PULL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == RELEASE) {
					setState(REFRESHING);
					header.setPadding(0, 0, 0, 0);
					refreshListener.onRefresh();
				} else {
					header.setPadding(0, -headerHeight, 0, 0);
				}
				break;
			}
		}
		// Every event still reaches ListView, so the list scrolls as usual during a pull.
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		this.state = state;
		((TextView) header.findViewById(R.id.tv_title)).setText(LABELS[state]);
		View arrow = header.findViewById(R.id.iv_arrow);
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		arrow.setRotation(state == RELEASE ? 180 : 0);
		header.findViewById(R.id.pb_refresh)
				.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
	}
}
