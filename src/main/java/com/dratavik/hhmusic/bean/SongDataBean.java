/*
 * Holds one song record of twenty-five package-private fields, mixing Strings and ints, each with
 * a plain getter and setter. SongDetailBean holds one as its data field. The int fields default to
 * 0 and the Strings to null, so an unset count reads as 0 and cannot be told apart from a real
 * zero.
 */
package com.dratavik.hhmusic.bean;

public class SongDataBean {
	String id;
	/**
	 * uploadid is an int here, while LrcDataBean and LyricsSecond hold it as a String.
	 */
	int uploadid;
	String singer;
	String compose;
	/**
	 * lrcurl, accurl, coverurl and songurl are separate Strings that nothing checks, so any of
	 * them may be null.
	 */
	String lrcurl;
	String avator;
	/**
	 * caic, commentc, zanc, favc and downc are ints here, but LrcDataBean and LyricsSecond keep
	 * caic, commentc, zanc and favc as Strings.
	 */
	int caic;
	int commentc;
	/**
	 * sharec is a String here and in WorksBean, unlike the int fields around it.
	 */
	String sharec;
	String name;
	String accurl;
	String username;
	int zanc;
	String epcode;
	String isrecommend;
	/**
	 * tinc is an int here but a String in WorksBean.
	 */
	int tinc;
	String pcode;
	String author;
	int favc;
	/**
	 * isAttention is a String here but a boolean in FriendsHaveBean and RelevantFriendsBean.
	 */
	String isAttention;
	int downc;
	String summary;
	String fileSize;
	String coverurl;
	String songurl;

	/**
	 * Accessors run alphabetically by property name rather than in field order; each returns or
	 * stores its field unchanged.
	 */
	public String getAccurl() {
		return accurl;
	}
	public void setAccurl(String accurl) {
		this.accurl = accurl;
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
	public int getCaic() {
		return caic;
	}
	public void setCaic(int caic) {
		this.caic = caic;
	}
	public int getCommentc() {
		return commentc;
	}
	public void setCommentc(int commentc) {
		this.commentc = commentc;
	}
	public String getCompose() {
		return compose;
	}
	public void setCompose(String compose) {
		this.compose = compose;
	}
	public String getCoverurl() {
		return coverurl;
	}
	public void setCoverurl(String coverurl) {
		this.coverurl = coverurl;
	}
	public int getDownc() {
		return downc;
	}
	public void setDownc(int downc) {
		this.downc = downc;
	}
	public String getEpcode() {
		return epcode;
	}
	public void setEpcode(String epcode) {
		this.epcode = epcode;
	}
	public int getFavc() {
		return favc;
	}
	public void setFavc(int favc) {
		this.favc = favc;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getIsrecommend() {
		return isrecommend;
	}
	public void setIsrecommend(String isrecommend) {
		this.isrecommend = isrecommend;
	}
	public String getLrcurl() {
		return lrcurl;
	}
	public void setLrcurl(String lrcurl) {
		this.lrcurl = lrcurl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPcode() {
		return pcode;
	}
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
	public String getSharec() {
		return sharec;
	}
	public void setSharec(String sharec) {
		this.sharec = sharec;
	}
	public String getSinger() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public String getSongurl() {
		return songurl;
	}
	public void setSongurl(String songurl) {
		this.songurl = songurl;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public int getTinc() {
		return tinc;
	}
	public void setTinc(int tinc) {
		this.tinc = tinc;
	}
	public int getUploadid() {
		return uploadid;
	}
	public void setUploadid(int uploadid) {
		this.uploadid = uploadid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getZanc() {
		return zanc;
	}
	public void setZanc(int zanc) {
		this.zanc = zanc;
	}

}
