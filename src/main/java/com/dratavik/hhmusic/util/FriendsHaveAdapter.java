package com.dratavik.hhmusic.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.FriendsHaveBean;

import java.util.List;

/**
 * Followed users sorted by initial letter (sortname), one fixed-height row each: avatar, name and
 * the works, lyrics and fans counts.
 */
public class FriendsHaveAdapter extends BaseAdapter {
	private final Context context;
	private List<FriendsHaveBean> friends;

	public FriendsHaveAdapter(Context context, List<FriendsHaveBean> friends) {
		this.context = context;
		this.friends = friends;
	}

	/** Shows another (filtered) list. */
	public void updateListView(List<FriendsHaveBean> list) {
		friends = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first position whose letter is section, or -1 when no friend has it. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < friends.size(); i++) {
			if (friends.get(i).getSortname().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_friends_listview_item, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.friends_item_head_iv);
			holder.name = (TextView) convertView.findViewById(R.id.friends_item_name_tv);
			holder.works = (TextView) convertView.findViewById(R.id.friends_item_production_tv);
			holder.words = (TextView) convertView.findViewById(R.id.friends_item_words_tv);
			holder.fans = (TextView) convertView.findViewById(R.id.friends_item_fans_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendsHaveBean friend = friends.get(position);
		ImageLoader.getInstance(context).displayImage(holder.head, friend.getFriends_item_head_iv(), R.drawable.friends_none_head);
		holder.name.setText(friend.getFriends_item_name_tv());
		holder.works.setText(String.valueOf(friend.getFriends_item_production_tv()));
		holder.words.setText(String.valueOf(friend.getFriends_item_words_tv()));
		holder.fans.setText(String.valueOf(friend.getFriends_item_fans_tv()));
		return convertView;
	}

	static class ViewHolder {
		ImageView head;
		TextView name;
		TextView works;
		TextView words;
		TextView fans;
	}
}
