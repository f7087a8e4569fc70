package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;

/**
 * 歌词分类格子: cell i shows icons[i] above titles[i].
 */
public class LyricWordAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final String[] titles;
	private final int[] icons;
	private final int layout, iconId, titleId;

	public LyricWordAdapter(Context context, String[] titles, int[] icons) {
		this(context, titles, icons, R.layout.activity_optional_lyric_item,
				R.id.optional_word_fashion_iv, R.id.optional_word_fashion_tv);
	}

	LyricWordAdapter(Context context, String[] titles, int[] icons, int layout, int iconId, int titleId) {
		inflater = LayoutInflater.from(context);
		this.titles = titles;
		this.icons = icons;
		this.layout = layout;
		this.iconId = iconId;
		this.titleId = titleId;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		((ImageView) convertView.findViewById(iconId)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(titleId)).setText(titles[position]);
		return convertView;
	}
}
