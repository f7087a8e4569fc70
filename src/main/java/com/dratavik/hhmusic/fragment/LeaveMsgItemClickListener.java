package com.dratavik.hhmusic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dratavik.hhmusic.activity.ChatActivity;

class LeaveMsgItemClickListener implements AdapterView.OnItemClickListener{

	private final LeaveMsgFragment ftr;

	LeaveMsgItemClickListener(LeaveMsgFragment leaveMsgFragment) {
		ftr = leaveMsgFragment;
	}

	/**
	 * Header views are subtracted from the position to index leaveMsgs. The row's id and username
	 * open the chat screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = ftr.listView.getHeaderViewsCount();
		int index = position-headerCount;
		Intent intent = new Intent(ftr.getActivity(), ChatActivity.class);
		intent.putExtra("userid",ftr.leaveMsgs.get(index).getId()); // 对应的userid
		intent.putExtra("title",ftr.leaveMsgs.get(index).getUsername());
		ftr.startActivity(intent);
	}

}
