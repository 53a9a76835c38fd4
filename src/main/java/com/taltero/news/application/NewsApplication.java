/*
 * Static helpers for image loading and thumbnail sizing: buildImageOptions turns its three
 * arguments into display options, createImageLoaderConfiguration uses it to set default options
 * that scale exactly and cache in memory but not on disk, and setCorrectScreenWidths stores the
 * thumbnail width in ImageUtil, where thumbnail decoding later reads it.
 */
package com.taltero.news.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taltero.news.util.ImageUtil;

public class NewsApplication extends Application {

	public static DisplayImageOptions buildImageOptions(
			ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) {
		return new DisplayImageOptions.Builder().imageScaleType(scaleType)
				.cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk).build();
	}

	public static ImageLoaderConfiguration createImageLoaderConfiguration(
			Context context) {
		return new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(
						buildImageOptions(ImageScaleType.EXACTLY, true, false))
				.build();
	}

	/**
	 * A list thumbnail takes a third of the screen's width.
	 */
	public static void setCorrectScreenWidths(Activity activity) {
		// Integer division drops the remainder, so a screen 1080 pixels wide and one 1081 pixels
		// wide both give 360.
		ImageUtil.widthForThumbs = activity.getResources().getDisplayMetrics().widthPixels / 3;
	}
}
