/*
 * Handles swipe-menu buttons on the works list; only button id 2 acts, deleting the work at that
 * position as a song when its type is "1" and as a lyric otherwise.
 */
package com.dratavik.hhmusic.fragment;

import android.view.View;

import com.dratavik.hhmusic.util.SwipeMenuListener;

class MyWorksMenuListener implements SwipeMenuListener {
    final MyWorksFragment fragment;

    MyWorksMenuListener(MyWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(View view, int part, int position, int buttonId) {
        switch (buttonId) {
            case 2:
                // Stored so the delete response can remove the same row from works.
                fragment.selectedPosition = position;
                if ("1".equals(fragment.works.get(position).getType())) {
                    fragment.requester.deleteSong(fragment.works.get(position).getId(), "1", "requestDeleteSong");
                } else {
                    fragment.requester.deleteLyric(fragment.works.get(position).getId(), "1", "requestDeleteLyric");
                }
                break;
            default:
                break;
        }
    }
}
