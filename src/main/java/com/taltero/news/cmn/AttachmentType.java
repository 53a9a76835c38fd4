package com.taltero.news.cmn;

import java.io.Serializable;

public class AttachmentType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mUrl;
	private int mWidth;
	private int mHeight;

	public AttachmentType(String mUrl, int mWidth, int mHeight) {
		super();
		this.mUrl = mUrl;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}

	public int getHeight() {
		return mHeight;
	}

	public String getUrl() {
		return mUrl;
	}

	public int getWidth() {
		return mWidth;
	}

}
