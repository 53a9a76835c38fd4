/*
 * Backs the sliding category menu and filters it by the prefix typed in the search box.
 * mCategories is the list on screen, the Filter replaces it with a subset of itself, and resetData
 * points it back at the constructor's list. When a row is clicked while online, the adapter marks
 * that category selected, starts a fetch of page 1 of its recent posts, updates the MainActivity
 * context and clears the search box. When offline it opens the error screen instead. getView
 * compares the selected id with each row's id to highlight the chosen row.
 */
package com.taltero.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltero.news.MainActivity;
import com.taltero.news.cmn.Category;
import com.taltero.news.network.NetworkManager;
import com.taltero.news.offline.ManagerOffline;
import com.taltero.news.wordpress.FetchRecentPostsByCategory;

import java.util.ArrayList;
import java.util.List;

import www.fullodisha.com.fullodisha.R;

public class SlidingMenuAdapter extends BaseAdapter implements Filterable {
	private List<Category> mCategories;
	private Context mContext;
	private EditText mSearchText;
	private List<Category> mCategoriesOriginal;
	/**
	 * Starts at 0, so no row is highlighted until a category is clicked or set.
	 */
	private int mSelectedCategoryId;

	public int getSelectedCategoryId() {
		return mSelectedCategoryId;
	}

	public void setSelectedCategoryId(int selectedCategoryId) {
		this.mSelectedCategoryId = selectedCategoryId;
	}

	public SlidingMenuAdapter(Context context,
			ArrayList<Category> categories, EditText editText) {
		this.mContext = context;
		this.mCategories = categories;
		// Both fields start as the same list. Filtering assigns a new list to mCategories and
		// leaves this one alone, so mCategoriesOriginal keeps the full set.
		this.mCategoriesOriginal = categories;
		this.mSearchText = editText;
	}

	@Override
	public int getCount() {
		return mCategories.size();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				mCategories = (List<Category>) results.values; // has the
																// filtered
																// values
				notifyDataSetChanged(); // notifies the data with new filtered
										// values
			}

			@Override
			protected FilterResults performFiltering(
					CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the results
																// of a
																// filtering
																// operation in
																// values
				List<Category> filteredCategories = new ArrayList<Category>();

				/* If there's nothing to filter on, return the current data for your list */
				if (constraint == null || constraint.length() == 0) {
					// A null or empty constraint keeps whatever mCategories holds now, which is
					// still the narrowed list if an earlier filter ran. Only resetData brings back
					// the full set.
					results.values = mCategories;
					results.count = mCategories.size();
				} else {
					// Matching is a case-insensitive prefix test against the current list, so
					// filters stack. For example, "s" on Sports, Science and Politics keeps Sports
					// and Science, and "sp" then keeps only Sports.
					for (Category category : mCategories) {
						if (category.getTitle().toUpperCase()
								.startsWith(constraint.toString().toUpperCase())) {
							filteredCategories.add(category);
						}
					}
					results.values = filteredCategories;
					results.count = filteredCategories.size();

				}
				return results;
			}
		};

	}

	public LayoutInflater getInflater() {
		return (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int position) {
		return mCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change whenever filtering changes the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RelativeLayout categoryCell = (RelativeLayout) convertView;
		if (categoryCell == null) {
			// A recycled cell already carries the text, tag, listener and background of another
			// row, so each of them is reset below.
			categoryCell = (RelativeLayout) this.getInflater().inflate(
					R.layout.sliding_menu_cell, null);
		}

		TextView category_text = ((TextView) categoryCell
				.findViewById(R.id.category_text));
		category_text.setText(mCategories.get(position).getTitle());
		// The click handler reads this tag back to rebuild the Category.
		category_text.setTag(mCategories.get(position).getId());
		category_text.setSelected(true);

		categoryCell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v instanceof RelativeLayout) {
					if (NetworkManager.isNetworkConnected(mContext)) {
						TextView categoryText = (TextView) v
								.findViewById(R.id.category_text);
						// The Category is rebuilt from the tag and the visible title only, so it
						// has no slug.
						Category selectedCategory = new Category(
								(Integer) categoryText.getTag(),
								categoryText.getText().toString());
						setSelectedCategoryId(mCategories.get(position).getId());
						notifyDataSetChanged();
						// Always asks for page 1. The context must be a MainActivity, or these
						// casts throw ClassCastException.
						FetchRecentPostsByCategory task = new FetchRecentPostsByCategory(
								(MainActivity) mContext, selectedCategory, 1);
						task.execute();
						((MainActivity) mContext).closeLeftMenu();
						((MainActivity) mContext).setPageNumber(1);
						((MainActivity) mContext)
								.setCategory(selectedCategory);
						mSearchText.setText("");
					} else {
						ManagerOffline.loadErrorActivity(mContext);
					}
				}
			}
		});
		// The Integer id is unboxed for the comparison with the int selection. The else branch
		// clears the highlight that a recycled cell may still carry.
		if (getSelectedCategoryId() == (mCategories.get(position).getId())) {
			categoryCell.setBackgroundColor(mContext.getResources().getColor(R.color.slider_menu_selected));
		}
		else
			categoryCell.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		return categoryCell;
	}

	public void resetData() {
		// No change notification is sent here, so the list redraws only on the next
		// notifyDataSetChanged or filter publish.
		mCategories = mCategoriesOriginal;
	}
}
