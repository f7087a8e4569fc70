/*
 * Holds the same sixteen String fields as LrcDataBean, with matching accessors, but implements
 * Serializable so instances can be written and read back through Java serialization.
 * SongDetailBean refers to one through its field l.
 */
package com.dratavik.hhmusic.bean;

import java.io.Serializable;

/**歌词
 */
public class LyricsSecond implements Serializable {
	/**
	 * Java serialization compares this value on read. Changing it makes previously written
	 * instances unreadable, while adding or removing fields with it unchanged stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a package-private String, and String is itself serializable, so each field is
	 * written with the object.
	 */
	String id;
	String author;
	String avator;
	String caic;
	String commentc;
	/**
	 * favc, caic and zanc stay Strings here, while SongDataBean holds them as ints, so copying
	 * between the two requires parsing.
	 */
	String favc;
	String isAttention;
	String lrcfilesize;
	String mingci;
	String saveTime;
	String shinc;
	String uploadid;
	String url;
	String username;
	String zanc;
	String name;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAvator() {
		return avator;
	}
	public void setAvator(String avator) {
		this.avator = avator;
	}
	public String getCaic() {
		return caic;
	}
	public void setCaic(String caic) {
		this.caic = caic;
	}
	public String getCommentc() {
		return commentc;
	}
	public void setCommentc(String commentc) {
		this.commentc = commentc;
	}
	public String getFavc() {
		return favc;
	}
	public void setFavc(String favc) {
		this.favc = favc;
	}
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getLrcfilesize() {
		return lrcfilesize;
	}
	public void setLrcfilesize(String lrcfilesize) {
		this.lrcfilesize = lrcfilesize;
	}
	public String getMingci() {
		return mingci;
	}
	public void setMingci(String mingci) {
		this.mingci = mingci;
	}
	public String getSaveTime() {
		return saveTime;
	}
	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}
	public String getShinc() {
		return shinc;
	}
	public void setShinc(String shinc) {
		this.shinc = shinc;
	}
	public String getUploadid() {
		return uploadid;
	}
	public void setUploadid(String uploadid) {
		this.uploadid = uploadid;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getZanc() {
		return zanc;
	}
	public void setZanc(String zanc) {
		this.zanc = zanc;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
