package com.dratavik.hhmusic.bean;

/**
 * 首页广告图
 */
public class HotViewAdBean {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
