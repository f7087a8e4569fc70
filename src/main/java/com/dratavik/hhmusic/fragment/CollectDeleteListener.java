package com.dratavik.hhmusic.fragment;

import android.view.View;

import com.dratavik.hhmusic.util.SwipeMenuListener;

class CollectDeleteListener implements SwipeMenuListener{

	private final CollectFragment ftr;

	CollectDeleteListener(CollectFragment collectFragment) {
		ftr = collectFragment;
	}

	@Override
	public void onMenuItemClick(View v, int part, int position, int subPosition) {
		switch (subPosition) {
		// The row index is saved first so onSuccess can remove that row. Type "1" selects the song
		// call, any other type the lyric call.
		case 2://删除
			ftr.position = position;
			if ("1".equals(ftr.worksList.get(position).getType())) {
				ftr.api.deleteSong(ftr.worksList.get(position).getId(), "0", "requestDeleteSong");
			} else {
				ftr.api.deleteLyric(ftr.worksList.get(position).getId(), "0", "requestDeleteLyric");
			}
			break;

		default:
			break;
		}
	}

}
