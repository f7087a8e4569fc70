package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.WorksBean;
import com.dratavik.hhmusic.util.SwipeMenuListener;
import com.dratavik.hhmusic.view.swipe.util.SwipeMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The works rows with a swipe menu: dragging a row left past half the delete button opens it,
 * anything less springs back. In SwipeMode.Single opening a row closes the others. The delete
 * button reports subPosition 2 to the SwipeMenuListener; tapping an open row closes it, tapping a
 * closed one is an ordinary item click.
 */
public class WorksAdapter extends WorksListAdapter {
	private final Set<Integer> openItems = new HashSet<Integer>();
	private SwipeMode mode;
	private SwipeMenuListener listener;

	public WorksAdapter(Context context, List<WorksBean> works) {
		super(context, works, R.layout.cell_personalcenter_works);
	}

	public void setSwipeMode(SwipeMode mode) {
		this.mode = mode;
	}

	public void setSwipeMenuListener(SwipeMenuListener listener) {
		this.listener = listener;
	}

	/** Closes the row's menu; it shows closed when the list is next drawn. */
	public void closeItem(int position) {
		openItems.remove(position);
	}

	private void setOpen(int position, boolean open) {
		if (mode == SwipeMode.Single && open) {
			openItems.clear();
		}
		if (open) {
			openItems.add(position);
		} else {
			openItems.remove(position);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final View row = super.getView(position, convertView, parent);
		final HorizontalScrollView swipe = (HorizontalScrollView) row.findViewById(R.id.swipe);
		final View delete = row.findViewById(R.id.iv_delete);
		View surface = row.findViewById(R.id.view_item);
		surface.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
		final boolean open = openItems.contains(position);
		swipe.post(new Runnable() {
			@Override
			public void run() {
				swipe.scrollTo(open ? delete.getWidth() : 0, 0);
			}
		});
		swipe.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					swipe.post(new Runnable() {
						@Override
						public void run() {
							boolean opened = swipe.getScrollX() > delete.getWidth() / 2;
							swipe.smoothScrollTo(opened ? delete.getWidth() : 0, 0);
							setOpen(position, opened);
						}
					});
				}
				return false;
			}
		});
		surface.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (openItems.contains(position)) {
					setOpen(position, false);
				} else {
					ListView list = (ListView) parent;
					list.performItemClick(row, position + list.getHeaderViewsCount(), getItemId(position));
				}
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMenuItemClick(v, 1, position, 2);
			}
		});
		return row;
	}
}
