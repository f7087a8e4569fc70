/*
 * Delivers the "msg" field of the response as plain text to the owner's listener, keyed by the
 * request key. No bean conversion happens.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

class MessageNoticeResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    MessageNoticeResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // The extracted value is passed straight through; its form depends only on what
        // JsonFields.getValue returns.
        this.owner.listener.deliverResult(this.requestKey, JsonFields.getValue(response, "msg"));
    }
}
