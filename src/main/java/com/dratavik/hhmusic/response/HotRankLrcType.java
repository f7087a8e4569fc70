/*
 * Token for list types 2 and 3; getType hands Gson the full List<HotRankLrcBean> type that erasure
 * would otherwise lose.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.HotRankLrcBean;

import java.util.List;

/**
 * 描述: 列表类型 2、3
 */
class HotRankLrcType extends TypeToken<List<HotRankLrcBean>> {
    final HotRankListResponse owner;

    HotRankLrcType(HotRankListResponse hotRankListResponse) {
        this.owner = hotRankListResponse;
    }
}
