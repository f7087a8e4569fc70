package com.dratavik.hhmusic.util;

import android.view.View;

/**
 * Told by FriendsAdapter and WorksAdapter when a row's button is tapped: part 0 is the row itself,
 * 1 its swipe menu; position is the row's index in the adapter's list; subPosition names the
 * button (1 follow/unfollow, 2 delete).
 */
public interface SwipeMenuListener {
	void onMenuItemClick(View v, int part, int position, int subPosition);
}
