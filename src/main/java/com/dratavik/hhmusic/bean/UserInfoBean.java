/*
 * Serializable user profile; nothing here assigns its fields, so absent text reads as null and
 * absent counts as 0.
 */
package com.dratavik.hhmusic.bean;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserInfoBean implements Serializable {
	/**
	 * Fixed so stored or bundled instances still load after compatible field changes; changing it
	 * breaks existing serialized data.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String username;
	private String avator;
	private String summary;
	private String gender;
	private String area;
	private int songc;
	private int fansc;
	private int attentionc;
	private int msgc;
	private int favc;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getAvator() {
		return avator;
	}

	public String getSummary() {
		return summary;
	}

	public String getGender() {
		return gender;
	}

	public String getArea() {
		return area;
	}

	public int getSongc() {
		return songc;
	}

	public int getFansc() {
		return fansc;
	}

	public int getAttentionc() {
		return attentionc;
	}

	public int getMsgc() {
		return msgc;
	}

	public int getFavc() {
		return favc;
	}
}
