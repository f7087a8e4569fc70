package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.LeaveMsg;

import java.util.List;

/**
 * Gson reads List<LeaveMsg> (chat and inbox messages) from this subclass's type argument.
 */
class LeaveMsgListType extends TypeToken<List<LeaveMsg>> {
    final LeaveMsgListResponse owner;

    LeaveMsgListType(LeaveMsgListResponse leaveMsgListResponse) {
        this.owner = leaveMsgListResponse;
    }
}
