/*
 * Serializable category with an id, a title and a slug. It is built either directly or from a JSON
 * object whose HTML-encoded title and slug are decoded into plain text, and toString returns the
 * title.
 */
package com.taltero.news.cmn;

import android.text.Html;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer mId;
	private String mTitle;
	private String mSlug;

	public Category(Integer id, String title) {
		this.mId = id;
		this.mTitle = title;
	}

	public Category(JSONObject object) throws JSONException {
		try {
			// The id is parsed first, so a non-numeric id leaves the id, title and slug all null.
			// A missing key still throws JSONException.
			this.mId = Integer
					.valueOf(object.getString("id"));
			this.mTitle = Html
					.fromHtml(object.getString("title"))
					.toString();
			this.mSlug = Html
					.fromHtml(object.getString("slug"))
					.toString();
		} catch (NumberFormatException e) {
		}
	}

	public Integer getId() {
		return mId;
	}

	public String getSlug() {
		return mSlug;
	}

	public String getTitle() {
		return mTitle;
	}
	
	@Override
	public String toString() {
		return getTitle();
	}
}
