/*
 * Pairs a scene name and icon, fixed at construction, with a selected flag.
 */
package com.dratavik.hhmusic.bean;

import android.graphics.drawable.Drawable;

/**
 * 调音台的一个音效场景
 */
public class ConsoleBean {
	private String name;
	private Drawable icon;
	/**
	 * Starts false; setSelected is its only writer.
	 */
	private boolean selected;

	public ConsoleBean(String name, Drawable icon) {
		this.name = name;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
