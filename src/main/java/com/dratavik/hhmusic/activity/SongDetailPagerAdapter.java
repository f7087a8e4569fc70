package com.dratavik.hhmusic.activity;

import android.view.View;

import java.util.List;

/**
 * The three header pages of the song screen, with a title per page.
 */
class SongDetailPagerAdapter extends ViewPagerAdapter {
    private final List<String> titles;

    SongDetailPagerAdapter(SongDetailActivity activity, List<View> pages, List<String> titles) {
        super(activity, pages);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
