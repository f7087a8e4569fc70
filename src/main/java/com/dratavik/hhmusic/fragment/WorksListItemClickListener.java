package com.dratavik.hhmusic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dratavik.hhmusic.activity.LyricDetailActivity;
import com.dratavik.hhmusic.activity.SongDetailActivity;

/**
 * Opens the detail screen for a tapped work: type "1" starts SongDetailActivity with the id under
 * "songId", any other type starts LyricDetailActivity with it under "lyric_id".
 */
class WorksListItemClickListener implements AdapterView.OnItemClickListener {
    final WorksListFragment fragment;

    WorksListItemClickListener(WorksListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count in ListView positions, so they are subtracted before indexing works;
        // one header turns position 3 into works.get(2).
        position = position - fragment.listView.getHeaderViewsCount();
        if ("1".equals(fragment.works.get(position).getType())) {
            Intent intent = new Intent(fragment.getActivity(), SongDetailActivity.class);
            intent.putExtra("songId", fragment.works.get(position).getId());
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), LyricDetailActivity.class);
            intent.putExtra("lyric_id", fragment.works.get(position).getId());
            fragment.startActivity(intent);
        }
    }
}
