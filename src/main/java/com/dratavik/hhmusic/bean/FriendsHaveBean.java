/*
 * Holds one friend entry: a String id, a sort name, an attention flag, and a username, avatar and
 * three int counts. The accessors for the name, avatar and counts carry getFriends_item_* names
 * rather than their field names. Values arrive only through setters and are returned unchanged.
 */
package com.dratavik.hhmusic.bean;

public class FriendsHaveBean {
	private String sortname;

	public String getSortname() {
		return sortname;
	}
	private String id;
	/**
	 * The JavaBeans property formed by isAttention()/setAttention() is attention, not isAttention;
	 * it is false until set.
	 */
	private boolean isAttention;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isAttention() {
		return isAttention;
	}

	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public void setSortname(String sortname) {
		this.sortname = sortname;
	}
	
	private String username;

	/**
	 * Accessor names differ from field names: name_tv reads username, production_tv reads songc,
	 * words_tv reads favc, fans_tv reads fansc and head_iv reads avator.
	 */
	public String getFriends_item_name_tv() {
		return username;
	}

	public void setFriends_item_name_tv(String username) {
		this.username = username;
	}

	private int songc;

	public int getFriends_item_production_tv() {
		return songc;
	}

	public void setFriends_item_production_tv(int songc) {
		this.songc = songc;
	}

	private int favc;

	public int getFriends_item_words_tv() {
		return favc;
	}

	public void setFriends_item_words_tv(int favc) {
		this.favc = favc;
	}

	private int fansc;

	public int getFriends_item_fans_tv() {
		return fansc;
	}

	public void setFriends_item_fans_tv(int fansc) {
		this.fansc = fansc;
	}

	private String avator;

	public String getFriends_item_head_iv() {
		return avator;
	}

	public void setFriends_item_head_iv(String avator) {
		this.avator = avator;
	}
}
