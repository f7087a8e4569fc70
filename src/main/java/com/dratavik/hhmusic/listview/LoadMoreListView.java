package com.dratavik.hhmusic.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dratavik.hhmusic.activity.R;

/**
 * ListView that asks for more rows when a scroll stops at its last row. The footer load_more_footer
 * shows while loading, until onLoadMoreComplete.
 */
public class LoadMoreListView extends ListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final View footer;
	private OnLoadMoreListener loadMoreListener;
	private boolean loading;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		addFooterView(footer, null, false);
		showFooter(false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null && !loading
						&& getLastVisiblePosition() == getCount() - 1) {
					loading = true;
					showFooter(true);
					loadMoreListener.onLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		loading = false;
		showFooter(false);
	}

	/** Hides the footer's content, so that the footer row takes no height. */
	private void showFooter(boolean shown) {
		int visibility = shown ? View.VISIBLE : View.GONE;
		footer.findViewById(R.id.load_more_pb).setVisibility(visibility);
		footer.findViewById(R.id.load_more_tv).setVisibility(visibility);
	}
}
