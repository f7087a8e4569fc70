/*
 * Parses the "data" field of a server response into a list of ActiveBean with Gson. It hands the
 * list to the owning client's listener, tagged with the key of the request that produced it.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

import java.util.List;

class ActiveListResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    ActiveListResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // Gson builds the element type from the token's captured Type; the raw List cast is needed
        // because fromJson with a Type is generic.
        this.owner.listener.deliverResult(this.requestKey, (List) new GsonProvider().getGson().fromJson(JsonFields.getValue(response, "data"), new ActiveListType(this).getType()));
    }
}
