package com.dratavik.hhmusic.activity;

import android.widget.ListView;

import com.dratavik.hhmusic.view.SideBar;

/**
 * The list is stretched inside a ScrollView, so a letter scrolls the ScrollView to the first row of
 * that section rather than selecting the row.
 */
class FriendsLetterChangedListener implements SideBar.OnTouchingLetterChangedListener {
    final FriendsHaveActivity activity;

    FriendsLetterChangedListener(FriendsHaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position = activity.friendsAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            ListView list = (ListView) activity.findViewById(R.id.friends_listview);
            activity.scrollView.scrollTo(0, list.getTop()
                    + position * (activity.itemHeightPx + list.getDividerHeight()));
        }
    }
}
