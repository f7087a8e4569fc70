package com.dratavik.hhmusic.bean;

/**
 * 伴奏: url is the audio file, cached locally as <id>.mp3.
 */
public class AccompanimentThree {
	private String id;
	private String name;
	private String singer;
	private String url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSinger() {
		return singer;
	}

	public String getUrl() {
		return url;
	}
}
