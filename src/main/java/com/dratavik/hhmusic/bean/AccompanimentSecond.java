package com.dratavik.hhmusic.bean;

/**
 * 伴奏二级分类 (or a singer): code opens its third-level list; bigimgurl heads that list.
 */
public class AccompanimentSecond {
	private String code;
	private String name;
	private String summary;
	private String imgurl;
	private String bigimgurl;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getSummary() {
		return summary;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getBigimgurl() {
		return bigimgurl;
	}
}
