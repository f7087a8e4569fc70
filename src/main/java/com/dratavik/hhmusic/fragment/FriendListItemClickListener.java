/*
 * Opens the personal center of the tapped friend, passing its id as "userid" and its follow flag
 * as "isAttention".
 */
package com.dratavik.hhmusic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dratavik.hhmusic.activity.OtherMyPersonalCenterActivity;

class FriendListItemClickListener implements AdapterView.OnItemClickListener{

    private final FriendListFragment fragment;

    FriendListItemClickListener(FriendListFragment friendListFragment) {
        fragment = friendListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerCount = fragment.listView.getHeaderViewsCount();
        // ListView positions include header rows, and subtracting them gives the friends index.
        // With one header, position 3 reads friends.get(2).
        int index = position-headerCount;
        Intent intent = new Intent(fragment.getActivity(), OtherMyPersonalCenterActivity.class);
        intent.putExtra("userid",fragment.friends.get(index).getId());
        intent.putExtra("isAttention",fragment.friends.get(index).isAttention());
        fragment.startActivity(intent);
    }

}
