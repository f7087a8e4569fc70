/*
 * Binds each WorksBean to a row of the layout chosen at construction: the public constructor uses
 * the other-user works cell, and the package-private one lets WorksAdapter supply its swipe cell.
 * A row is inflated once, with a ViewHolder kept as its tag, and is reused on later calls. The
 * work's type picks which of the play or lyric icon-and-count pairs is shown, and which one
 * receives getTinc.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.WorksBean;

import java.util.List;

/**
 * 作品列表: name, type mark, file size, likes, favourites, plays and date of each work. Type "1"
 * is a song (its plays shown by the play icon), anything else a lyric (the lyric icon).
 */
public class WorksListAdapter extends BaseListAdapter<WorksBean> {
	/**
	 * Layout inflated for new rows; it must contain every id ViewHolder looks up, since each of
	 * those views is written on every bind.
	 */
	private final int layout;

	public WorksListAdapter(Context context, List<WorksBean> works) {
		this(context, works, R.layout.cell_otherpersonalcenter_works);
	}

	WorksListAdapter(Context context, List<WorksBean> works, int layout) {
		super(context, works);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only fresh rows are inflated; a recycled row keeps its holder and old values, so every
		// field, both visibility pairs included, is set again below or the previous work's data
		// would show.
		if (convertView == null) {
			convertView = inflate(layout, parent);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		WorksBean work = items.get(position);
		// Compared as a string constant first, so a null type counts as a lyric.
		boolean song = "1".equals(work.getType());
		holder.title.setText(work.getName());
		holder.flag.setImageResource(song ? R.drawable.music_song_note : R.drawable.optional_word_listview_wordicon);
		holder.size.setText(work.getFileSize());
		holder.like.setText(String.valueOf(work.getZanc()));
		holder.collect.setText(String.valueOf(work.getFavc()));
		int playVisibility = song ? View.VISIBLE : View.GONE;
		int lyricsVisibility = song ? View.GONE : View.VISIBLE;
		holder.playIcon.setVisibility(playVisibility);
		holder.play.setVisibility(playVisibility);
		holder.lyricsIcon.setVisibility(lyricsVisibility);
		holder.lyrics.setVisibility(lyricsVisibility);
		(song ? holder.play : holder.lyrics).setText(work.getTinc());
		holder.time.setText(work.getSaveTime());
		return convertView;
	}

	static class ViewHolder {
		final TextView title;
		final ImageView flag;
		final TextView size;
		final TextView like;
		final TextView collect;
		final View playIcon;
		final TextView play;
		final View lyricsIcon;
		final TextView lyrics;
		final TextView time;

		ViewHolder(View row) {
			title = (TextView) row.findViewById(R.id.tv_title);
			flag = (ImageView) row.findViewById(R.id.iv_flag);
			size = (TextView) row.findViewById(R.id.tv_size);
			like = (TextView) row.findViewById(R.id.tv_like);
			collect = (TextView) row.findViewById(R.id.tv_collect);
			playIcon = row.findViewById(R.id.iv_play);
			play = (TextView) row.findViewById(R.id.tv_play);
			lyricsIcon = row.findViewById(R.id.iv_lyrics);
			lyrics = (TextView) row.findViewById(R.id.tv_lyrics);
			time = (TextView) row.findViewById(R.id.tv_time);
		}
	}
}
