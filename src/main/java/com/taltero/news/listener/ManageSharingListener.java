/*
 * Click handler that sends a share menu item's tap to whichever delegate share method matches that
 * item's tag, passing the post index fixed when the listener was built.
 */
package com.taltero.news.listener;

import android.view.View;

import com.taltero.news.MainActivity;
import com.taltero.news.interfaces.Shareable;

/**
 * This class manages all the sharing options from short menu like mail, facebook
 **/
public class ManageSharingListener implements View.OnClickListener {

	private Shareable mDelegate;
	private View mContextShareMenuItem;
	private int mPostIndex;

	public ManageSharingListener(Shareable delegate,
			View contextShareMenuItem, int postIndex) {
		this.mDelegate = delegate;
		this.mContextShareMenuItem = contextShareMenuItem;
		this.mPostIndex = postIndex;
	}

	@Override
	public void onClick(View v) {
		// The tag comes from the stored menu item, not the clicked view v, and a tag matching none
		// of the three constants makes the click do nothing.
		if (mContextShareMenuItem.getTag().equals(MainActivity.TAG_SHARE_MAIL)) {
			mDelegate.shareViaMail(mPostIndex);
		} else if (mContextShareMenuItem.getTag().equals(MainActivity.TAG_SHARE_FACE)) {
			mDelegate.shareViaFacebook(mPostIndex);
		} else if (mContextShareMenuItem.getTag().equals(MainActivity.TAG_SHARE_TWITTER)) {
			mDelegate.shareViaTwitter(mPostIndex);
		}
	}


}
