/*
 * Describes one related user: a String id, avatar and username, isrecommend kept as a String, an
 * attention boolean and six int counters. It implements Serializable with a fixed serialVersionUID
 * so it can pass through Java serialization. Every accessor stores or returns its value as given.
 */
package com.dratavik.hhmusic.bean;

import java.io.Serializable;

public class RelevantFriendsBean implements Serializable {
	/**
	 * Keeping this value fixed lets instances serialized earlier still deserialize after
	 * compatible field changes; altering it breaks that.
	 */
	private static final long serialVersionUID = 288900424277231862L;
	private String avator;
	private String id;
	private int fansc;
	private int favc;
	private int songc;
	/**
	 * tingc is named differently from SongDataBean and WorksBean, which call their field tinc.
	 */
	private int tingc;
	private int zanc;
	/**
	 * mingci is an int here, while LrcDataBean and LyricsSecond keep it as a String.
	 */
	private int mingci;
	/**
	 * isrecommend is a String while isAttention below is a boolean; SongDataBean also keeps
	 * isrecommend as a String.
	 */
	private String isrecommend;
	private String username;
	private boolean isAttention;

	/**
	 * 头像
	 *
	 * @return
	 */
	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 粉丝数
	 *
	 * @return
	 */
	public int getFansc() {
		return fansc;
	}

	public void setFansc(int fansc) {
		this.fansc = fansc;
	}

	public int getFavc() {
		return favc;
	}

	public void setFavc(int favc) {
		this.favc = favc;
	}

	/**
	 * 作品数
	 *
	 * @return
	 */
	public int getSongc() {
		return songc;
	}

	public void setSongc(int songc) {
		this.songc = songc;
	}

	/**
	 * 听歌量
	 *
	 * @return
	 */
	public int getTingc() {
		return tingc;
	}

	public void setTingc(int tingc) {
		this.tingc = tingc;
	}

	/**
	 * 赞数
	 *
	 * @return
	 */
	public int getZanc() {
		return zanc;
	}

	public void setZanc(int zanc) {
		this.zanc = zanc;
	}

	/**
	 * 名次
	 *
	 * @return
	 */
	public int getMingci() {
		return mingci;
	}

	public void setMingci(int mingci) {
		this.mingci = mingci;
	}
	public String getIsrecommend() {
		return isrecommend;
	}

	public void setIsrecommend(String isrecommend) {
		this.isrecommend = isrecommend;
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	

	/**
	 * The JavaBeans property from isAttention()/setAttention() is attention; it is false until
	 * set.
	 */
	public boolean isAttention() {
		return isAttention;
	}

	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

}
