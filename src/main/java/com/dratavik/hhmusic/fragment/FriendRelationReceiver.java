/*
 * Reloads the friend list from the first page when the relation-list broadcast arrives. Setting
 * offset to 0 makes the reply replace the rows.
 */
package com.dratavik.hhmusic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendRelationReceiver extends BroadcastReceiver{

    private final FriendListFragment fragment;

    FriendRelationReceiver(FriendListFragment friendListFragment) {
        fragment = friendListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // api is created in initData, so broadcasts that arrive earlier are dropped.
        if(fragment.api!=null){
            fragment.offset=0;
            fragment.api.getFriendList(fragment.offset, fragment.pageSize, "requestFriendList");
        }
    }

}
