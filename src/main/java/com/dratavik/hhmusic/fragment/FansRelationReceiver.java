package com.dratavik.hhmusic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * FansFragment registers this receiver for the relation-list refresh action.
 */
class FansRelationReceiver extends BroadcastReceiver{

	private final FansFragment ftr;

	FansRelationReceiver(FansFragment fansFragment) {
		ftr = fansFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ftr.api != null) {
			ftr.offset = 0;
			ftr.api.getFansList(ftr.userId, ftr.offset, ftr.pageSize, "MyFansList");
		}
	}

}
