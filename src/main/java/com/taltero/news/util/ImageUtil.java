package com.taltero.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtil {

	/* Width of a list thumbnail in pixels */
	public static int widthForThumbs;

	public static Bitmap createThumbBitmapFromUrl(String imageUrl)
			throws IOException {
		InputStream inputStream = new URL(imageUrl).openStream();
		try {
			return fixBitmapForSpecificScreen(inputStream, widthForThumbs, imageUrl);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Decodes the image and scales it to the given width, keeping its ratio.
	 */
	public static Bitmap fixBitmapForSpecificScreen(InputStream inputStream,
			int screenWidth, String imageUrl) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		if (bitmap == null) {
			throw new IOException("Not an image: " + imageUrl);
		}
		int height = Math.max(1, Math.round((float) bitmap.getHeight()
				* screenWidth / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, screenWidth, height, true);
	}
}
