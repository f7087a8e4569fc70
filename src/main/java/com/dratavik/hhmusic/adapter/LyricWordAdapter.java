/*
 * Binds a grid of lyric categories from two parallel arrays: the titles become the item list, and
 * the icons are indexed by the same position.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;

import java.util.Arrays;

/**
 * 歌词分类格子: cell i shows icons[i] above titles[i].
 */
public class LyricWordAdapter extends BaseListAdapter<String> {
	private final int[] icons;
	/**
	 * The layout and view ids are fields, so the same binding works for any layout with one image
	 * view and one text view.
	 */
	private final int layout, iconId, titleId;

	public LyricWordAdapter(Context context, String[] titles, int[] icons) {
		this(context, titles, icons, R.layout.activity_optional_lyric_item,
				R.id.optional_word_fashion_iv, R.id.optional_word_fashion_tv);
	}

	/**
	 * Lets code in this package supply another layout; icons needs at least as many entries as
	 * titles, because position indexes both.
	 */
	LyricWordAdapter(Context context, String[] titles, int[] icons, int layout, int iconId, int titleId) {
		super(context, Arrays.asList(titles));
		this.icons = icons;
		this.layout = layout;
		this.iconId = iconId;
		this.titleId = titleId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(layout, parent);
		}
		((ImageView) convertView.findViewById(iconId)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(titleId)).setText(items.get(position));
		return convertView;
	}
}
