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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		int mcount = ftr.listView.getHeaderViewsCount();
		int index = arg2-mcount;
		Intent intent = new Intent(ftr.getActivity(), ChatActivity.class);
		intent.putExtra("userid",ftr.leaveMsgs.get(index).getId()); // 对应的userid
		intent.putExtra("title",ftr.leaveMsgs.get(index).getUsername());
		ftr.startActivity(intent);
	}

}
