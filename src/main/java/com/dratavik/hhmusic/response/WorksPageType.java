/*
 * Subclasses TypeToken so getType yields List<WorksBean> for Gson despite generic erasure.
 */
package com.dratavik.hhmusic.response;

import com.google.gson.reflect.TypeToken;
import com.dratavik.hhmusic.bean.WorksBean;

import java.util.List;

class WorksPageType extends TypeToken<List<WorksBean>> {
    final WorksPageResponse owner;

    WorksPageType(WorksPageResponse worksPageResponse) {
        this.owner = worksPageResponse;
    }
}
