/*
 * Opens the personal center of the tapped fan, passing the fan's id as "userid" and the current
 * follow flag as "isAttention". The index is position minus header rows, so with one header,
 * position 1 opens friends.get(0).
 */
package com.dratavik.hhmusic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dratavik.hhmusic.activity.OtherMyPersonalCenterActivity;

class FansItemClickListener implements AdapterView.OnItemClickListener{

	private final FansFragment fragment;

	FansItemClickListener(FansFragment fansFragment) {
		fragment = fansFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = fragment.listView.getHeaderViewsCount();
		int index = position-headerCount;
		Intent intent = new Intent(fragment.getActivity(), OtherMyPersonalCenterActivity.class);
		intent.putExtra("userid",fragment.friends.get(index).getId());
		intent.putExtra("isAttention",fragment.friends.get(index).isAttention());
		fragment.startActivity(intent);
	}

}
