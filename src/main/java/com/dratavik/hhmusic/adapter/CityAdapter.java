package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;

/**
 * One text row per province or city name.
 */
public class CityAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final String[] names;

	public CityAdapter(Context context, String[] names) {
		inflater = LayoutInflater.from(context);
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(names[position]);
		return convertView;
	}
}
