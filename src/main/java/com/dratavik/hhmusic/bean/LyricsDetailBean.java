/*
 * Pairs one LrcDataBean with an LrcRelBean; no constructor sets them, so both stay null until
 * their setters run.
 */
package com.dratavik.hhmusic.bean;

public class LyricsDetailBean {
	LrcDataBean data;
	LrcRelBean rel;
	
	public LrcDataBean getData() {
		return data;
	}
	public void setData(LrcDataBean data) {
		this.data = data;
	}
	public LrcRelBean getRel() {
		return rel;
	}
	public void setRel(LrcRelBean rel) {
		this.rel = rel;
	}
}
