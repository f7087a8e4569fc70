package com.dratavik.hhmusic.response;

import com.dratavik.hhmusic.net.ResponseCallback;

/**
 * Maps the whole body onto one bean of the given class (details, added works, random picks).
 */
class BeanResponse implements ResponseCallback {
    private final String requestKey;
    private final Class<?> beanClass;
    final ApiClient owner;

    BeanResponse(ApiClient apiClient, Class<?> beanClass, String requestKey) {
        this.owner = apiClient;
        this.beanClass = beanClass;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        this.owner.listener.deliverResult(this.requestKey, new GsonProvider().getGson().fromJson(response, beanClass));
    }
}
