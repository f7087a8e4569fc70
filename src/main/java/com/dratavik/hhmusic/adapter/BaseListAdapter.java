package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's own list: row i is items.get(i), so what the caller changes in
 * that list shows once it calls notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected List<T> items;

	protected BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A new row of layout, laid out for parent but not added to it. */
	protected View inflate(int layout, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(layout, parent, false);
	}
}
