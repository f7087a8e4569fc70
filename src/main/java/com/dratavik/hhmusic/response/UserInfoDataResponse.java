/*
 * Parses the "data" field of a response into one UserInfoBean and delivers it keyed by the request
 * key. UserInfoResponse, by contrast, parses the whole body.
 */
package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.bean.UserInfoBean;
import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

class UserInfoDataResponse implements ResponseCallback {
    private final String requestKey;
    final ApiClient owner;

    UserInfoDataResponse(ApiClient apiClient, String requestKey) {
        this.owner = apiClient;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // The bean is read from data only, so fields outside data never reach UserInfoBean.
        this.owner.listener.deliverResult(this.requestKey, new GsonProvider().getGson().fromJson(JsonFields.getValue(response, "data"), UserInfoBean.class));
    }
}
