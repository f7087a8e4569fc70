/*
 * Declares start, success, failure and finish hooks for a load.
 */
package com.dratavik.hhmusic.response;

public interface LoadListener {
     void onFailure();

     void onFinish();

     void onStart();

     void onSuccess();
}
