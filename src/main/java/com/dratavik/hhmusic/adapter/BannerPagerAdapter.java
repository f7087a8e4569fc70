package com.dratavik.hhmusic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Endless banner: pages repeat the ad images in turn, page n showing image n % size, so the pager
 * can be started far from both ends.
 */
public class BannerPagerAdapter extends PagerAdapter {
	private final List<ImageView> views;

	public BannerPagerAdapter(List<ImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views.get(position % views.size());
		// One image serves every page with the same remainder, so it moves to the new page.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The image stays attached: it may already show another page, and instantiateItem moves it.
	}
}
