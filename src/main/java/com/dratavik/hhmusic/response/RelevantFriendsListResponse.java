/*
 * Reads the list nested under "data" in a response, parses it as RelevantFriendsBean entries and
 * delivers it keyed by the request key.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

import java.util.List;

class RelevantFriendsListResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    RelevantFriendsListResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // The inner getValue takes data from the body and the outer one takes list from data; only
        // that list reaches Gson.
        this.owner.listener.deliverResult(this.requestKey, (List) new GsonProvider().getGson().fromJson(JsonFields.getValue(JsonFields.getValue(response, "data"), "list"), new RelevantFriendsListType(this).getType()));
    }
}
