/*
 * Pager adapter whose pages are the caller's prepared views, one page per list entry.
 */
package com.dratavik.hhmusic.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages made of ready views, shown in list order.
 */
class ViewPagerAdapter extends PagerAdapter {
    final Context context;
    private final List<View> views;

    ViewPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, so a view matches only its own page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The view is added as it is, so it must have no other parent when the pager asks for this
        // page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view here lets instantiateItem add the same view again later.
        container.removeView((View) object);
    }
}
