package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

import java.util.List;

/**
 * Delivers the "data" field of a response, parsed as a list of FriendsNoneBean, to the owner's
 * listener. The result is keyed by the request key.
 */
class FriendsNoneListResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    FriendsNoneListResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // If the extracted data text is null, Gson returns null, and that null is what the
        // listener receives.
        this.owner.listener.deliverResult(this.requestKey, (List) new GsonProvider().getGson().fromJson(JsonFields.getValue(response, "data"), new FriendsNoneListType(this).getType()));
    }
}
