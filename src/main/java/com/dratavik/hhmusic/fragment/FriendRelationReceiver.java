package com.dratavik.hhmusic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendRelationReceiver extends BroadcastReceiver{

    private final FriendListFragment ftr;

    FriendRelationReceiver(FriendListFragment friendListFragment) {
        ftr = friendListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // api is created in initData, so a broadcast that arrives earlier is ignored. Offset 0
        // makes onSuccess clear the old rows before adding the first page.
        if(ftr.api!=null){
            ftr.offset=0;
            ftr.api.getFriendList(ftr.offset, ftr.pageSize, "requestFriendList");
        }
    }

}
