/*
 * Lets the ScrollView do its own scroll handling first, then forwards each change with its new and
 * old offsets to the movable given through setMovable; with none set, scrolling behaves as usual.
 */
package com.taltero.news.custom.horizontalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.taltero.news.interfaces.ScrollViewMovable;

/**
 * A ScrollView that hands each of its scroll changes to a ScrollViewMovable.
 */
public class CustomScrollView extends ScrollView {
	private ScrollViewMovable mMovable;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovable(ScrollViewMovable movable) {
		this.mMovable = movable;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		if (mMovable != null) {
			mMovable.onScrollChanged(left, top, oldLeft, oldTop);
		}
	}
}
