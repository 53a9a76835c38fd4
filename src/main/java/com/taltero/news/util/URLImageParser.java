package com.taltero.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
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
		// Empty until FetchImageByUrl puts the loaded image in it
		LevelListDrawable drawable = new LevelListDrawable();
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		new FetchImageByUrl(drawable, screenWidth, false) {
			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				mContainer.setText(mContainer.getText());
			}
		}.execute(source);
		return drawable;
	}
}
