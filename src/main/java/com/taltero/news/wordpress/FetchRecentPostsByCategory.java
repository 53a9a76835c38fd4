/*
 * Fetches one page of posts in three steps. onPreExecute shows the loading views. doInBackground
 * builds the query from the category and page, reads it through FetchAllCategories.readUrl and
 * parses each post, skipping any that throw JSONException. onPostExecute passes the list to
 * MainActivity.defineAndFillData, with the append flag set for any page above one.
 */
package com.taltero.news.wordpress;

import android.os.AsyncTask;
import android.util.Log;

import com.taltero.news.MainActivity;
import com.taltero.news.cmn.Category;
import com.taltero.news.cmn.Post;
import com.taltero.news.settings.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one page of the recent posts (a null category) or of a category's posts and hands it to
 * the main screen; any page after the first is added to what is shown.
 */
public class FetchRecentPostsByCategory extends AsyncTask<Void, Void, ArrayList<Post>> {
	private static final String TAG = "FetchRecentPosts";
	private MainActivity mActivity;
	private Category mCategory;
	private int mPage;

	public FetchRecentPostsByCategory(MainActivity activity, Category category, int page) {
		this.mActivity = activity;
		this.mCategory = category;
		this.mPage = page;
	}

	@Override
	protected void onPreExecute() {
		// Only a first page shows the sliding loading view; later pages show only the list's
		// loading indicator.
		if (mPage == 1) {
			mActivity.showSlidingLoadingView();
		}
		mActivity.showNewsListLoading();
	}

	@Override
	protected ArrayList<Post> doInBackground(Void... params) {
		ArrayList<Post> posts = new ArrayList<Post>();
		// With category id 3 and page 2, the query is get_category_posts with id=3, then the
		// configured count, then page=2.
		String request = mCategory == null ? "?json=get_recent_posts"
				: "?json=get_category_posts&id=" + mCategory.getId();
		try {
			JSONArray array = new JSONObject(FetchAllCategories.readUrl(AppConstants.WORDPRESS_SERVER_URL
					+ request + "&count=" + AppConstants.WORDPRESS_REQUEST_POSTS_COUNT + "&page=" + mPage))
					.optJSONArray("posts");
			for (int i = 0; array != null && i < array.length(); i++) {
				try {
					posts.add(new Post(array.getJSONObject(i)));
				} catch (JSONException e) {
					Log.w(TAG, "Post left out", e);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Posts not read", e);
		}
		return posts;
	}

	@Override
	protected void onPostExecute(ArrayList<Post> result) {
		mActivity.defineAndFillData(result, mPage > 1);
	}
}
