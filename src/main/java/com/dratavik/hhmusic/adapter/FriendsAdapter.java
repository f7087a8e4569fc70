/*
 * Serves two screens, chosen by constructor: a flat list of fans or followed users drawn by
 * getView, and an expandable invite list whose groups come from setGroups and whose child rows
 * each hold a grid built by PickAdapter. Picks are stored as positions in two sets owned by the
 * outer adapter, so they outlive the grids and survive redraws. invite reads the set for its group
 * and maps each position back to a contact or recommended user. Group 0 always reads the contacts
 * and every other group the recommended users, so the contacts group belongs first in setGroups.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.activity.InviteFriendsSendMsg;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.FriendsNoneBean;
import com.dratavik.hhmusic.bean.LianxirenBean;
import com.dratavik.hhmusic.bean.RelevantFriendsBean;
import com.dratavik.hhmusic.util.ImageLoader;
import com.dratavik.hhmusic.util.SwipeMenuListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Two lists of people.
 * <p>
 * Built with a list of RelevantFriendsBean it is the fans / followed list: avatar, name, works,
 * lyrics and fans counts, and a follow button that reports subPosition 1 to the
 * SwipeMenuListener (its icon offers to unfollow a followed user and to follow anyone else).
 * <p>
 * Built with the phone contacts and the recommended users it is the invite screen's expandable
 * list: group 0 the contacts, group 1 the recommended users, each child a grid of people to pick.
 * The group's invite button opens InviteFriendsSendMsg with the picked phone numbers
 * ("phoneNumberList", "fromPhoneNumber" 1) or user ids ("usersID_list", "fromUsersID" 2).
 */
public class FriendsAdapter extends BaseListAdapter<RelevantFriendsBean> implements ExpandableListAdapter {
	/**
	 * Columns of each invite grid, and the divisor when getChildView works out the grid height.
	 */
	private static final int GRID_COLUMNS = 4;

	/**
	 * Called without a null check when a follow icon is tapped, so it must be set before fans rows
	 * can be tapped.
	 */
	private SwipeMenuListener listener;

	/**
	 * Feeds group 0; left null by the fans constructor, so the invite methods work only after the
	 * contacts constructor.
	 */
	private List<LianxirenBean> contacts;
	private List<FriendsNoneBean> recommends;
	/**
	 * Starts empty, so getGroupCount is 0 until setGroups supplies the groups.
	 */
	private List<FriendGroup> groups = new ArrayList<FriendGroup>();
	/**
	 * A TreeSet, so invite walks picks in ascending order: picking 5 and then 2 sends contacts 2
	 * and 5 in that order.
	 */
	private final Set<Integer> pickedContacts = new TreeSet<Integer>();
	private final Set<Integer> pickedUsers = new TreeSet<Integer>();

	/** A group of the invite list: its title and its children (one grid each). */
	public static class FriendGroup {
		public String title;
		/**
		 * Each entry becomes one grid row; only the number of entries is used, not their text.
		 */
		public List<String> children = new ArrayList<String>();
	}

	public FriendsAdapter(Context context, List<RelevantFriendsBean> friends) {
		super(context, friends);
	}

	public FriendsAdapter(Context context, ArrayList<LianxirenBean> contacts, List<FriendsNoneBean> recommends) {
		super(context, null);
		this.contacts = contacts;
		this.recommends = recommends;
	}

	public void setSwipeMenuListener(SwipeMenuListener listener) {
		this.listener = listener;
	}

