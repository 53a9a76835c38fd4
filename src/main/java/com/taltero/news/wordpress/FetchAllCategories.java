/*
 * Runs in two phases. First, doInBackground fetches get_category_index through readUrl, builds a
 * Category from each entry, drops entries that fail to parse or whose title is in
 * AppConstants.FORBIDDEN_CATEGORY_TITLES, and sorts the rest with CategoryIndexComparator. Then
 * onPostExecute runs on the main thread and passes the list to MainActivity.fillSlidingMenu.
 * readUrl is package-visible, so FetchRecentPostsByCategory reuses it.
 */
package com.taltero.news.wordpress;

import android.os.AsyncTask;
import android.util.Log;

import com.taltero.news.MainActivity;
import com.taltero.news.cmn.Category;
import com.taltero.news.settings.AppConstants;
import com.taltero.news.util.CategoryIndexComparator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the site's category index, leaves out the forbidden titles, sorts the rest and hands them
 * to the main screen's sliding menu.
 */
public class FetchAllCategories extends AsyncTask<Void, Void, ArrayList<Category>> {
	private static final String TAG = "FetchAllCategories";
	private MainActivity mActivity;

	public FetchAllCategories(MainActivity activity) {
		this.mActivity = activity;
	}

	@Override
	protected ArrayList<Category> doInBackground(Void... params) {
		ArrayList<Category> categories = new ArrayList<Category>();
		try {
			JSONArray array = new JSONObject(readUrl(AppConstants.WORDPRESS_SERVER_URL
					+ "?json=get_category_index")).getJSONArray("categories");
			for (int i = 0; i < array.length(); i++) {
				// Each entry is parsed inside its own try, so one bad category is logged and
				// skipped while the others still load.
				try {
					Category category = new Category(array.getJSONObject(i));
					if (!AppConstants.FORBIDDEN_CATEGORY_TITLES.contains(category.getTitle())) {
						categories.add(category);
					}
				} catch (JSONException e) {
					Log.w(TAG, "Category left out", e);
				}
			}
		} catch (Exception e) {
			// Any network or top-level JSON failure lands here, so the menu is still filled with
			// whatever was added before the failure, which may be nothing.
			Log.e(TAG, "Categories not read", e);
		}
		Collections.sort(categories, new CategoryIndexComparator());
		return categories;
	}

	@Override
	protected void onPostExecute(ArrayList<Category> result) {
		mActivity.fillSlidingMenu(result);
	}

	/* The body of a GET request, as text */
	static String readUrl(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
