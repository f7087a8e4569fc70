/*
 * Read-only activity fields; nothing here assigns them, so each stays null unless filled by
 * reflection, as a JSON parser does.
 */
package com.dratavik.hhmusic.bean;

/**
 * 活动: link is the page opened in ActivityDetails.
 */
public class ActiveBean {
	private String id;
	private String imgUrl;
	private String joinc;
	private String lastTime;
	private String link;

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getJoinc() {
		return joinc;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getLink() {
		return link;
	}
}
