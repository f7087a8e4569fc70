/*
 * Binds the recommended-users list: each row shows an avatar, a name, works, lyrics and fans
 * counts, and a check mark. The checked state is not stored here but in the owning
 * FriendNoneActivity's selectedIds, keyed by the user id as a string. Binding reads that set, and
 * a tap toggles the row's id in it and redraws the list.
 */
package com.dratavik.hhmusic.adapter;

import android.view.View;
import android.view.ViewGroup;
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
public class FriendsNoneAdapter extends BaseListAdapter<FriendsNoneBean> {
	/**
	 * Held as the concrete activity type because rows read and change its selectedIds.
	 */
	private final FriendNoneActivity activity;

	public FriendsNoneAdapter(FriendNoneActivity activity, List<FriendsNoneBean> users) {
		super(activity, users);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_friends_none_listview_item, parent);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		FriendsNoneBean user = items.get(position);
		// Turned into a string to match the set's entries: a user with id 42 is stored as "42".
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
				// remove returns whether the id was present; if it was not, the id is added.
				// notifyDataSetChanged then redraws every row, so each check icon follows the set.
				if (!activity.selectedIds.remove(id)) {
					activity.selectedIds.add(id);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		final ImageView check;
		final ImageView head;
		final TextView name;
		final TextView works;
		final TextView words;
		final TextView fans;

		ViewHolder(View row) {
			check = (ImageView) row.findViewById(R.id.friends_none_listview_item_select_point);
			head = (ImageView) row.findViewById(R.id.friends_none_item_head_iv);
			name = (TextView) row.findViewById(R.id.friends_none_item_name_tv);
			works = (TextView) row.findViewById(R.id.friends_none_item_production_tv);
			words = (TextView) row.findViewById(R.id.friends_none_item_words_tv);
			fans = (TextView) row.findViewById(R.id.friends_none_item_fans_tv);
		}
	}
}
