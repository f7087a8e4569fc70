package com.dratavik.hhmusic.bean;

/**
 * The current user's marks on a song: "0" = not set.
 */
public class SongRelBean {
	private String songid;
	private String isZan;
	private String isCai;
	private String isCollect;

	public String getSongid() {
		return songid;
	}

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
