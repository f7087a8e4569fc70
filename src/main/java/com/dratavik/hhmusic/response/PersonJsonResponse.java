/*
 * Parses the whole response body, not a "data" field, into one PersonBean with Gson. The bean is
 * delivered keyed by the request key.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.bean.PersonBean;
import com.dratavik.hhmusic.net.ResponseCallback;

class PersonJsonResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    PersonJsonResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // Gson maps top-level fields of the body onto PersonBean; a null body yields null, which
        // is delivered unchanged.
        this.owner.listener.deliverResult(this.requestKey, new GsonProvider().getGson().fromJson(response, PersonBean.class));
    }
}
