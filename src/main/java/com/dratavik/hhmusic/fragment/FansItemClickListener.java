package com.dratavik.hhmusic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dratavik.hhmusic.activity.OtherMyPersonalCenterActivity;

class FansItemClickListener implements AdapterView.OnItemClickListener{

	private final FansFragment ftr;

	FansItemClickListener(FansFragment fansFragment) {
		ftr = fansFragment;
	}

	/**
	 * Header views are subtracted from the click position to index friends. The row's id and
	 * follow flag are passed to the profile screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = ftr.listView.getHeaderViewsCount();
		int index = position-headerCount;
		Intent intent = new Intent(ftr.getActivity(), OtherMyPersonalCenterActivity.class);
		intent.putExtra("userid",ftr.friends.get(index).getId());
		intent.putExtra("isAttention",ftr.friends.get(index).isAttention());
		ftr.startActivity(intent);
	}

}
