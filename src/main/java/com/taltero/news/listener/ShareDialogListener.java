/*
 * Click handler that hides the activity's open share dialog, records its own layout as the open
 * one, then shows it.
 */
package com.taltero.news.listener;

import android.view.View;
import android.widget.LinearLayout;

import com.taltero.news.MainActivity;

public class ShareDialogListener implements View.OnClickListener {
	
	MainActivity mDelegate;
	LinearLayout mShareDialogToOpen;

	public ShareDialogListener(MainActivity delegate, LinearLayout shareDialogToOpen){
		this.mDelegate = delegate;
		this.mShareDialogToOpen = shareDialogToOpen;
	}
	
	@Override
	public void onClick(View v) {
		mDelegate.hideOpenedContextShareDialog();
		mDelegate.setOpenedContextShareDialog(mShareDialogToOpen);
		mDelegate.showShareDialog();
	}
	
}
