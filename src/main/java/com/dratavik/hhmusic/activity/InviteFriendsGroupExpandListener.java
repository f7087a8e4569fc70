/*
 * Keeps at most one group open: when a group expands, every other group index in the adapter's
 * range is collapsed. For example, expanding group 2 of four collapses groups 0, 1 and 3.
 */
package com.dratavik.hhmusic.activity;

import android.widget.ExpandableListView;

class InviteFriendsGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final InviteFriends activity;

    InviteFriendsGroupExpandListener(InviteFriends inviteFriends) {
        activity = inviteFriends;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < activity.friendsAdapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                activity.expandableListView.collapseGroup(i);
            }
        }

    }
}
