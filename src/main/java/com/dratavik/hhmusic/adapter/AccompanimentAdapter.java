package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.AccompanimentThree;

import java.util.List;

/**
 * 伴奏列表: one row per accompaniment, named.
 */
public class AccompanimentAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<AccompanimentThree> items;

	public AccompanimentAdapter(Context context, List<AccompanimentThree> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_optional_music_three_level_listview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.optional_music_three_level_item_name_tv))
				.setText(items.get(position).getName());
		return convertView;
	}
}
