package com.taltero.news.settings;

import java.util.ArrayList;

/**
 * Class that sets up all constants' values
 **/
public class AppConstants {

	/* The url of your Wordpress Server. For example: http://example.com/ */
	public static final String WORDPRESS_SERVER_URL = "http://www.news-portal.example/";

	/*
	 * This option allows you to enable admob for the home page.
	 */
	public static final boolean ENABLE_ADMOB_HOME_PAGE = true;

	/*
	 * This option allows you to enable admob for 'Single News' Activity page.
	 * This is the page that is called when user selects concrete article to
	 * read
	 */
	public static final boolean ENABLE_ADMOB_SINGLE_NEW = true;

	/*
	 * This value is used to refresh Admob ad every N seconds (N is declared
	 * below).
	 */
	public static final int ADMOB_REFRESH_INTERVAL = 60;

	/*
	 * This is the number of posts to download from Wordpress to populate the
	 * slider on the home page.
	 */
	public static final int WORDPRESS_SLIDER_MAX_POSTS = 4;

	/*
	 * By default it is set to 10. This is the number of most recent posts to
	 * request each time
	 */
	public static final String WORDPRESS_REQUEST_POSTS_COUNT = "10";

	/*
	 * Picture link of the application; null when not set.
	 */
	public final static String APP_PICTURE_LINK = null;

	/*
	 * Application also supports Facebook sharing. You can disable it if you
	 * like by setting ENABLE_FACEBOOK_SHARE to false.
	 */
	public static final boolean ENABLE_FACEBOOK_SHARE = true;

	/*
	 * ***********CATEGORIES FILTERING*********
	 */

	/* Category Titles you don't want to show in the categories screen. */
	public static final ArrayList<String> FORBIDDEN_CATEGORY_TITLES = new ArrayList<String>();
}
