/*
 * Callbacks that share one post, chosen by index, three ways.
 */
package com.taltero.news.interfaces;

public interface Shareable {
	void shareViaMail(int postIndex);
	void shareViaFacebook(int postIndex);
	void shareViaTwitter(int postIndex);
}
