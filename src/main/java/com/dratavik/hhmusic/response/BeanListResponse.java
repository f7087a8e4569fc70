package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

import java.util.List;

/**
 * Reads data.list into a List of the given element class, for the lists no dedicated parser
 * covers (comments, catalogue entries, accompaniments, lyrics).
 */
class BeanListResponse implements ResponseCallback {
    private final String requestKey;
    private final Class<?> elementClass;
    final ApiClient owner;

    BeanListResponse(ApiClient apiClient, Class<?> elementClass, String requestKey) {
        this.owner = apiClient;
        this.elementClass = elementClass;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        this.owner.listener.deliverResult(this.requestKey, (List) new GsonProvider().getGson().fromJson(JsonFields.getValue(JsonFields.getValue(response, "data"), "list"), TypeToken.getParameterized(List.class, elementClass).getType()));
    }
}
