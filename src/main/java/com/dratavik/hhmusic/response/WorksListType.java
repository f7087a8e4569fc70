/*
 * Subclasses TypeToken so getType yields List<WorksBean> for Gson despite generic erasure.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.WorksBean;

import java.util.List;

class WorksListType extends TypeToken<List<WorksBean>> {
    final WorksListResponse owner;

    WorksListType(WorksListResponse worksListResponse) {
        this.owner = worksListResponse;
    }
}
