package com.dratavik.hhmusic.net;

/**
 * Receives the outcome of an ApiClient request on the main thread, under the request's key:
 * onStart first, then onSuccess with the parsed result or onError with a readable message, and
 * onFinish after every request.
 */
public interface ResponseListener {
    void onStart(String key, Object obj);

    void onSuccess(String key, Object result);

    void onError(String key, Object message);

    void onFinish(String key, Object obj);
}
