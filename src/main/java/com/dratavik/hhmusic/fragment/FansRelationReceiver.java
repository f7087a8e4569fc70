/*
 * On the relation-list broadcast, reloads the fans list from the first page. Offset 0 makes
 * FansFragment.onSuccess replace the rows rather than append.
 */
package com.dratavik.hhmusic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FansRelationReceiver extends BroadcastReceiver{

	private final FansFragment fragment;

	FansRelationReceiver(FansFragment fansFragment) {
		fragment = fansFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// api stays null until initData has run, so a broadcast before that is ignored.
		if (fragment.api != null) {
			fragment.offset = 0;
			fragment.api.getFansList(fragment.userId, fragment.offset, fragment.pageSize, "MyFansList");
		}
	}

}
