/*
 * Lists accompaniments, one row per item showing only its name; BaseListAdapter supplies the count
 * and the items.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.AccompanimentThree;

import java.util.List;

/**
 * 伴奏列表: one row per accompaniment, named.
 */
public class AccompanimentAdapter extends BaseListAdapter<AccompanimentThree> {

	public AccompanimentAdapter(Context context, List<AccompanimentThree> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its name text is reset. No holder is kept, so
		// findViewById runs on every call.
		if (convertView == null) {
			convertView = inflate(R.layout.activity_optional_music_three_level_listview_item, parent);
		}
		((TextView) convertView.findViewById(R.id.optional_music_three_level_item_name_tv))
				.setText(items.get(position).getName());
		return convertView;
	}
}
