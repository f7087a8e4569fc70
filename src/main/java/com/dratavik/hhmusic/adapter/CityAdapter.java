/*
 * Lists province or city names, one text row each, over a list view of the given array.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;

import java.util.Arrays;

/**
 * One text row per province or city name.
 */
public class CityAdapter extends BaseListAdapter<String> {

	public CityAdapter(Context context, String[] names) {
		// Arrays.asList wraps the array without copying it. Later writes into names show in the
		// list, while adding or removing throws UnsupportedOperationException.
		super(context, Arrays.asList(names));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.cell_item, parent);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(items.get(position));
		return convertView;
	}
}
