/*
 * Turns an HTML string into styled text after replacing no-break spaces and object-replacement
 * characters with spaces and trimming.
 */
package com.taltero.news.util;

import android.text.Html;
import android.text.Spanned;

public class HTMLUtil {

	@SuppressWarnings("deprecation")
	public static Spanned parseHTMLTextWithLinks(String dataString) {

		dataString = dataString.replace('\u00A0', ' ');
		dataString = dataString.replace('\uFFFC', ' ');
		dataString = dataString.trim();

		return Html.fromHtml(dataString);
	}
	
}
