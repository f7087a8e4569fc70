/*
 * Opens the detail screen for a tapped collected row. Rows of type "1" go to SongDetailActivity
 * with "songId"; all other rows go to LyricDetailActivity with "lyric_id".
 */
package com.dratavik.hhmusic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dratavik.hhmusic.activity.LyricDetailActivity;
import com.dratavik.hhmusic.activity.SongDetailActivity;

class CollectItemClickListener implements AdapterView.OnItemClickListener{
	
	private final CollectFragment fragment;

	CollectItemClickListener(CollectFragment collectFragment) {
		fragment = collectFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = fragment.listView.getHeaderViewsCount();
		// Header rows count in the ListView position but not in worksList; with one header,
		// position 1 maps to index 0.
		int index = position-headerCount;
		if("1".equals(fragment.worksList.get(index).getType())){
			Intent intent = new Intent(fragment.getActivity(),SongDetailActivity.class);
			intent.putExtra("songId", fragment.worksList.get(index).getId());//参数：songid
			fragment.startActivity(intent);
		}else{
			Intent intent = new Intent(fragment.getActivity(),LyricDetailActivity.class);
			intent.putExtra("lyric_id", fragment.worksList.get(index).getId());//lyric_id
			fragment.startActivity(intent);
		}
	}

}
