/*
 * Maps a side-bar letter to a row through the adapter's sections and jumps the singer ListView
 * there with setSelection.
 */
package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.view.SideBar;

/** Scrolls the singer list to the first name under the touched letter. */
class LetterTouchListener implements SideBar.OnTouchingLetterChangedListener {
    final OptionalMusicSwanActivity activity;

    LetterTouchListener(OptionalMusicSwanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Letters touched before the adapter is set are ignored.
        if (activity.adapter == null) {
            return;
        }
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        // A result of -1 leaves the list where it is.
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
