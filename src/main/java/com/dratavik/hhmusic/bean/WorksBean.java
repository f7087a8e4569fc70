/*
 * Holds one work entry as ten private fields with getters and setters. It implements Serializable
 * with a fixed serialVersionUID so it can pass through Java serialization. caic, favc and zanc are
 * ints, while tinc and sharec are Strings that hold whatever text is set.
 */
package com.dratavik.hhmusic.bean;

import java.io.Serializable;

public class WorksBean implements Serializable{
	/**
	 * Keeping this value fixed lets instances written before a compatible field change still
	 * deserialize.
	 */
	private static final long serialVersionUID = 245079658291431754L;
	private int caic;
	private int favc;
	private String fileSize;
	private String id;
	private String name;
	private String saveTime;
	private String sharec;
	private String tinc;
	private String type;
	private int zanc;

	/**
	 * caic is an int here but a String in LrcDataBean and LyricsSecond; it reads 0 until set.
	 */
	public int getCaic() {
		return caic;
	}

	public void setCaic(int caic) {
		this.caic = caic;
	}

	/**
	 * 收藏数
	 * @return
	 */
	public int getFavc() {
		return favc;
	}

	public void setFavc(int favc) {
		this.favc = favc;
	}

	/**
	 * 文件大小
	 * @return
	 */
	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * id
	 * @return
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 名称
	 * @return
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 文件时间
	 * @return
	 */
	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	/**
	 * 分享数
	 * @return
	 */
	public String getSharec() {
		return sharec;
	}

	public void setSharec(String sharec) {
		this.sharec = sharec;
	}

	/**
	 * tinc is a String here but an int in SongDataBean.
	 */
	public String getTinc() {
		return tinc;
	}

	public void setTinc(String tinc) {
		this.tinc = tinc;
	}

	/**
	 * 类型
	 * @return
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 赞数
	 * @return
	 */
	public int getZanc() {
		return zanc;
	}

	public void setZanc(int zanc) {
		this.zanc = zanc;
	}

}
