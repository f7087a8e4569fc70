package com.dratavik.hhmusic.bean;

/**
 * The current user's marks on a lyric: "0" = not set.
 */
public class LrcRelBean {
	private String isZan;
	private String isCai;
	private String isCollect;

	public String getIsZan() {
		return isZan;
	}

	public String getIsCai() {
		return isCai;
	}

	public String getIsCollect() {
		return isCollect;
	}
}
