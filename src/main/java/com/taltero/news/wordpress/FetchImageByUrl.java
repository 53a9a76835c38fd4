/*
 * Background task that fetches an image by URL and, when done, installs it as level 1 of a
 * drawable the caller supplies. Thumbnails are built by ImageUtil straight from the URL, while
 * full images are read from a stream and scaled to the screen width. Any exception is printed and
 * yields null, which leaves the drawable unchanged.
 */
package com.taltero.news.wordpress;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;

import com.taltero.news.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FetchImageByUrl extends AsyncTask<String, Void, Bitmap> {

	private LevelListDrawable mDrawable;
	private int mScreenWidth;
	private boolean mIsThumbnail;
	
	public FetchImageByUrl(LevelListDrawable drawable, int screenWidth, boolean isThumbnail) {
		this.mDrawable = drawable;
		this.mScreenWidth = screenWidth;
		this.mIsThumbnail = isThumbnail;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap scaledBitmap = null;
		String imageUrl = params[0];
		try {
			URL url = null;
			InputStream inputstream = null;

			// Only full images open a stream here, since the thumbnail path hands the URL string
			// itself to ImageUtil.
			if(!mIsThumbnail){
				url = new URL(imageUrl);
				inputstream = (InputStream) url.getContent();
			}

			if (mIsThumbnail) {
				return ImageUtil.createThumbBitmapFromUrl(imageUrl);
			} else {
				scaledBitmap = ImageUtil.fixBitmapForSpecificScreen(inputstream, mScreenWidth, imageUrl);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scaledBitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// Null arrives on any caught exception or when ImageUtil returns null, and the update is
		// then skipped.
		if (result != null) {
			// The caller's drawable shows the image from now on, at the image's size.
			mDrawable.addLevel(1, 1, new BitmapDrawable(result));
			mDrawable.setBounds(0, 0, result.getWidth(), result.getHeight());
			mDrawable.setLevel(1);
		}
	}
	
}
