package com.dratavik.hhmusic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dratavik.hhmusic.activity.LyricDetailActivity;
import com.dratavik.hhmusic.activity.SongDetailActivity;

class CollectItemClickListener implements AdapterView.OnItemClickListener{
	
	private final CollectFragment ftr;

	CollectItemClickListener(CollectFragment collectFragment) {
		ftr = collectFragment;
	}

	/**
	 * The click position counts header views, so they are subtracted to index worksList. Type "1"
	 * opens the song screen; any other type opens the lyric screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = ftr.listView.getHeaderViewsCount();
		int index = position-headerCount;
		if("1".equals(ftr.worksList.get(index).getType())){
			Intent intent = new Intent(ftr.getActivity(),SongDetailActivity.class);
			intent.putExtra("songId", ftr.worksList.get(index).getId());//参数：songid
			ftr.startActivity(intent);
		}else{
			Intent intent = new Intent(ftr.getActivity(),LyricDetailActivity.class);
			intent.putExtra("lyric_id", ftr.worksList.get(index).getId());//lyric_id
			ftr.startActivity(intent);
		}
	}

}
