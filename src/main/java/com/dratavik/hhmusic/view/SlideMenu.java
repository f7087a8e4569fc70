package com.dratavik.hhmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Side menu: the first child is the menu, laid out left of the screen at its own width; the second
 * is the content. Showing the menu scrolls both right by the menu width.
 */
public class SlideMenu extends ViewGroup {

	private final Scroller scroller;
	private boolean showMenu;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
		getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View menu = getChildAt(0);
		menu.layout(-menu.getMeasuredWidth(), 0, 0, b - t);
		getChildAt(1).layout(0, 0, r - l, b - t);
	}

	public boolean isShowMenu() {
		return showMenu;
	}

	public void showMenu() {
		showMenu = true;
		scrollSmoothlyTo(-getChildAt(0).getMeasuredWidth());
	}

	public void hideMenu() {
		showMenu = false;
		scrollSmoothlyTo(0);
	}

	private void scrollSmoothlyTo(int x) {
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}
}
