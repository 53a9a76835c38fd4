/*
 * Serializable value holding an attachment's URL, width and height. All three are set once in the
 * constructor and exposed only through getters, with no setters.
 */
package com.taltero.news.cmn;

import java.io.Serializable;

public class AttachmentType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mUrl;
	private int mWidth;
	private int mHeight;

	public AttachmentType(String url, int width, int height) {
		super();
		this.mUrl = url;
		this.mWidth = width;
		this.mHeight = height;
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
