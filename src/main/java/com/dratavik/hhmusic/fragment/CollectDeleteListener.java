/*
 * Handles a swipe-menu tap on a collected row by sending a delete request for that row's song or
 * lyric. CollectFragment.onSuccess removes the row once the reply arrives.
 */
package com.dratavik.hhmusic.fragment;

import android.view.View;

import com.dratavik.hhmusic.util.SwipeMenuListener;

class CollectDeleteListener implements SwipeMenuListener{

	private final CollectFragment fragment;

	CollectDeleteListener(CollectFragment collectFragment) {
		fragment = collectFragment;
	}

	@Override
	public void onMenuItemClick(View v, int part, int position, int subPosition) {
		switch (subPosition) {
		case 2://删除
			// Stored so CollectFragment.onSuccess knows which row to remove. Position is used
			// directly as a worksList index, without subtracting header rows.
			fragment.position = position;
			if ("1".equals(fragment.worksList.get(position).getType())) {
				fragment.api.deleteSong(fragment.worksList.get(position).getId(), "0", "requestDeleteSong");
			} else {
				fragment.api.deleteLyric(fragment.worksList.get(position).getId(), "0", "requestDeleteLyric");
			}
			break;

		default:
			break;
		}
	}

}
