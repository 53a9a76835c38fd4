package com.taltero.news.cmn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image attached to a post: each size that WordPress made of it ("images" in the JSON API).
 */
public class Attachment implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<AttachmentType> mTypes = new ArrayList<AttachmentType>();

	public Attachment(JSONObject object) throws JSONException {
		JSONObject images = object.optJSONObject("images");
		if (images != null) {
			Iterator<String> keys = images.keys();
			while (keys.hasNext()) {
				JSONObject image = images.getJSONObject(keys.next());
				mTypes.add(new AttachmentType(image.getString("url"), image
						.getInt("width"), image.getInt("height")));
			}
		}
	}

	public ArrayList<AttachmentType> getTypes() {
		return mTypes;
	}

	/**
	 * The narrowest size at least as wide as the given width; when every size is narrower, the
	 * widest one. Null only when the attachment has no sizes.
	 */
	public AttachmentType giveMeBestAttachmentForWidth(int width) {
		AttachmentType best = null;
		for (AttachmentType type : mTypes) {
			if (best == null) {
				best = type;
			} else if (best.getWidth() < width) {
				if (type.getWidth() > best.getWidth()) {
					best = type;
				}
			} else if (type.getWidth() >= width && type.getWidth() < best.getWidth()) {
				best = type;
			}
		}
		return best;
	}
}
