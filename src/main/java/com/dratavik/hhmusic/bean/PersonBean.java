/*
 * Read-only user id, name and avatar; nothing here assigns them, so they come only from
 * reflection.
 */
package com.dratavik.hhmusic.bean;

/**
 * 登录/注册返回的用户
 */
public class PersonBean {
	private String id;
	private String username;
	private String avator;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getAvator() {
		return avator;
	}
}
