/*
 * Mutable holder for one comment: author name, avatar, text and save time, each null until its
 * setter is called.
 */
package com.dratavik.hhmusic.bean;

/**
 * 评论
 */
public class CommentBean {
	private String username;
	private String avator;
	private String content;
	/**
	 * The save time is kept as the text received, not parsed.
	 */
	private String saveTime;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}
}
