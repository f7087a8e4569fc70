package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.LeaveMsg;

import java.util.List;

/**
 * Gson reads List<LeaveMsg> (chat and inbox messages) from this subclass's type argument.
 */
class GenericListType extends TypeToken<List<LeaveMsg>> {
    final GenericListResponse owner;

    GenericListType(GenericListResponse genericListResponse) {
        this.owner = genericListResponse;
    }
}
