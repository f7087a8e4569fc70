/*
 * Subclasses TypeToken so getType yields the full List<FriendsNoneBean> type that Gson needs to
 * build typed elements.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.FriendsNoneBean;

import java.util.List;

class FriendsNoneListType extends TypeToken<List<FriendsNoneBean>> {
    final FriendsNoneListResponse owner;

    FriendsNoneListType(FriendsNoneListResponse friendsNoneListResponse) {
        this.owner = friendsNoneListResponse;
    }
}
