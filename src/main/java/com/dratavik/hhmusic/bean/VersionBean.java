package com.dratavik.hhmusic.bean;

/**
 * 版本检查结果: force 1 or 2 offers the apk at url, 0 means up to date.
 */
public class VersionBean {
	public String msg;
	public int force;
	public String url;
}
