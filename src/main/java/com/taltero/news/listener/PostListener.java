package com.taltero.news.listener;

import android.os.Handler;
import android.view.View;

import com.taltero.news.MainActivity;
import com.taltero.news.cmn.Post;

/**
 * Opens its post in the post reader; the opening is posted to the handler, so the click itself
 * finishes first.
 */
public class PostListener implements View.OnClickListener {

	private MainActivity mDelegate;
	private Post mPost;
	private int mPostPosition;
	private Handler mHandler;

	public PostListener(MainActivity delegate, Post post, int postPosition,
			Handler handler) {
		this.mDelegate = delegate;
		this.mPost = post;
		this.mPostPosition = postPosition;
		this.mHandler = handler;
	}

	@Override
	public void onClick(View v) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mDelegate.openSelectedPost(mPost, mPostPosition);
			}
		});
	}
}
