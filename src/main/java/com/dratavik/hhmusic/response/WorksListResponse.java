/*
 * Reads the list nested under "data" in a response, parses it as WorksBean entries and delivers
 * the list keyed by the request key.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

import java.util.List;

class WorksListResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    WorksListResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // Both lookups complete before parsing; Gson sees only the inner list, not the rest of
        // data.
        this.owner.listener.deliverResult(this.requestKey, (List) new GsonProvider().getGson().fromJson(JsonFields.getValue(JsonFields.getValue(response, "data"), "list"), new WorksListType(this).getType()));
    }
}
