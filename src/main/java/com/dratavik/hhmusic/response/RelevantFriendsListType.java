/*
 * Subclasses TypeToken so getType yields List<RelevantFriendsBean>, which lets Gson build typed
 * elements despite generic erasure.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.RelevantFriendsBean;

import java.util.List;

class RelevantFriendsListType extends TypeToken<List<RelevantFriendsBean>> {
    final RelevantFriendsListResponse owner;

    RelevantFriendsListType(RelevantFriendsListResponse relevantFriendsListResponse) {
        this.owner = relevantFriendsListResponse;
    }
}
