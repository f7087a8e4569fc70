package com.dratavik.hhmusic.adapter;

import android.content.Context;

import com.dratavik.hhmusic.activity.R;

/**
 * 伴奏主题格子: the same icon-and-title cell as the lyric categories, in the music layout.
 */
public class ThemeAdapter extends LyricWordAdapter {

	public ThemeAdapter(Context context, String[] titles, int[] icons) {
		super(context, titles, icons, R.layout.activity_optional_music_item,
				R.id.optional_music_theme_iv, R.id.optional_music_theme_tv);
	}
}
