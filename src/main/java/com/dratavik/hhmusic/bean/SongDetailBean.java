package com.dratavik.hhmusic.bean;

/**
 * Groups one SongDataBean with a LyricsSecond, an AccompanimentThree and a SongRelBean; each
 * reference stays null until its setter runs.
 */
public class SongDetailBean {
	SongDataBean data;
	LyricsSecond l;
	public LyricsSecond getL() {
		return l;
	}

	public void setL(LyricsSecond l) {
		this.l = l;
	}

	public AccompanimentThree getA() {
		return a;
	}

	public void setA(AccompanimentThree a) {
		this.a = a;
	}

	AccompanimentThree a;
	SongRelBean rel;
	
	public SongDataBean getData() {
		return data;
	}
	public void setData(SongDataBean data) {
		this.data = data;
	}
	public SongRelBean getRel() {
		return rel;
	}
	public void setRel(SongRelBean rel) {
		this.rel = rel;
	}
}
