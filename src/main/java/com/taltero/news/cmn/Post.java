/*
 * Turns one post object from the WordPress JSON API into a serializable value. The constructor
 * decodes the title, parses the date with DateUtil.jsonDateFormat, filters the attachments and
 * scans the tags for the slider slug. After that, the methods only read the stored fields. Content
 * is kept as the raw HTML string, and getContent converts it to styled text through HTMLUtil again
 * on each call.
 */
package com.taltero.news.cmn;

import android.text.Html;
import android.text.Spanned;

import com.taltero.news.util.DateUtil;
import com.taltero.news.util.HTMLUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A post as the WordPress JSON API gives it. A post tagged with the slug "slider" is a slider
 * post.
 */
public class Post implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String SLIDER_TAG_SLUG = "slider";

	private Integer mId;
	private String mTitle;
	private String mUrl;
	private String mContentString;
	private Date mPublishedDate;
	private ArrayList<Attachment> mAttachments = new ArrayList<Attachment>();
	private boolean mSliderPost;

	/**
	 * Id, title and date are required; attachments without any image size are left out.
	 */
	public Post(JSONObject object) throws JSONException {
		mId = object.getInt("id");
		// The title comes HTML-escaped, so Html.fromHtml decodes it and only the plain text is
		// kept; for example, &amp; becomes &.
		mTitle = Html.fromHtml(object.getString("title")).toString();
		mUrl = object.optString("url");
		mContentString = object.optString("content");
		try {
			// A ParseException is rethrown as JSONException, so a caller that catches only
			// JSONException drops the whole post.
			mPublishedDate = DateUtil.jsonDateFormat.parse(object.getString("date"));
		} catch (ParseException e) {
			throw new JSONException("Unreadable date: " + object.getString("date"));
		}
		JSONArray attachments = object.optJSONArray("attachments");
		for (int i = 0; attachments != null && i < attachments.length(); i++) {
			Attachment attachment = new Attachment(attachments.getJSONObject(i));
			// An Attachment with no sizes would make giveMeBestAttachmentForWidth return null.
			if (!attachment.getTypes().isEmpty()) {
				mAttachments.add(attachment);
			}
		}
		JSONArray tags = object.optJSONArray("tags");
		for (int i = 0; tags != null && i < tags.length(); i++) {
			// The flag is only ever set and never cleared, so one matching tag among many is
			// enough.
			if (SLIDER_TAG_SLUG.equals(tags.getJSONObject(i).optString("slug"))) {
				mSliderPost = true;
			}
		}
	}

	public ArrayList<Attachment> getAttachments() {
		return mAttachments;
	}

	public Spanned getContent() {
		return HTMLUtil.parseHTMLTextWithLinks(mContentString);
	}

	public String getContentString() {
		return mContentString;
	}

	public Integer getId() {
		return mId;
	}

	public Date getPublishedDate() {
		return mPublishedDate;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	public boolean isSliderPost() {
		return mSliderPost;
	}
}
