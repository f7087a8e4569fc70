/*
 * Reads the list nested under "data" in a response, parses it as WorksBean entries and delivers
 * the list keyed by the request key.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

import java.util.List;

class WorksPageResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    WorksPageResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // Parsing matches WorksListResponse; only the token class, and so its owner, differ.
        this.owner.listener.deliverResult(this.requestKey, (List) new GsonProvider().getGson().fromJson(JsonFields.getValue(JsonFields.getValue(response, "data"), "list"), new WorksPageType(this).getType()));
    }
}
