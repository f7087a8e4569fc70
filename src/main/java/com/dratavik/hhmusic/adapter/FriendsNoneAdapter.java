package com.dratavik.hhmusic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.FriendNoneActivity;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.FriendsNoneBean;
import com.dratavik.hhmusic.util.ImageLoader;

import java.util.List;

/**
 * 推荐关注: a row is checked while its id is in the screen's selectedIds; tapping a row adds or
 * removes it there, which decides whom the follow button follows.
 */
public class FriendsNoneAdapter extends BaseAdapter {
	private final FriendNoneActivity activity;
	private final List<FriendsNoneBean> users;

	public FriendsNoneAdapter(FriendNoneActivity activity, List<FriendsNoneBean> users) {
		this.activity = activity;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_friends_none_listview_item, parent, false);
			holder = new ViewHolder();
			holder.check = (ImageView) convertView.findViewById(R.id.friends_none_listview_item_select_point);
			holder.head = (ImageView) convertView.findViewById(R.id.friends_none_item_head_iv);
			holder.name = (TextView) convertView.findViewById(R.id.friends_none_item_name_tv);
			holder.works = (TextView) convertView.findViewById(R.id.friends_none_item_production_tv);
			holder.words = (TextView) convertView.findViewById(R.id.friends_none_item_words_tv);
			holder.fans = (TextView) convertView.findViewById(R.id.friends_none_item_fans_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendsNoneBean user = users.get(position);
		final String id = user.getId() + "";
		holder.check.setImageResource(activity.selectedIds.contains(id) ? R.drawable.friends_none_checked
				: R.drawable.friends_none_unchecked);
		ImageLoader.getInstance(activity).displayImage(holder.head, user.getAvator(), R.drawable.friends_none_head);
		holder.name.setText(user.getUsername());
		holder.works.setText(String.valueOf(user.getSongc()));
		holder.words.setText(String.valueOf(user.getFavc()));
		holder.fans.setText(String.valueOf(user.getFansc()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!activity.selectedIds.remove(id)) {
					activity.selectedIds.add(id);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView check;
		ImageView head;
		TextView name;
		TextView works;
		TextView words;
		TextView fans;
	}
}
