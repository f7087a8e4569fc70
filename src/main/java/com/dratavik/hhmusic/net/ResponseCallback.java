package com.dratavik.hhmusic.net;

/** Takes the raw body of a reply; each parser in response/ implements it. */
public interface ResponseCallback {
    void onResult(String response);
}
