/*
 * Binds one rank list that holds either lyrics or songs, chosen once in the constructor from the
 * rank index. Count, item lookup and row binding all read the chosen list. Each row shows a place
 * number starting at 1, a title, the uploader's name and an avatar loaded through ImageLoader with
 * a default picture.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.HotRankListBean;
import com.dratavik.hhmusic.bean.HotRankLrcBean;
import com.dratavik.hhmusic.util.ImageLoader;

import java.util.List;

/**
 * Rank list rows: lyrics for index 2 and 3, songs otherwise. Only the list of that kind is read;
 * the other one may be null.
 */
public class HotRankListAdapter extends BaseAdapter {
	private final Context context;
	private final List<HotRankListBean> songs;
	private final List<HotRankLrcBean> lyrics;
	private final boolean showLyrics;

	public HotRankListAdapter(Context context, List<HotRankListBean> songs, List<HotRankLrcBean> lyrics, int index) {
		this.context = context;
		this.songs = songs;
		this.lyrics = lyrics;
		// Index 2 or 3 selects lyrics; any other index, such as 0, 1 or 4, selects songs.
		showLyrics = index == 2 || index == 3;
	}

	@Override
	public int getCount() {
		List<?> rows = showLyrics ? lyrics : songs;
		// A null list counts as empty, so the view shows no rows.
		return rows == null ? 0 : rows.size();
	}

	@Override
	public Object getItem(int position) {
		return showLyrics ? lyrics.get(position) : songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; reused rows take the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_hotrank_item, parent, false);
			holder = new ViewHolder();
			holder.num = (TextView) convertView.findViewById(R.id.hotrank_num_tv);
			holder.name = (TextView) convertView.findViewById(R.id.hotrank_name_tv);
			holder.nick = (TextView) convertView.findViewById(R.id.hotrank_nick_tv);
			holder.photo = (ImageView) convertView.findViewById(R.id.hotrank_photo_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both bean kinds provide the same three values, so the view updates below are shared.
		String name, nick, avator;
		if (showLyrics) {
			HotRankLrcBean lyric = lyrics.get(position);
			name = lyric.getName();
			nick = lyric.getUsername();
			avator = lyric.getAvator();
		} else {
			HotRankListBean song = songs.get(position);
			name = song.getName();
			nick = song.getUsername();
			avator = song.getAvator();
		}
		// Place numbers start at 1: the first row shows 1 and the tenth shows 10.
		holder.num.setText(String.valueOf(position + 1));
		holder.name.setText(name);
		holder.nick.setText(nick);
		ImageLoader.getInstance(context).displayImage(holder.photo, avator, R.drawable.hotrank_default);
		return convertView;
	}

	static class ViewHolder {
		TextView num;
		TextView name;
		TextView nick;
		ImageView photo;
	}
}
