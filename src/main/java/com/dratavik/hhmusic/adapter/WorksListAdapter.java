package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.WorksBean;

import java.util.List;

/**
 * 作品列表: name, type mark, file size, likes, favourites, plays and date of each work. Type "1"
 * is a song (its plays shown by the play icon), anything else a lyric (the lyric icon).
 */
public class WorksListAdapter extends BaseAdapter {
	final Context context;
	final List<WorksBean> works;
	private final int layout;

	public WorksListAdapter(Context context, List<WorksBean> works) {
		this(context, works, R.layout.cell_otherpersonalcenter_works);
	}

	WorksListAdapter(Context context, List<WorksBean> works, int layout) {
		this.context = context;
		this.works = works;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return works.size();
	}

	@Override
	public Object getItem(int position) {
		return works.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.flag = (ImageView) convertView.findViewById(R.id.iv_flag);
			holder.size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.like = (TextView) convertView.findViewById(R.id.tv_like);
			holder.collect = (TextView) convertView.findViewById(R.id.tv_collect);
			holder.playIcon = convertView.findViewById(R.id.iv_play);
			holder.play = (TextView) convertView.findViewById(R.id.tv_play);
			holder.lyricsIcon = convertView.findViewById(R.id.iv_lyrics);
			holder.lyrics = (TextView) convertView.findViewById(R.id.tv_lyrics);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WorksBean work = works.get(position);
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
		TextView title;
		ImageView flag;
		TextView size;
		TextView like;
		TextView collect;
		View playIcon;
		TextView play;
		View lyricsIcon;
		TextView lyrics;
		TextView time;
	}
}
