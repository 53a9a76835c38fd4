/*
 * Shows a swipeable set of posts handed over in the hosting activity's intent extras, one
 * scrollable page per post. onCreateView inflates the layout and starts an ad request.
 * onActivityCreated then reads the extras, builds the ViewPager with its PostPagerAdapter, page
 * indicator and arrow buttons, and wires the share dialog. mPosition is the state these parts
 * share: it starts from the intent, follows each page selection, and picks the post that the share
 * actions send. Taps on most views close the share and font-size dialogs, and scrolling a page
 * down hides the ad.
 */
package com.taltero.news.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.taltero.news.MainActivity;
import com.taltero.news.application.NewsApplication;
import com.taltero.news.cmn.Attachment;
import com.taltero.news.cmn.AttachmentType;
import com.taltero.news.cmn.Post;
import com.taltero.news.custom.horizontalscroll.CustomScrollView;
import com.taltero.news.interfaces.ScrollViewMovable;
import com.taltero.news.interfaces.Shareable;
import com.taltero.news.listener.ManageSharingListener;
import com.taltero.news.share.MailManager;
import com.taltero.news.util.DateUtil;
import com.taltero.news.util.URLImageParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import www.fullodisha.com.fullodisha.R;

public class FraCategoryPosts extends SherlockFragment implements
		ScrollViewMovable, Shareable {
	private LinearLayout mDotsContainer;
	private LayoutInflater mInflater;
	private ViewPager mPostPager;
	private CirclePageIndicator mIndicator;
	/**
	 * Index into mPosts of the page on screen; it is set from the intent, updated in
	 * onPageSelected, and read by the share methods and fillDotsContainer.
	 */
	private int mPosition;
	private PostPagerAdapter mPostAdapter;
	private List<Post> mPosts;
	private DisplayImageOptions mImageOptions;
	private RelativeLayout mShareDialog;
	private LinearLayout mShareDialogMail;
	private LinearLayout mShareDialogFace;
	private LinearLayout mShareDialogTwitter;
	/**
	 * Width taken from the intent extras, used by instantiateItem to pick which variant of a
	 * post's first attachment to load.
	 */
	private int mScreenWidth;
	private RelativeLayout mParentView;
	AdView mAdmobView;

	public void hideOpenedContextShareDialog() {
		// The null check matters because the root view's click listener and the page listeners can
		// call this before initShareDialogViews has assigned mShareDialog.
		if (mShareDialog != null
				&& mShareDialog.getVisibility() == View.VISIBLE) {
			mShareDialog.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The steps depend on getView(), so they run here after onCreateView has returned the
		// root; initExtras must run before setUpPagerAndAdapter so that mPosition is set when the
		// pager is moved to it.
		super.onActivityCreated(savedInstanceState);
		initExtras();
		setUpPagerAndAdapter();
		setUpDotsContainer();
		initShareDialogViews();
		initAdmobIfHaveto();
	}

	public boolean onBackPressed() {
		// Returns false when the press was used up closing the share dialog, and true when nothing
		// here handled it.
		boolean result = true;
		if (mShareDialog != null
				&& mShareDialog.getVisibility() == View.VISIBLE) {
			mShareDialog.setVisibility(View.GONE);
			result = false;
		}
		return result;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.posts_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setInflater(inflater);
		// setRetainInstance(true) keeps this instance, with its fields such as mPosts and
		// mPosition, across activity re-creation; initExtras relies on that.
		setHasOptionsMenu(true);
		setRetainInstance(true);
		setScreenWidth(getActivity().getIntent().getExtras()
				.getInt(MainActivity.KEY_SCREEN_WIDTH));
		mParentView = (RelativeLayout) inflater.inflate(
				R.layout.fra_category_posts_admob, null);
		// A new ad is requested each time the view is created.
		mAdmobView = (AdView) mParentView.findViewById(R.id.single_post_admob);
		mAdmobView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdmobView.loadAd(adRequest);
		// Tapping any part of the root that no child handles closes the share dialog.
		mParentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideOpenedContextShareDialog();
			}
		});
		return mParentView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Toggles the share dialog; unlike hideOpenedContextShareDialog it does not null-check, so
		// it assumes initShareDialogViews has already run. The item is still passed to super, and
		// super's result is returned.
		if (item.getItemId() == R.id.single_post_share) {
			if (mShareDialog.getVisibility() == View.VISIBLE) {
				mShareDialog.setVisibility(View.GONE);
			} else {
				mShareDialog.setVisibility(View.VISIBLE);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScrollChanged(int currentHorizontal, int currentVertical,
			int previousHorizontal, int previousVertical) {
		// The pages' CustomScrollViews get this fragment as their movable in instantiateItem.
		// Moving down the content hides the ad, and moving up or staying level shows it: going
		// from 100 to 120 hides it, while 120 to 100 or 100 to 100 shows it.
		if (currentVertical > previousVertical) {
			mAdmobView.setVisibility(View.GONE);
		} else {
			mAdmobView.setVisibility(View.VISIBLE);
		}

	}

	public void setActiveDotForSlider(int position) {
	}

	/**
	 * Shares the post at mPosition, not the one passed in postIndex. It sends its title as the
	 * subject and its URL as the text.
	 */
	public void shareViaFacebook(int postIndex) {
		hideOpenedContextShareDialog();
		if (isNetworkConnected()) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					mPosts.get(mPosition).getTitle());
			shareIntent.putExtra(Intent.EXTRA_TEXT, mPosts.get(mPosition).getUrl());
			PackageManager pm = getActivity().getPackageManager();
			// Asks which activities accept a plain-text ACTION_SEND, then picks the first one
			// whose activity class name contains the lower-case "facebook". The match is
			// case-sensitive, and no chooser is shown.
			List<ResolveInfo> activityList = pm.queryIntentActivities(
					shareIntent, 0);
			boolean hasFacebookApp = false;
			for (final ResolveInfo app : activityList) {
				if ((app.activityInfo.name).contains("facebook")) {
					final ActivityInfo activity = app.activityInfo;
					final ComponentName name = new ComponentName(
							activity.applicationInfo.packageName, activity.name);
					// The explicit component set below sends the intent straight to the matched
					// activity; the new-task flags start it in its own task.
					shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					shareIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					shareIntent.setComponent(name);
					getActivity().startActivity(shareIntent);
					hasFacebookApp = true;
					break;
				}
			}
			// Reached with the flag still false when no resolved activity name matched.
			if (!hasFacebookApp) {
				Toast.makeText(getActivity(),
						"There is no Facebook app installed.",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.no_internet_connectivity),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void shareViaTwitter(int postIndex) {
		hideOpenedContextShareDialog();
		if (isNetworkConnected()) {
			String shareableText;
			// Titles longer than 70 characters are cut to their first 70. A 100-character title
			// becomes 70 characters, then "... Read more: ", then the URL. A title of 70
			// characters or fewer is kept whole but still gets the "... " suffix.
			if (mPosts.get(mPosition).getTitle().length() > 70) {
				shareableText = mPosts.get(mPosition).getTitle()
						.substring(0, 70)
						+ "... Read more: " + mPosts.get(mPosition).getUrl();
			} else {
				shareableText = mPosts.get(mPosition).getTitle()
						+ "... Read more: " + mPosts.get(mPosition).getUrl();
			}

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareableText);

			PackageManager pm = getActivity().getPackageManager();
			// Same lookup as shareViaFacebook, but the text "twitter" must appear in the activity
			// class name.
			List<ResolveInfo> activityList = pm.queryIntentActivities(
					shareIntent, 0);
			boolean hasTwitterApp = false;
			for (final ResolveInfo app : activityList) {
				if ((app.activityInfo.name).contains("twitter")) {
					final ActivityInfo activity = app.activityInfo;
					final ComponentName name = new ComponentName(
							activity.applicationInfo.packageName, activity.name);
					shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					shareIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					shareIntent.setComponent(name);
					getActivity().startActivity(shareIntent);
					hasTwitterApp = true;
					break;
				}
			}
			if (!hasTwitterApp) {
				Toast.makeText(getActivity(),
						"There is no Twitter app installed.",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.no_internet_connectivity),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Unlike the other two share paths, this one does no connectivity check before handing the
	 * title and the content's string form to MailManager.
	 */
	public void shareViaMail(int postIndex) {
		hideOpenedContextShareDialog();
		MailManager.openMailIntent(getActivity(), mPosts.get(mPosition)
				.getTitle(), mPosts.get(mPosition).getContent().toString());
	}

	/**
	 * Adds one dot view per post to mDotsContainer and shows the dot at mPosition in red. The 5
	 * side margins are in pixels, since LayoutParams margins take raw pixels.
	 */
	private void fillDotsContainer() {
		for (int i = 0; i < mPosts.size(); i++) {
			ImageView unselectedDot = (ImageView) mInflater.inflate(
					R.layout.slider_dot, null);
			if (i == mPosition) {
				unselectedDot.setImageResource(R.drawable.red_dot);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 0, 5, 0);
			unselectedDot.setLayoutParams(lp);
			mDotsContainer.addView(unselectedDot);
		}
	}

	private void initAdmobIfHaveto() {
	}

	private void initExtras() {
		// A retained instance that already shows its posts keeps the post the user swiped to.
		if (mPosts == null) {
			mPosition = getActivity().getIntent().getExtras()
					.getInt(MainActivity.KEY_SELECTED_POSITION);
		}
		// Image options are rebuilt on every call, even when the retained instance already had
		// them.
		mImageOptions = NewsApplication.buildImageOptions(ImageScaleType.EXACTLY_STRETCHED, true, false);
	}

	private void initShareDialogViews() {
		mShareDialog = (RelativeLayout) getView().findViewById(
				R.id.fra_category_post_facebook_dialog);
		mShareDialogMail = (LinearLayout) getView().findViewById(
				R.id.ll_share_day_mail);
		mShareDialogTwitter = (LinearLayout) getView().findViewById(
				R.id.ll_share_day_twitter);
		mShareDialogFace = (LinearLayout) getView().findViewById(
				R.id.ll_share_day_face);
		// Each tag tells ManageSharingListener which share path the row stands for. Each listener
		// gets mPosition as it is at this moment.
		mShareDialogMail.setTag(MainActivity.TAG_SHARE_MAIL);
		mShareDialogTwitter.setTag(MainActivity.TAG_SHARE_TWITTER);
		mShareDialogFace.setTag(MainActivity.TAG_SHARE_FACE);
		mShareDialogMail.setOnClickListener(new ManageSharingListener(this,
				mShareDialogMail, mPosition));
		mShareDialogTwitter.setOnClickListener(new ManageSharingListener(this,
				mShareDialogTwitter, mPosition));
		mShareDialogFace.setOnClickListener(new ManageSharingListener(this,
				mShareDialogFace, mPosition));
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; otherwise the result is whether
		// that network is currently connected.
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return ni.isConnected();
	}

	private void setCurrentPostPosition() {
		mPostPager.setCurrentItem(mPosition);
	}

	private void setInflater(LayoutInflater inflater) {
		this.mInflater = inflater;
	}

	private void setPosts(List<Post> posts) {
		this.mPosts = posts;
	}

	private void setScreenWidth(int screenWidth) {
		this.mScreenWidth = screenWidth;
	}

	private void setUpDotsContainer() {
	}

	private void setUpPagerAndAdapter() {
		// The extra is read as a Serializable and cast to ArrayList, so the activity must have put
		// an ArrayList of Post under KEY_SELECTED_POSTS. mPosts is replaced here on every call,
		// retained instance or not.
		setPosts((ArrayList<Post>) getActivity().getIntent().getExtras()
				.getSerializable(MainActivity.KEY_SELECTED_POSTS));
		mPostAdapter = new PostPagerAdapter(mPosts, mInflater);
		mPostPager = (ViewPager) getView().findViewById(
				R.id.fra_category_posts_viewpager);
		mPostPager.setAdapter(mPostAdapter);
		mIndicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
		// Radius 6 is in density-independent units turned into pixels; at density 2.0 it gives 12
		// px.
		mIndicator.setRadius(6 * getResources().getDisplayMetrics().density);
		mIndicator.setFillColor(getResources().getColor(R.color.act_main_cell_date_text_color));
		mIndicator.setPageColor(Color.WHITE);
		// The indicator is bound to the pager before the jump to mPosition, so it draws the
		// starting page; the page listener is then set on the indicator, which passes on the
		// pager's page events once setViewPager has been called.
		mIndicator.setViewPager(mPostPager);
		setCurrentPostPosition();
		mIndicator.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int selectedPage) {
				setActiveDotForSlider(selectedPage);
				// Keeps mPosition in step with the visible page so the share actions act on it.
				mPosition = selectedPage;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		final ImageView leftArrow = (ImageView) getView()
				.findViewById(R.id.fra_category_post_navigate_left);
		final ImageView rightArrow = (ImageView) getView()
				.findViewById(R.id.fra_category_post_navigate_right);
		leftArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arrow does nothing on the first page; with five posts, page 0 stays put.
				if (mPostPager.getCurrentItem() > 0) {
					mPostPager.setCurrentItem(mPostPager.getCurrentItem() - 1);
				}
			}
		});
		rightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arrow does nothing on the last page; with five posts, index 4 stays put.
				if (mPostPager.getCurrentItem() < mPosts.size() - 1) {
					mPostPager.setCurrentItem(mPostPager.getCurrentItem() + 1);
				}
			}
		});
	}

	/**
	 * Builds each page on demand from the shared post list. The page view itself serves as the
	 * page's key object, which is why isViewFromObject compares by identity and destroyItem can
	 * remove it directly.
	 */
	private class PostPagerAdapter extends PagerAdapter {
		private List<Post> posts;
		private LayoutInflater inflater;

		public PostPagerAdapter(List<Post> posts, LayoutInflater inflater) {
			this.posts = posts;
			this.inflater = inflater;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// The key is cast to ScrollView, so each page root inflated from single_new must be
			// one.
			collection.removeView((ScrollView) view);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
		}

		@Override
		public int getCount() {
			return posts.size();
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			// Each page's scroll view reports scroll changes to the fragment through setMovable,
			// which drives the ad's visibility in onScrollChanged.
			CustomScrollView singlePostView = (CustomScrollView) inflater
					.inflate(R.layout.single_new, null);
			singlePostView.setMovable(FraCategoryPosts.this);
			final LinearLayout loadingContainer = (LinearLayout) singlePostView
					.findViewById(R.id.loading_ll);
			TextView titleText = (TextView) singlePostView
					.findViewById(R.id.title_text);
			TextView dateText = (TextView) singlePostView
					.findViewById(R.id.single_new_date);
			TextView dateImageText = (TextView) singlePostView
					.findViewById(R.id.single_new_date_label);
			ImageView image = (ImageView) singlePostView
					.findViewById(R.id.single_new_main_image);
			ImageView fontSizeControl = (ImageView) singlePostView
					.findViewById(R.id.font_size_icon_control);
			final TextView contentText = (TextView) singlePostView
					.findViewById(R.id.single_new_content);
			final LinearLayout dialogFontSize = (LinearLayout) singlePostView
					.findViewById(R.id.ll_font_size_dialog);
			final ImageView fontImageSmallest = (ImageView) dialogFontSize
					.findViewById(R.id.image_smallest);
			final ImageView fontImageSmaller = (ImageView) dialogFontSize
					.findViewById(R.id.image_smaller);
			final ImageView fontImageLarger = (ImageView) dialogFontSize
					.findViewById(R.id.image_larger);
			final ImageView fontImageLargest = (ImageView) dialogFontSize
					.findViewById(R.id.image_largest);

			fontSizeControl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hideOpenedContextShareDialog();
					if (dialogFontSize.getVisibility() == View.VISIBLE) {
						dialogFontSize.setVisibility(View.GONE);
					} else {
						dialogFontSize.setVisibility(View.VISIBLE);
					}
				}
			});

			// New pages are inserted at child index 0 of the pager.
			collection.addView(singlePostView, 0);
			titleText.setText(posts.get(position).getTitle());
			dateText.setText(DateUtil.postDateTitleFormat.format(posts.get(
					position).getPublishedDate()));
			// Only the first attachment is shown, in the variant that attachment picks for
			// mScreenWidth. Posts without attachments hide the loading view at once.
			if (posts.get(position).getAttachments().size() > 0) {
				Attachment attachment = posts.get(position).getAttachments()
						.get(0);
				AttachmentType attachmentType = attachment
						.giveMeBestAttachmentForWidth(mScreenWidth);
				String url = attachmentType.getUrl();
				ImageLoader.getInstance().displayImage(url, image,
						mImageOptions
						);
			} else {
				loadingContainer.setVisibility(View.GONE);
			}
			URLImageParser imageParser = new URLImageParser(contentText,
					getActivity());
			// Non-breaking spaces and object replacement characters become plain spaces, and the
			// string is trimmed before HTML parsing. URLImageParser supplies the drawables for img
			// tags.
			contentText.setText(Html.fromHtml(posts.get(position)
					.getContentString().replace('\u00A0', ' ')
					.replace('\uFFFC', ' ').trim(), imageParser, null));
			// LinkMovementMethod makes the links produced by Html.fromHtml respond to taps.
			contentText.setMovementMethod(LinkMovementMethod.getInstance());
			// Read after the text is set, in pixels, and kept per page. The four font buttons set
			// that value minus 3, plus 0, plus 3 and plus 6: a default of 42 px gives 39, 42, 45
			// and 48 px.
			final float defaultFontSize = contentText.getTextSize();
			fontImageSmallest.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every font button resets all four icons, so only the chosen size shows its
					// selected drawable.
					float newTextSize = defaultFontSize - 3.0f;
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							newTextSize);
					fontImageSmallest
							.setImageResource(R.drawable.font_size_smallest_selected);
					fontImageSmaller
							.setImageResource(R.drawable.font_size_smaller);
					fontImageLarger
							.setImageResource(R.drawable.font_size_larger);
					fontImageLargest
							.setImageResource(R.drawable.font_size_largest);
				}
			});
			fontImageSmaller.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					float newTextSize = defaultFontSize;
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							newTextSize);
					fontImageSmallest
							.setImageResource(R.drawable.font_size_smallest);
					fontImageSmaller
							.setImageResource(R.drawable.font_size_smaller_selected);
					fontImageLarger
							.setImageResource(R.drawable.font_size_larger);
					fontImageLargest
							.setImageResource(R.drawable.font_size_largest);
				}
			});
			fontImageLarger.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					float newTextSize = defaultFontSize + 3.0f;
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							newTextSize);
					fontImageSmallest
							.setImageResource(R.drawable.font_size_smallest);
					fontImageSmaller
							.setImageResource(R.drawable.font_size_smaller);
					fontImageLarger
							.setImageResource(R.drawable.font_size_larger_selected);
					fontImageLargest
							.setImageResource(R.drawable.font_size_largest);
				}
			});
			fontImageLargest.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					float newTextSize = defaultFontSize + 6.0f;
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							newTextSize);
					fontImageSmallest
							.setImageResource(R.drawable.font_size_smallest);
					fontImageSmaller
							.setImageResource(R.drawable.font_size_smaller);
					fontImageLarger
							.setImageResource(R.drawable.font_size_larger);
					fontImageLargest
							.setImageResource(R.drawable.font_size_largest_selected);
				}
			});
			// Runs on a later turn of the UI thread, so the loading view is hidden whether or not
			// the image has finished loading.
			image.post(new Runnable() {

				@Override
				public void run() {
					loadingContainer.setVisibility(View.GONE);
				}
			});

			// The content and the image close both dialogs. The date, the title and the date label
			// below close only the font-size dialog.
			contentText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideOpenedContextShareDialog();
					if (dialogFontSize != null
							&& dialogFontSize.getVisibility() == View.VISIBLE) {
						dialogFontSize.setVisibility(View.GONE);
					}
				}
			});
			
			image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideOpenedContextShareDialog();
					if (dialogFontSize != null
							&& dialogFontSize.getVisibility() == View.VISIBLE) {
						dialogFontSize.setVisibility(View.GONE);
					}
				}
			});
			dateText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (dialogFontSize != null
							&& dialogFontSize.getVisibility() == View.VISIBLE) {
						dialogFontSize.setVisibility(View.GONE);
					}
				}
			});
			titleText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (dialogFontSize != null
							&& dialogFontSize.getVisibility() == View.VISIBLE) {
						dialogFontSize.setVisibility(View.GONE);
					}
				}
			});
			dateImageText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (dialogFontSize != null
							&& dialogFontSize.getVisibility() == View.VISIBLE) {
						dialogFontSize.setVisibility(View.GONE);
					}
				}
			});
			
			return singlePostView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state, and restoreState has nothing
			// to read back.
			return null;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
		}
	}
}
