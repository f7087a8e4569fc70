/*
 * Toggles following for the swiped fan. Swipe-menu item 1 sends an unfollow request if the row is
 * already followed, and a follow request otherwise. FansFragment.onSuccess flips the row's flag
 * when the reply arrives.
 */
package com.dratavik.hhmusic.fragment;

import android.view.View;

import com.dratavik.hhmusic.util.SwipeMenuListener;

class FansAttentionListener implements SwipeMenuListener{

	private final FansFragment fragment;

	FansAttentionListener(FansFragment fansFragment) {
		fragment = fansFragment;
	}

	@Override
	public void onMenuItemClick(View v, int part, int position, int subPosition) {
		switch (subPosition) {
		case 1:// 加关注或者取消
			// Kept so onSuccess knows which row's flag to update. It is used directly as a friends
			// index.
			fragment.position = position;
			if (fragment.friends.get(position).isAttention()) {
				fragment.api.cancelAttentionUser(fragment.friends.get(position).getId(), "requestCancleAttentionUser");
			} else {
				fragment.api.attentionUser(fragment.friends.get(position).getId(), "requestAttentionUser");
			}
			break;

		default:
			break;
		}
	}

}
