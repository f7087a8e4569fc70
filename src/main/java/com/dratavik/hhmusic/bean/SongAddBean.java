/*
 * Carries only the new work's id, read through getId.
 */
package com.dratavik.hhmusic.bean;

/**
 * 上传歌曲后返回的作品
 */
public class SongAddBean {
	private String id;

	public String getId() {
		return id;
	}
}
