package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.RelevantFriendsBean;
import com.dratavik.hhmusic.util.ImageLoader;

import java.util.List;

/**
 * 人气歌手: rank, avatar, name, works, likes, fans and a follow button. The button posts what=2
 * (a user) to the screen's handler with obj = the singer's id as an Integer and arg1 = 1 to follow
 * or 0 to unfollow, then flips the row at once.
 */
public class PopularSingerAdapter extends BaseAdapter {
	private final Context context;
	private final List<RelevantFriendsBean> singers;
	private final String userId;
	private final Handler handler;

	public PopularSingerAdapter(Context context, List<RelevantFriendsBean> singers, String userId, Handler handler) {
		this.context = context;
		this.singers = singers;
		this.userId = userId;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return singers.size();
	}

	@Override
	public Object getItem(int position) {
		return singers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_popularity_singer_item, parent, false);
			holder = new ViewHolder();
			holder.number = (TextView) convertView.findViewById(R.id.popular_singer_number_tv);
			holder.head = (ImageView) convertView.findViewById(R.id.popular_singer_item_head_iv);
			holder.name = (TextView) convertView.findViewById(R.id.popular_singer__item_name_tv);
			holder.songs = (TextView) convertView.findViewById(R.id.popular_singer__item_production_tv);
			holder.zans = (TextView) convertView.findViewById(R.id.popular_singer__item_words_tv);
			holder.fans = (TextView) convertView.findViewById(R.id.popular_singer_item_fans_tv);
			holder.attention = (ImageView) convertView.findViewById(R.id.popular_singer_attention_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RelevantFriendsBean singer = singers.get(position);
		int rank = singer.getMingci();
		holder.number.setText(String.valueOf(rank));
		holder.number.setBackgroundResource(rank == 1 ? R.drawable.popular_singer_number_1
				: rank == 2 ? R.drawable.popular_singer_number_2
				: rank == 3 ? R.drawable.popular_singer_number_3 : R.drawable.popular_singer_number_shell);
		ImageLoader.getInstance(context).displayImage(holder.head, singer.getAvator(), R.drawable.friends_none_head);
		holder.name.setText(singer.getUsername());
		holder.songs.setText(String.valueOf(singer.getSongc()));
		holder.zans.setText(String.valueOf(singer.getZanc()));
		holder.fans.setText(String.valueOf(singer.getFansc()));
		holder.attention.setImageResource(singer.isAttention() ? R.drawable.popular_singer_attention_icon
				: R.drawable.popular_singer_unattention_icon);
		holder.attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("-1".equals(userId)) {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					return;
				}
				Message msg = handler.obtainMessage(2, Integer.valueOf(singer.getId()));
				msg.arg1 = singer.isAttention() ? 0 : 1;
				msg.sendToTarget();
				singer.setAttention(!singer.isAttention());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView number;
		ImageView head;
		TextView name;
		TextView songs;
		TextView zans;
		TextView fans;
		ImageView attention;
	}
}
