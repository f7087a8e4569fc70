/*
 * Delivers only the text of the response's "msg" field, with no Gson parsing, to the owner's
 * listener. The text is keyed by the request key.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

class MessageTextResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    MessageTextResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // The listener receives the extracted string as-is, so any conversion is left to it.
        this.owner.listener.deliverResult(this.requestKey, JsonFields.getValue(response, "msg"));
    }
}
