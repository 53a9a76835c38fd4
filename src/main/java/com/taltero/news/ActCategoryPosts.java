/*
 * Shows the posts of one category inside a fragment, under a custom action bar with a tiled
 * striped background. onCreate sets the layout, reuses the fragment that the fragment manager
 * restored or adds a new one, and then builds the action bar. Back presses, from either the
 * hardware key or the custom back image, go to the fragment first. The activity closes only when
 * the fragment says it is done.
 */
package com.taltero.news;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.taltero.news.fragment.FraCategoryPosts;

import www.fullodisha.com.fullodisha.R;

public class ActCategoryPosts extends SherlockFragmentActivity {
	private LinearLayout mActionBarCustom;
	private FraCategoryPosts mFragment;

	public LayoutInflater getInflater() {
		return (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onBackPressed() {
		// The fragment is asked first. Only a true result lets the default back behaviour run and
		// finish the activity. mFragment is always set by onCreate before any back press can
		// arrive.
		boolean done=mFragment.onBackPressed();
		if(done)
		{
			super.onBackPressed();
		}
		
	}

	private void initActionbar() {
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(
				R.drawable.bg_striped);
		// Repeating on both axes makes the striped pattern fill the whole bar.
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		getSupportActionBar().setBackgroundDrawable(bg);

		// hide the default title and home symbol
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		mActionBarCustom = (LinearLayout) getInflater().inflate(
				R.layout.actionbar_customview_posts, null);
		getSupportActionBar().setCustomView(mActionBarCustom);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// setting the item on custom view
		ImageView backButton = (ImageView) mActionBarCustom
				.findViewById(R.id.actionbar_custom_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the same fragment-first check as the hardware back key.
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_posts);
		FragmentManager fm = getSupportFragmentManager();
		// After a configuration change the manager has already restored the fragment.
		mFragment = (FraCategoryPosts) fm.findFragmentById(R.id.fra_category_post);
		if (mFragment == null) {
			FragmentTransaction ft = fm.beginTransaction();
			mFragment=new FraCategoryPosts();
			ft.add(R.id.fra_category_post,mFragment );
			ft.commit();
		}
		initActionbar();
	}
}
