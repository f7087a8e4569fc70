/*
 * Keeps MyPersonalCenterActivity's tabs in step with its pager. Each page selection, by swipe or
 * from code, selects the tab with the same index.
 */
package com.dratavik.hhmusic.activity;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyPersonalCenterActivity activity;

    TabPageChangeListener(MyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }

    /**
     * Scroll offsets and scroll state are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
