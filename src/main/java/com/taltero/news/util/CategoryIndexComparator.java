/*
 * Orders categories by the natural ordering of their slugs.
 */
package com.taltero.news.util;

import com.taltero.news.cmn.Category;

import java.util.Comparator;

public class CategoryIndexComparator implements Comparator<Category> {

	@Override
	public int compare(Category c1, Category c2) {
		return c1.getSlug().compareTo(c2.getSlug());
	}

}
