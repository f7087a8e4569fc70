/*
 * Parses the whole response body into one VersionBean with Gson and passes it to the owner's
 * listener under the request key.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.bean.VersionBean;
import com.dratavik.hhmusic.net.ResponseCallback;

class VersionResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    VersionResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // A null body makes Gson return null, and that null is delivered as the result.
        this.owner.listener.deliverResult(this.requestKey, new GsonProvider().getGson().fromJson(response, VersionBean.class));
    }
}
