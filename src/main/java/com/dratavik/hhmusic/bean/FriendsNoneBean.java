/*
 * Holds a user's int id, avatar, username and the int counts songc, favc and fansc, each behind
 * accessors named after its field. Unlike FriendsHaveBean, it has no sort name or attention flag.
 */
package com.dratavik.hhmusic.bean;

public class FriendsNoneBean {
	private int id;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private String avator;
	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	private String username;
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	private int songc;
	public int getSongc() {
		return songc;
	}

	public void setSongc(int songc) {
		this.songc = songc;
	}

	private int favc;
	public int getFavc() {
		return favc;
	}

	public void setFavc(int favc) {
		this.favc = favc;
	}

	private int fansc;
	public int getFansc() {
		return fansc;
	}

	public void setFansc(int fansc) {
		this.fansc = fansc;
	}
	
	/**
	 * Fills every field except id, which stays 0 until setId runs; the no-argument constructor
	 * leaves the Strings null and the ints 0.
	 */
	public FriendsNoneBean(String avator, String username, int songc,
			int favc, int fansc) {
		super();
		this.avator = avator;
		this.username = username;
		this.songc = songc;
		this.favc = favc;
		this.fansc = fansc;
	}

	public FriendsNoneBean() {
		super();
	}
	
}