	public List<FriendGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<FriendGroup> groups) {
		this.groups = groups;
	}

	// ---- fans / followed list ----

	@Override
	public int getCount() {
		// Uses the group count when items is null.
		return items != null ? items.size() : groups.size();
	}

	/**
	 * A tap only forwards the position to the listener; the icon changes only after the bean's
	 * attention flag changes and the row is redrawn.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.cell_personalcenter_fans, parent);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		RelevantFriendsBean friend = items.get(position);
		ImageLoader.getInstance(context).displayImage(holder.head, friend.getAvator(),
				R.drawable.personalcenter_topview_default_head);
		holder.name.setText(friend.getUsername());
		holder.works.setText(String.valueOf(friend.getSongc()));
		holder.lyrics.setText(String.valueOf(friend.getFavc()));
		holder.fans.setText(String.valueOf(friend.getFansc()));
		holder.attention.setImageResource(friend.isAttention() ? R.drawable.personalcenter_attention_cancle
				: R.drawable.personalcenter_attention_add);
		// Rebound on every bind, so a reused row reports its current position rather than its
		// previous one.
		holder.attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMenuItemClick(v, 0, position, 1);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		final ImageView head;
		final TextView name;
		final TextView works;
		final TextView lyrics;
		final TextView fans;
		final ImageView attention;

		ViewHolder(View row) {
			head = (ImageView) row.findViewById(R.id.iv_header);
			name = (TextView) row.findViewById(R.id.tv_name);
			works = (TextView) row.findViewById(R.id.tv_fans_works);
			lyrics = (TextView) row.findViewById(R.id.tv_fans_lyrics);
			fans = (TextView) row.findViewById(R.id.tv_fans_people);
			attention = (ImageView) row.findViewById(R.id.iv_attention_operate);
		}
	}

	// ---- invite list ----

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * The invite button is rebound on every call, so a reused group view invites the group it now
	 * shows.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_invite_friends_grouview, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_phone_adressbook)).setImageResource(
				groupPosition == 0 ? R.drawable.invitefriends_phone_adressbook : R.drawable.invitefriends_recommend);
		((TextView) convertView.findViewById(R.id.invitefriends_group_tv)).setText(groups.get(groupPosition).title);
		convertView.findViewById(R.id.iv_group_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invite(groupPosition);
			}
		});
		return convertView;
	}

	/**
	 * Creates a new PickAdapter on every bind; check marks survive because they are read from the
	 * outer sets.
	 */
	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_invite_friends_expandable_mygridview,
					parent, false);
		}
		final PickAdapter pickAdapter = new PickAdapter(groupPosition);
		GridView grid = (GridView) convertView.findViewById(R.id.GridView_toolbar);
		grid.setNumColumns(GRID_COLUMNS);
		grid.setAdapter(pickAdapter);
		// The grid sits inside a list row, so it is made tall enough to show every row itself.
		int rows = (pickAdapter.getCount() + GRID_COLUMNS - 1) / GRID_COLUMNS;
		int rowHeight = 0;
		if (rows > 0) {
			// The first cell is measured with no size limit, and its height is used for every row.
			View item = pickAdapter.getView(0, null, grid);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = item.getMeasuredHeight();
		}
		grid.getLayoutParams().height = rows * rowHeight + grid.getPaddingTop() + grid.getPaddingBottom();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles the pick: remove succeeds for a picked position, otherwise the position
				// is added; the grid is then redrawn to move its check mark.
				Set<Integer> picked = picked(groupPosition);
				if (!picked.remove(position)) {
					picked.add(position);
				}
				pickAdapter.notifyDataSetChanged();
			}
		});
		convertView.findViewById(R.id.invite_friends_MyGridView_cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picked(groupPosition).clear();
				pickAdapter.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Child ids carry the top bit and group ids do not, so the two never collide; group 1,
		// child 3 gives 0x8000000100000003.
		return 0x8000000000000000L | ((groupId & 0x7FFFFFFF) << 32) | (childId & 0xFFFFFFFF);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return (groupId & 0x7FFFFFFF) << 32;
	}

	private Set<Integer> picked(int groupPosition) {
		return groupPosition == 0 ? pickedContacts : pickedUsers;
	}

	/**
	 * Maps each picked position to a contact's phone number in group 0 or a recommended user's id
	 * as text elsewhere, then starts the message screen with that list.
	 */
	private void invite(int groupPosition) {
		Set<Integer> picked = picked(groupPosition);
		// With nothing picked, only a toast is shown and no screen starts.
		if (picked.isEmpty()) {
			Toast.makeText(context, "请先选择要邀请的好友", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<String> values = new ArrayList<String>();
		for (int i : picked) {
			values.add(groupPosition == 0 ? contacts.get(i).getPhonenumber() : recommends.get(i).getId() + "");
		}
		Intent intent = new Intent(context, InviteFriendsSendMsg.class);
		if (groupPosition == 0) {
			intent.putStringArrayListExtra("phoneNumberList", values);
			intent.putExtra("fromPhoneNumber", 1);
		} else {
			intent.putStringArrayListExtra("usersID_list", values);
			intent.putExtra("fromUsersID", 2);
		}
		context.startActivity(intent);
	}

	/** The people of one invite group; a picked person carries the check mark. */
	private class PickAdapter extends BaseAdapter {
		private final int group;

		PickAdapter(int group) {
			this.group = group;
		}

		@Override
		public int getCount() {
			// Group 0 counts contacts and any other group recommended users, matching picked().
			return group == 0 ? contacts.size() : recommends.size();
		}

		@Override
		public Object getItem(int position) {
			return group == 0 ? contacts.get(position) : recommends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_invite_friends_expandabel_item,
						parent, false);
			}
			ImageView head = (ImageView) convertView.findViewById(R.id.item_image);
			TextView name = (TextView) convertView.findViewById(R.id.item_text);
			if (group == 0) {
				LianxirenBean contact = contacts.get(position);
				// Both branches set the image, so a reused cell never keeps the previous contact's
				// photo.
				if (contact.getHeadimage() != null) {
					head.setImageBitmap(contact.getHeadimage());
				} else {
					head.setImageResource(R.drawable.invitefriends_headimg);
				}
				name.setText(contact.getPhonename());
			} else {
				FriendsNoneBean user = recommends.get(position);
				ImageLoader.getInstance(context).displayImage(head, user.getAvator(), R.drawable.invitefriends_headimg);
				name.setText(user.getUsername());
			}
			// INVISIBLE keeps the mark's space, so checking a cell does not change its size.
			convertView.findViewById(R.id.attention).setVisibility(
					picked(group).contains(position) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
