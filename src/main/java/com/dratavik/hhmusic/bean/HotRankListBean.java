/*
 * Read-only ranking row: id, name, user name and avatar, never assigned here, so null unless
 * filled by reflection.
 */
package com.dratavik.hhmusic.bean;

/**
 * 歌曲榜单的一行
 */
public class HotRankListBean {
	private String id;
	private String name;
	private String username;
	private String avator;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public String getAvator() {
		return avator;
	}
}
