/*
 * Starts a plain-text send intent with a subject and body, shown through a chooser so the user
 * picks the receiving app.
 */
package com.taltero.news.share;

import android.content.Context;
import android.content.Intent;

/**
 * Class that manages mail share of specific article.
 **/
public class MailManager {
	
	public static void openMailIntent(Context c, String subject, String content){
		Intent mailIntent = new Intent(Intent.ACTION_SEND);
    	mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    	mailIntent.putExtra(Intent.EXTRA_TEXT, content);
    	mailIntent.setType("text/plain");
    	c.startActivity(Intent.createChooser(mailIntent, "Choose your mail client"));
	}

}
