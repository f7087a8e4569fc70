/*
 * items, held by BaseListAdapter, back the rows. updateListView swaps in another list, and
 * getPositionForSection lets a letter index jump to the first row with that letter, which needs
 * the list sorted by sortname. getView reuses rows through a ViewHolder kept in the row's tag and
 * hands the avatar to ImageLoader with a default picture.
 */
package com.dratavik.hhmusic.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.adapter.BaseListAdapter;
import com.dratavik.hhmusic.bean.FriendsHaveBean;

import java.util.List;

/**
 * Followed users sorted by initial letter (sortname), one fixed-height row each: avatar, name and
 * the works, lyrics and fans counts.
 */
public class FriendsHaveAdapter extends BaseListAdapter<FriendsHaveBean> {

	public FriendsHaveAdapter(Context context, List<FriendsHaveBean> friends) {
		super(context, friends);
	}

	/** Shows another (filtered) list. */
	public void updateListView(List<FriendsHaveBean> list) {
		// The list is taken as is, not copied.
		items = list;
		notifyDataSetChanged();
	}

	/** The first position whose letter is section, or -1 when no friend has it. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < items.size(); i++) {
			// Compares the char code of the first letter with section, so section 'B' (66) matches
			// "Bo". A linear scan; every sortname must be non-empty or charAt throws.
			if (items.get(i).getSortname().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_friends_listview_item, parent);
			// The views are looked up once per new row; recycled rows reuse the holder.
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		FriendsHaveBean friend = items.get(position);
		// Every field is set on each call because a recycled row still shows the previous friend.
		// ImageLoader shows the default until this URL loads and drops older results for the same
		// view.
		ImageLoader.getInstance(context).displayImage(holder.head, friend.getFriends_item_head_iv(), R.drawable.friends_none_head);
		holder.name.setText(friend.getFriends_item_name_tv());
		// String.valueOf is needed because setText(int) would take the count as a resource id.
		holder.works.setText(String.valueOf(friend.getFriends_item_production_tv()));
		holder.words.setText(String.valueOf(friend.getFriends_item_words_tv()));
		holder.fans.setText(String.valueOf(friend.getFriends_item_fans_tv()));
		return convertView;
	}

	static class ViewHolder {
		final ImageView head;
		final TextView name;
		final TextView works;
		final TextView words;
		final TextView fans;

		ViewHolder(View row) {
			head = (ImageView) row.findViewById(R.id.friends_item_head_iv);
			name = (TextView) row.findViewById(R.id.friends_item_name_tv);
			works = (TextView) row.findViewById(R.id.friends_item_production_tv);
			words = (TextView) row.findViewById(R.id.friends_item_words_tv);
			fans = (TextView) row.findViewById(R.id.friends_item_fans_tv);
		}
	}
}
