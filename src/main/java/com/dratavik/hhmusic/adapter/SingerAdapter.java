package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.util.SortModel;

import java.util.List;

/**
 * Singers sorted by initial letter. The first singer of each letter carries the letter as a
 * heading.
 */
public class SingerAdapter extends BaseListAdapter<SortModel> {

	public SingerAdapter(Context context, List<SortModel> singers) {
		super(context, singers);
	}

	/** The letter of the singer at position, as a char value. */
	public int getSectionForPosition(int position) {
		return items.get(position).getSortLetter().charAt(0);
	}

	/** The first position whose letter is section, or -1 when no singer has it. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < items.size(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_optional_music_swan_listview_item, parent);
		}
		SortModel singer = items.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.optional_catalog);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(singer.getSortLetter());
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.optional_title)).setText(singer.getName());
		return convertView;
	}
}
