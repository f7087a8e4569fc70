/*
 * Handles taps on the activity list. A logged-in user with a non-empty list opens ActivityDetails
 * on the tapped item's link; a user who is not logged in gets a toast and is sent to
 * LoginActivity.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HuoDongItemClickListener implements AdapterView.OnItemClickListener {
    final HuoDongActivity activity;

    HuoDongItemClickListener(HuoDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position,
                            long id) {
        if (activity.isLoggedIn()) {
            // 如果已经登录，则进入活动详情View
            if (activity.activities.size() > 0) {
                // 获取点击的活动bean
                Intent toActivityDetails = new Intent(activity, ActivityDetails.class);
                // The tap position indexes activities directly, so the list must match the
                // adapter's rows; the size check only covers an empty list, where the tap does
                // nothing.
                toActivityDetails.putExtra("url",
                        activity.activities.get(position).getLink());

                activity.startActivity(toActivityDetails);
            }
        } else {
            // 如果未登录，则进入登陆界面
            activity.showToast("请先登录");
            activity.navigateTo(LoginActivity.class);
        }
    }

}
