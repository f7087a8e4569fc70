/*
 * Binds the lyric list: each row shows a lyric's name, its use, like and dislike counts, and its
 * save time, with the row's views cached in a ViewHolder.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.LyricsSecond;

import java.util.List;

/**
 * 歌词列表: name, times used, likes, dislikes and the date of each lyric.
 */
public class LyricsAdapter extends BaseListAdapter<LyricsSecond> {

	public LyricsAdapter(Context context, List<LyricsSecond> lyrics) {
		super(context, lyrics);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_optional_lyric_listview_item, parent);
			// The holder is made only for a new row view; reused views carry it in their tag.
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Each field is set on every bind, so a reused row shows nothing left over from its
		// previous lyric.
		LyricsSecond lyric = items.get(position);
		holder.title.setText(lyric.getName());
		holder.plays.setText(lyric.getShinc());
		holder.likes.setText(lyric.getZanc());
		holder.unlikes.setText(lyric.getCaic());
		holder.time.setText(lyric.getSaveTime());
		return convertView;
	}

	/**
	 * The five text views of one row, looked up once per inflated view.
	 */
	static class ViewHolder {
		final TextView title;
		final TextView plays;
		final TextView likes;
		final TextView unlikes;
		final TextView time;

		ViewHolder(View row) {
			title = (TextView) row.findViewById(R.id.optional_word_listview_item_tittle);
			plays = (TextView) row.findViewById(R.id.optional_word_listview_item_play_tv);
			likes = (TextView) row.findViewById(R.id.optional_word_listview_like_tv);
			unlikes = (TextView) row.findViewById(R.id.optional_word_listview_unlike_tv);
			time = (TextView) row.findViewById(R.id.optional_word_listview_item_time_tv);
		}
	}
}
