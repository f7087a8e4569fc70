/*
 * Captures List<ActiveBean> as a runtime Type, so Gson builds ActiveBean elements despite generic
 * erasure.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.ActiveBean;

import java.util.List;

class ActiveListType extends TypeToken<List<ActiveBean>> {
    final ActiveListResponse owner;

    ActiveListType(ActiveListResponse activeListResponse) {
        this.owner = activeListResponse;
    }
}
