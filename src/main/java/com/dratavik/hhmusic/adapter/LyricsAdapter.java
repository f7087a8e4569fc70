package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.LyricsSeconde;

import java.util.List;

/**
 * 歌词列表: name, times used, likes, dislikes and the date of each lyric.
 */
public class LyricsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<LyricsSeconde> lyrics;

	public LyricsAdapter(Context context, List<LyricsSeconde> lyrics) {
		inflater = LayoutInflater.from(context);
		this.lyrics = lyrics;
	}

	@Override
	public int getCount() {
		return lyrics.size();
	}

	@Override
	public Object getItem(int position) {
		return lyrics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_optional_lyric_listview_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.optional_word_listview_item_tittle);
			holder.plays = (TextView) convertView.findViewById(R.id.optional_word_listview_item_play_tv);
			holder.likes = (TextView) convertView.findViewById(R.id.optional_word_listview_like_tv);
			holder.unlikes = (TextView) convertView.findViewById(R.id.optional_word_listview_unlike_tv);
			holder.time = (TextView) convertView.findViewById(R.id.optional_word_listview_item_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LyricsSeconde lyric = lyrics.get(position);
		holder.title.setText(lyric.getName());
		holder.plays.setText(lyric.getShinc());
		holder.likes.setText(lyric.getZanc());
		holder.unlikes.setText(lyric.getCaic());
		holder.time.setText(lyric.getSaveTime());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView plays;
		TextView likes;
		TextView unlikes;
		TextView time;
	}
}
