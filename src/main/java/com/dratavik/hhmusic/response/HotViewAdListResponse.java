/*
 * Reads the list nested under "data" in a response, parses it as HotViewAdBean entries and
 * delivers the list keyed by the request key.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

import java.util.List;

class HotViewAdListResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    HotViewAdListResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // The two getValue calls run inner first: data is taken from the body, then list from
        // data.
        this.owner.listener.deliverResult(this.requestKey, (List) new GsonProvider().getGson().fromJson(JsonFields.getValue(JsonFields.getValue(response, "data"), "list"), new HotViewAdListType(this).getType()));
    }
}
