/*
 * Token for list types 0, 1 and 4; getType hands Gson the full List<HotRankListBean> type that
 * erasure would otherwise lose.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.HotRankListBean;

import java.util.List;

/**
 * 描述: 列表类型 0、1、4
 */
class HotRankListType extends TypeToken<List<HotRankListBean>> {
    final HotRankListResponse owner;

    HotRankListType(HotRankListResponse hotRankListResponse) {
        this.owner = hotRankListResponse;
    }
}
