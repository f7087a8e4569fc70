/*
 * Opens a chat for the tapped message, passing its id as "userid" and its username as "title". The
 * list position minus header rows gives the leaveMsgs index; with no headers, the two are equal.
 */
package com.dratavik.hhmusic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dratavik.hhmusic.activity.ChatActivity;

class LeaveMsgItemClickListener implements AdapterView.OnItemClickListener{

	private final LeaveMsgFragment fragment;

	LeaveMsgItemClickListener(LeaveMsgFragment leaveMsgFragment) {
		fragment = leaveMsgFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = fragment.listView.getHeaderViewsCount();
		int index = position-headerCount;
		Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
		intent.putExtra("userid",fragment.leaveMsgs.get(index).getId()); // 对应的userid
		intent.putExtra("title",fragment.leaveMsgs.get(index).getUsername());
		fragment.startActivity(intent);
	}

}
