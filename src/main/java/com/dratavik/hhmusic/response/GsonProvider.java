package com.dratavik.hhmusic.response;

import com.google.gson.Gson;

/**
 * The Gson every parser uses: JSON member names map to the beans' field names as they are.
 */
class GsonProvider {
    private final Gson gson = new Gson();

    Gson getGson() {
        return gson;
    }
}
