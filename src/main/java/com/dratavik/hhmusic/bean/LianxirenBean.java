/*
 * Mutable contact entry: display name, number and head image, all null until set.
 */
package com.dratavik.hhmusic.bean;

import android.graphics.Bitmap;

/**
 * 手机联系人
 */
public class LianxirenBean {
	/**
	 * Kept as a decoded Bitmap, so the image stays in memory while the bean does.
	 */
	private Bitmap headimage;
	private String phonename;
	private String phonenumber;

	public Bitmap getHeadimage() {
		return headimage;
	}

	public void setHeadimage(Bitmap headimage) {
		this.headimage = headimage;
	}

	public String getPhonename() {
		return phonename;
	}

	public void setPhonename(String phonename) {
		this.phonename = phonename;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
}
