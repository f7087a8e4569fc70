/*
 * Read-only message fields with no setters; each stays null unless filled by reflection, as a JSON
 * parser does.
 */
package com.dratavik.hhmusic.bean;

/**
 * 留言: id is the sender's user id.
 */
public class LeaveMsg {
	private String id;
	private String username;
	private String avator;
	private String content;
	private String saveTime;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getAvator() {
		return avator;
	}

	public String getContent() {
		return content;
	}

	public String getSaveTime() {
		return saveTime;
	}
}
