package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

import java.util.List;

class LeaveMsgListResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    LeaveMsgListResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // Reads data.list; the element type comes only from LeaveMsgListType's type argument, and
        // the result is passed on as a raw List.
        this.owner.listener.deliverResult(this.requestKey, (List) new GsonProvider().getGson().fromJson(JsonFields.getValue(JsonFields.getValue(response, "data"), "list"), new LeaveMsgListType(this).getType()));
    }
}
