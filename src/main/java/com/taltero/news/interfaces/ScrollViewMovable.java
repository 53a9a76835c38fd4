/*
 * Callback that receives a view's new and previous scroll offsets.
 */
package com.taltero.news.interfaces;

public interface ScrollViewMovable {
	void onScrollChanged(int left, int top, int oldLeft, int oldTop);
}
