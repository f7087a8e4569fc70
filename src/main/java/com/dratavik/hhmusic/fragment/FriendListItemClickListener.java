package com.dratavik.hhmusic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dratavik.hhmusic.activity.OtherMyPersonalCenterActivity;

class FriendListItemClickListener implements AdapterView.OnItemClickListener{

    private final FriendListFragment ftr;

    FriendListItemClickListener(FriendListFragment friendListFragment) {
        ftr = friendListFragment;
    }

    /**
     * The click position includes header views. Subtracting their count gives the index into
     * friends: position 1 with one header is row 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerCount = ftr.listView.getHeaderViewsCount();
        int index = position-headerCount;
        Intent intent = new Intent(ftr.getActivity(), OtherMyPersonalCenterActivity.class);
        intent.putExtra("userid",ftr.friends.get(index).getId());
        intent.putExtra("isAttention",ftr.friends.get(index).isAttention());
        ftr.startActivity(intent);
    }

}
