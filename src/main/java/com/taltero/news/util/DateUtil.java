package com.taltero.news.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

	/* The post date as the WordPress JSON API writes it */
	public static final SimpleDateFormat jsonDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);

	public static final SimpleDateFormat postDateMainListItemFormat = new SimpleDateFormat(
			"dd MMM yyyy", Locale.US);

	public static final SimpleDateFormat postDateTitleFormat = new SimpleDateFormat(
			"EEEE, dd MMMM yyyy, HH:mm", Locale.US);
}
