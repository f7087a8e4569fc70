/*
 * Opens OptionalMusicThreeLevelActivity for the singer tapped in OptionalMusicSwanActivity's
 * sorted list. It passes the singer's code and the big image URL found for that code in
 * singerList.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dratavik.hhmusic.bean.AccompanimentSecond;
import com.dratavik.hhmusic.util.SortModel;

/** Opens the songs of the tapped singer, with the singer's picture as the header. */
class SingerItemClickListener implements AdapterView.OnItemClickListener {
    final OptionalMusicSwanActivity activity;

    SingerItemClickListener(OptionalMusicSwanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes sortList, so the list view must show sortList in this same order.
        SortModel singer = activity.sortList.get(position);
        Intent intent = new Intent(activity, OptionalMusicThreeLevelActivity.class);
        intent.putExtra("code", singer.getCode());
        // The first singerList entry with an equal code supplies the image. With a null code or no
        // match, imgurl is left out of the intent.
        for (AccompanimentSecond item : activity.singerList) {
            if (singer.getCode() != null && singer.getCode().equals(item.getCode())) {
                intent.putExtra("imgurl", item.getBigimgurl());
                break;
            }
        }
        activity.startActivity(intent);
    }
}
