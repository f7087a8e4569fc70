package com.dratavik.hhmusic.fragment;

import android.view.View;

import com.dratavik.hhmusic.util.SwipeMenuListener;

class FansAttentionListener implements SwipeMenuListener{

	private final FansFragment ftr;

	FansAttentionListener(FansFragment fansFragment) {
		ftr = fansFragment;
	}

	@Override
	public void onMenuItemClick(View v, int part, int position, int subPosition) {
		switch (subPosition) {
		// The index is saved so onSuccess updates this row. A followed user is unfollowed, anyone
		// else is followed.
		case 1:// 加关注或者取消
			ftr.position = position;
			if (ftr.friends.get(position).isAttention()) {
				ftr.api.cancelAttentionUser(ftr.friends.get(position).getId(), "requestCancleAttentionUser");
			} else {
				ftr.api.attentionUser(ftr.friends.get(position).getId(), "requestAttentionUser");
			}
			break;

		default:
			break;
		}
	}

}
