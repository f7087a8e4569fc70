/*
 * Parses the "data" field itself, not a nested list, as HotViewRankBean entries and delivers the
 * list keyed by the request key.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

import java.util.List;

class HotViewRankListResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    HotViewRankListResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // Unlike the ad response, no "list" lookup runs here; data must itself hold the array.
        this.owner.listener.deliverResult(this.requestKey, (List) new GsonProvider().getGson().fromJson(JsonFields.getValue(response, "data"), new HotViewRankListType(this).getType()));
    }
}
