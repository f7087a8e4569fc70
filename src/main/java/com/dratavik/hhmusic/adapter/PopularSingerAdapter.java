/*
 * Binds the popular singer list and its follow buttons. Each row shows a rank badge, an avatar, a
 * name, works, likes and fans counts, and a follow icon. A tap first checks the stored user id for
 * the logged-out value. It then posts a follow or unfollow message to the screen's handler and
 * flips the bean's state at once, so the icon changes without waiting for any reply.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
public class PopularSingerAdapter extends BaseListAdapter<RelevantFriendsBean> {
	/**
	 * The text "-1" here is treated as not logged in.
	 */
	private final String userId;
	private final Handler handler;

	public PopularSingerAdapter(Context context, List<RelevantFriendsBean> singers, String userId, Handler handler) {
		super(context, singers);
		this.userId = userId;
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_popularity_singer_item, parent);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final RelevantFriendsBean singer = items.get(position);
		int rank = singer.getMingci();
		holder.number.setText(String.valueOf(rank));
		// Ranks 1 to 3 get their own badge backgrounds; every other rank, including 0 and anything
		// above 3, gets the plain shell.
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
				// When logged out, only a toast is shown: nothing is sent and the icon keeps its
				// state.
				if ("-1".equals(userId)) {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					return;
				}
				Message msg = handler.obtainMessage(2, Integer.valueOf(singer.getId()));
				// arg1 is taken from the state before the flip: a followed singer sends 0, then
				// becomes unfollowed and shows the unattention icon.
				msg.arg1 = singer.isAttention() ? 0 : 1;
				msg.sendToTarget();
				singer.setAttention(!singer.isAttention());
				// Redraws every row so the flipped icon appears.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * The seven views of one row, looked up once per inflated view.
	 */
	static class ViewHolder {
		final TextView number;
		final ImageView head;
		final TextView name;
		final TextView songs;
		final TextView zans;
		final TextView fans;
		final ImageView attention;

		ViewHolder(View row) {
			number = (TextView) row.findViewById(R.id.popular_singer_number_tv);
			head = (ImageView) row.findViewById(R.id.popular_singer_item_head_iv);
			name = (TextView) row.findViewById(R.id.popular_singer__item_name_tv);
			songs = (TextView) row.findViewById(R.id.popular_singer__item_production_tv);
			zans = (TextView) row.findViewById(R.id.popular_singer__item_words_tv);
			fans = (TextView) row.findViewById(R.id.popular_singer_item_fans_tv);
			attention = (ImageView) row.findViewById(R.id.popular_singer_attention_iv);
		}
	}
}
