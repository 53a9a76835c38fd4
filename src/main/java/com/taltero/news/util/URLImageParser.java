package com.taltero.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html.ImageGetter;
import android.widget.TextView;

import com.taltero.news.wordpress.FetchImageByUrl;

/**
 * Loads each image of a post's HTML content in the background, scaled to the screen's width, and
 * lays the text out again once it is in.
 */
public class URLImageParser implements ImageGetter {
	private TextView mContainer;
	private Context mContext;

	public URLImageParser(TextView container, Context context) {
		this.mContainer = container;
		this.mContext = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		final LoadedDrawable drawable = new LoadedDrawable();
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		new FetchImageByUrl(drawable, screenWidth, false) {
			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				if (result != null) {
					drawable.setImage(new BitmapDrawable(mContext.getResources(), result));
					mContainer.setText(mContainer.getText());
				}
			}
		}.execute(source);
		return drawable;
	}

	/* Empty until its image is loaded, then draws it at the image's size */
	private static class LoadedDrawable extends BitmapDrawable {
		private Drawable mImage;

		void setImage(BitmapDrawable image) {
			Bitmap bitmap = image.getBitmap();
			image.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			setBounds(image.getBounds());
			mImage = image;
		}

		@Override
		public void draw(Canvas canvas) {
			if (mImage != null) {
				mImage.draw(canvas);
			}
		}
	}
}
