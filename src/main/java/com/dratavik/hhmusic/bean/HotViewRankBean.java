/*
 * Holds one name, never assigned here, so null unless set by reflection.
 */
package com.dratavik.hhmusic.bean;

/**
 * 首页榜单入口
 */
public class HotViewRankBean {
	private String name;

	public String getName() {
		return name;
	}
}
