/*
 * Turns the entire response body into a single PersonBean and passes it to the owner's listener
 * under the request key.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.bean.PersonBean;
import com.dratavik.hhmusic.net.ResponseCallback;

class PersonResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    PersonResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // No field extraction runs first, so the body's top level must match PersonBean.
        this.owner.listener.deliverResult(this.requestKey, new GsonProvider().getGson().fromJson(response, PersonBean.class));
    }
}
