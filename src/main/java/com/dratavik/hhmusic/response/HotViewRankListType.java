/*
 * Subclasses TypeToken so getType yields the full List<HotViewRankBean> type Gson needs to build
 * typed elements.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.HotViewRankBean;

import java.util.List;

class HotViewRankListType extends TypeToken<List<HotViewRankBean>> {
    final HotViewRankListResponse owner;

    HotViewRankListType(HotViewRankListResponse hotViewRankListResponse) {
        this.owner = hotViewRankListResponse;
    }
}
