/*
 * Same List<RelevantFriendsBean> token as RelevantFriendsListType, but created by
 * HotRankListResponse for its list type 5.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.RelevantFriendsBean;

import java.util.List;

/**
 * 描述: 5相关好友
 */
class RelevantFriendsType extends TypeToken<List<RelevantFriendsBean>> {
    final HotRankListResponse owner;

    RelevantFriendsType(HotRankListResponse hotRankListResponse) {
        this.owner = hotRankListResponse;
    }
}
