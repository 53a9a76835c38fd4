package com.taltero.news.offline;

import android.content.Context;
import android.content.Intent;

public class ManagerOffline {

	/**
	 * Opens the screen that tells the user there is no internet connection.
	 */
	public static void loadErrorActivity(Context context) {
		context.startActivity(new Intent(context, ActOffline.class));
	}
}
