/*
 * Parses the list nested under "data" in a response. The element bean is chosen by the list type
 * fixed at construction, and the typed list is delivered keyed by the request key.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.Gson;
import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.util.JsonFields;

import java.util.List;

/**
 * 描述: 按列表类型解析: 0、1、4 听单; 2、3 歌词; 5 相关好友
 */
class HotRankListResponse implements ResponseCallback {
    /**
     * Set once in the constructor, so every response handled by this instance is parsed with the
     * same element type.
     */
    private final int listType;
    private final String requestKey;
    final ApiClient owner;

    HotRankListResponse(ApiClient apiClient, int listType, String requestKey) {
        this.owner = apiClient;
        this.listType = listType;
        this.requestKey = requestKey;
    }

    @Override
    public void onResult(String response) {
        // The list lies inside data, so two field lookups run before parsing; Gson only ever sees
        // the inner list text.
        String listJson = JsonFields.getValue(JsonFields.getValue(response, "data"), "list");
        Gson gson = new GsonProvider().getGson();
        // The branches are exclusive; any value outside 0 to 5, such as 6 or -1, matches none, and
        // the listener is not called at all.
        if (this.listType == 0 || this.listType == 1 || this.listType == 4) {
            this.owner.listener.deliverResult(this.requestKey, (List) gson.fromJson(listJson, new HotRankListType(this).getType()));
        } else if (this.listType == 2 || this.listType == 3) {
            this.owner.listener.deliverResult(this.requestKey, (List) gson.fromJson(listJson, new HotRankLrcType(this).getType()));
        } else if (this.listType == 5) {
            // List type 5 reuses the RelevantFriendsBean element type also used by
            // RelevantFriendsListType.
            this.owner.listener.deliverResult(this.requestKey, (List) gson.fromJson(listJson, new RelevantFriendsType(this).getType()));
        }
    }
}
