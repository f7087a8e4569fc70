/*
 * Subclasses TypeToken so getType yields List<HotViewAdBean>, letting Gson build typed elements
 * rather than generic maps.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.HotViewAdBean;

import java.util.List;

class HotViewAdListType extends TypeToken<List<HotViewAdBean>> {
    final HotViewAdListResponse owner;

    HotViewAdListType(HotViewAdListResponse hotViewAdListResponse) {
        this.owner = hotViewAdListResponse;
    }
}
