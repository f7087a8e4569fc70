package com.dratavik.hhmusic.listview;

import android.content.Context;
import android.util.AttributeSet;

/** List with both pull-to-refresh (header row) and load-more (footer row). */
public class PullRefreshAndLoadMoreListView extends PullToRefreshListView {

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
