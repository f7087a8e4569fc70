package com.dratavik.hhmusic.bean;

/**
 * 首页广告图
 */
public class HotViewAdBean {
	private String imgUrl;
	private String link;

	public String getImgUrl() {
		return imgUrl;
	}

	/** The ad's page, opened in AdWebView. */
	public String getLink() {
		return link;
	}
}
