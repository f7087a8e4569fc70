/*
 * Toggles following for the swiped friend. Menu item 1 sends an unfollow request when the row is
 * followed and a follow request otherwise; other menu items do nothing.
 */
package com.dratavik.hhmusic.fragment;

import android.view.View;

import com.dratavik.hhmusic.util.SwipeMenuListener;

class FriendAttentionListener implements SwipeMenuListener{

    private final FriendListFragment fragment;

    FriendAttentionListener(FriendListFragment friendListFragment) {
        fragment = friendListFragment;
    }

    @Override
    public void onMenuItemClick(View v, int part, int position, int subPosition) {
        switch (subPosition) {
            case 1://加关注或者取消
                // Recorded before the request so FriendListFragment.onSuccess can flip this row's
                // flag. Position is used directly as a friends index.
                fragment.position = position;
                if(fragment.friends.get(position).isAttention()){
                    fragment.api.cancelAttentionUser(fragment.friends.get(position).getId(), "requestCancleAttentionUser");
                }else{
                    fragment.api.attentionUser(fragment.friends.get(position).getId(), "requestAttentionUser");
                }
                break;

            default:
                break;
        }
    }

}
