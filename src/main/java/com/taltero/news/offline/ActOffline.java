/*
 * Builds a single centred TextView in code, holding the no-internet-connectivity string resource,
 * and uses it as the whole content of the screen.
 */
package com.taltero.news.offline;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import www.fullodisha.com.fullodisha.R;

/**
 * The offline error screen.
 */
public class ActOffline extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setGravity(Gravity.CENTER);
		message.setText(R.string.no_internet_connectivity);
		setContentView(message);
	}
}
