package com.taltero.news.listener;

import android.view.View;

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
		if (mContextShareMenuItem.getTag().equals("share_via_mail")) {
			mDelegate.shareViaMail(mPostIndex);
		} else if (mContextShareMenuItem.getTag().equals("share_via_face")) {
			mDelegate.shareViaFacebook(mPostIndex);
		} else if (mContextShareMenuItem.getTag().equals("share_via_twitter")) {
			mDelegate.shareViaTwitter(mPostIndex);
		}
	}


}
