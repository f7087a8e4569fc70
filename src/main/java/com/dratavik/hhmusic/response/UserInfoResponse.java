/*
 * Parses the entire response body into a single UserInfoBean and delivers it keyed by the request
 * key. UserInfoDataResponse, by contrast, reads only "data".
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.bean.UserInfoBean;
import com.dratavik.hhmusic.net.ResponseCallback;

class UserInfoResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    UserInfoResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // The body's top level must match UserInfoBean, since no field is extracted first.
        this.owner.listener.deliverResult(this.requestKey, new GsonProvider().getGson().fromJson(response, UserInfoBean.class));
    }
}
