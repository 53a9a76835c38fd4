/*
 * Runs the app's main news screen: a category drawer, an auto-advancing slider of up to four
 * featured posts, and a scrolling list of posts below it. onCreate builds the views in a fixed
 * order and calls loadData, which starts FetchAllCategories. fillSlidingMenu takes a category list
 * and requests page 1 of mCategory's posts. defineAndFillData takes a page of posts and splits it
 * between the slider and the list. mCategory and mPageNumber are shared paging state:
 * pull-to-refresh requests the next page and appends it, and the home image resets both. Only one
 * per-cell share panel is tracked, and back presses and taps close it before doing anything else.
 */
package com.taltero.news;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.taltero.news.adapter.SlidingMenuAdapter;
import com.taltero.news.application.NewsApplication;
import com.taltero.news.cmn.Attachment;
import com.taltero.news.cmn.AttachmentType;
import com.taltero.news.cmn.Category;
import com.taltero.news.cmn.Post;
import com.taltero.news.custom.horizontalscroll.CustomScrollView;
import com.taltero.news.interfaces.Shareable;
import com.taltero.news.listener.ManageSharingListener;
import com.taltero.news.listener.PostListener;
import com.taltero.news.listener.ShareDialogListener;
import com.taltero.news.network.NetworkManager;
import com.taltero.news.offline.ManagerOffline;
import com.taltero.news.settings.AppConstants;
import com.taltero.news.share.MailManager;
import com.taltero.news.util.DateUtil;
import com.taltero.news.util.ImageUtil;
import com.taltero.news.wordpress.FetchAllCategories;
import com.taltero.news.wordpress.FetchRecentPostsByCategory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import www.fullodisha.com.fullodisha.R;

/**
 * Implements Shareable through the three shareVia methods, each of which takes an index into
 * mListPosts, the list the cells were built from.
 */
public class MainActivity extends SherlockFragmentActivity implements Shareable {
    /**
     * The three share tags are set on the matching share buttons of every list cell in
     * fillListPosts.
     */
    public static final String TAG_SHARE_TWITTER = "share_via_twitter";
    public static final String TAG_SHARE_FACE = "share_via_face";
    public static final String TAG_SHARE_MAIL = "share_via_mail";
    /**
     * Intent extra keys that openSelectedPost uses when it starts ActCategoryPosts.
     */
    public static final String KEY_SELECTED_POSTS = "selected_posts";
    public static final String KEY_SELECTED_POSITION = "selected_post_position";
    public static final String KEY_SCREEN_WIDTH = "screen_width";
    private ImageView homeImage;
    private Category mCategory;
    /**
     * Every post loaded for the current category across all fetched pages, slider posts included;
     * openSelectedPost cuts its window of posts from this list.
     */
    private ArrayList<Post> mAllPostsForCategory = new ArrayList<Post>();
    /**
     * Posts shown as list cells; the cell index i given to the listeners is an index into this
     * list.
     */
    private ArrayList<Post> mListPosts = new ArrayList<Post>();
    private LinearLayout mNewsContainer;// holds list posts container
    /* Sliding posts staff */
    private ArrayList<Post> mSliderPosts;
    private ViewPager mPostPager;
    private PostPagerAdapter mPostAdapter;
    private CirclePageIndicator mIndicator;
    /**
     * Slider page the timer shows next; it wraps to 0 at 4, and a user swipe sets it to the swiped
     * page.
     */
    private int mPosition;
    private Handler mSliderHandler;
    private Runnable mSliderRunnable;
    /* End sliding post staff */
    private LinearLayout mSliderLoading;
    private DisplayImageOptions mImageOptions;
    /**
     * Screen density relative to the 160 dpi baseline; for example, 480 dpi gives 3.0.
     */
    private Double mDensityMultiplier;

    private EditText mSearchText;
    private ImageView mViewOpenSlidingMenu;
    private LinearLayout mActionBarCustom;
    private DrawerLayout mMenusSlider;
    /**
     * Share panel of the cell whose overflow was tapped last; a null argument never replaces it.
     */
    private LinearLayout mOpenedContextShareDialog;
    private LinearLayout mListNewsLoading;
    private Integer mScreenWidth;
    private Integer mScreenHeight;
    private ListView mLvCategories;
    /**
     * Page last requested for mCategory; it starts at 1, loadMorePosts increments it before
     * fetching, and the home image resets it to 1.
     */
    private int mPageNumber = 1;
    private PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * Call function to build the list posts and to set the list posts in the
     * container
     *
     * @param postsForCategoryToFill . The list posts
     */
    public void defineAndFillData(ArrayList<Post> postsForCategoryToFill, boolean addMore) {
        // The whole page is stored first, slider posts included, so openSelectedPost can index the
        // full set.
        setAllPostsForCategory(postsForCategoryToFill, addMore);
        ArrayList<Post> dataForSlider = new ArrayList<Post>();
        ArrayList<Post> dataForList = new ArrayList<Post>();
        for (int i = 0; i < postsForCategoryToFill.size(); i++) {

            // The first four slider-flagged posts go to the slider and every later post goes to
            // the list. For flags S,S,L,S,S,S at indices 0–5, the slider gets 0,1,3,4 and the list
            // gets 2,5.
            if (postsForCategoryToFill.get(i).isSliderPost()
                    && dataForSlider.size() < AppConstants.WORDPRESS_SLIDER_MAX_POSTS) { // Fill slider posts
                dataForSlider.add(postsForCategoryToFill.get(i));
            } else { // Fill list posts after the sliders is filled correctly
                dataForList.add(postsForCategoryToFill.get(i));
            }
        }
        // The slider must be filled before the list, because fillListPosts removes the list's
        // loading view at its end.
        fixSliderPostsItems(dataForSlider);
        fillSlider(dataForSlider);
        fillListPosts(dataForList, addMore);

        // When there are slider posts, the loading placeholder becomes INVISIBLE and keeps its
        // space. When there are none, it becomes GONE so the list moves up.
        if (dataForSlider.size() > 0) {
            hideSlidingLoadingView();
        } else {
            removeSlidingLoadingView();
        }

    }

    /**
     * Inflates and fill list items
     */
    public void fillListPosts(ArrayList<Post> postsForCategory, boolean addMore) {

        // With addMore the new posts are appended; otherwise mListPosts becomes the caller's list
        // itself. In both cases the container is cleared and every cell is inflated again, not
        // only the new ones.
        if (addMore) {
            mListPosts.addAll(postsForCategory);
        } else {
            mListPosts = postsForCategory;
        }
        mNewsContainer.removeAllViews();
        for (int i = 0; i < mListPosts.size(); i++) {
            RelativeLayout cellItem = (RelativeLayout) (getInflater().inflate(R.layout.list_item_main_screen, null));
            // The cell and its overflow icon are both tagged with the post id.
            cellItem.setTag(mListPosts.get(i).getId());
            ImageView image = (ImageView) cellItem.findViewById(R.id.list_item_main_screen_image);
            ImageView overflowImage = (ImageView) cellItem.findViewById(R.id.list_item_main_cell_overflow);
            overflowImage.setTag(mListPosts.get(i).getId());
            // Init context share menu items
            LinearLayout contextShareMenu = (LinearLayout) cellItem.findViewById(R.id.ll_main_screen_share);
            LinearLayout shareViaMail = (LinearLayout) contextShareMenu.findViewById(R.id.ll_main_screen_share_mail);
            shareViaMail.setTag(TAG_SHARE_MAIL);
            LinearLayout shareViaTwitter = (LinearLayout) contextShareMenu
                    .findViewById(R.id.ll_main_screen_share_twitter);
            shareViaTwitter.setTag(TAG_SHARE_TWITTER);
            LinearLayout shareViaFace = (LinearLayout) contextShareMenu.findViewById(R.id.ll_main_screen_share_face);
            shareViaFace.setTag(TAG_SHARE_FACE);
            TextView title = (TextView) cellItem.findViewById(R.id.list_item_main_screen_title);
            TextView content = (TextView) cellItem.findViewById(R.id.list_item_main_screen_content);
            TextView date = (TextView) cellItem.findViewById(R.id.list_item_main_date);

            // Only the first attachment is used. Its best size for the screen width is shown at a
            // width-to-height ratio of 1.5, so a thumb width of 300 gives a height of 200.
            if (mListPosts.get(i).getAttachments().size() > 0) {
                AttachmentType currentAttachment = mListPosts.get(i).getAttachments().get(0)
                        .giveMeBestAttachmentForWidth(mScreenWidth);
                if (currentAttachment != null) {
                    image.getLayoutParams().width = ImageUtil.widthForThumbs;
                    image.getLayoutParams().height = (int) (ImageUtil.widthForThumbs / 1.5);
                    ImageLoader.getInstance().displayImage(currentAttachment.getUrl(), image, mImageOptions);
                }

            }

            title.setText(mListPosts.get(i).getTitle());
            // Converts the HTML content to plain text, replaces two specific characters with
            // ordinary spaces, then trims the result.
            content.setText(Html.fromHtml(mListPosts.get(i).getContentString()).toString()
                    .replace('\u00A0', ' ')
                    .replace('\uFFFC', ' ').trim());
            date.setText(DateUtil.postDateMainListItemFormat.format(mListPosts.get(i).getPublishedDate()));
            // The same list index i goes to the cell's PostListener and to all three
            // ManageSharingListeners.
            cellItem.setOnClickListener(new PostListener(this, mListPosts.get(i), i, new Handler()));
            overflowImage.setOnClickListener(new ShareDialogListener(this, contextShareMenu));
            shareViaMail.setOnClickListener(new ManageSharingListener(this, shareViaMail, i));
            shareViaTwitter.setOnClickListener(new ManageSharingListener(this, shareViaTwitter, i));
            shareViaFace.setOnClickListener(new ManageSharingListener(this, shareViaFace, i));

            mNewsContainer.addView(cellItem);
        }
        // Asks for a relayout once all cells are added, then hides the list's loading view.
        mNewsContainer.requestLayout();
        removeNewsListLoading();

    }

    /**
     * Appends the next page of posts for the current category, or shows the offline error screen
     * when there is no network.
     */
    public void loadMorePosts() {
        if (NetworkManager.isNetworkConnected(this)) {
            // Stretches the loading view to a full screen height while the next page loads.
            mListNewsLoading.setMinimumHeight(mScreenHeight);
            // Pre-increment, so the first call after page 1 asks for page 2.
            new FetchRecentPostsByCategory(this, mCategory, ++mPageNumber).execute();
        } else {
            ManagerOffline.loadErrorActivity(this);
        }
    }

    /**
     * As the slider will have only 4 items once they are loaded from the server it calls this function to fill the
     * slider
     *
     * @param dataForSlider
     */
    public void fillSlider(ArrayList<Post> dataForSlider) {
        if (dataForSlider != null && dataForSlider.size() > 0) {
            // Resets the position so the timer restarts on the first slide.
            mPosition = 0;
            // This call looks up mPostPager and mIndicator, so it must run before mPostPager is
            // used below.
            setUpPagerAndAdapter(dataForSlider);
            mPostPager.removeAllViews();
            mSliderPosts = dataForSlider;
            mPostAdapter = new PostPagerAdapter(dataForSlider, getInflater());
            mPostPager.setAdapter(mPostAdapter);
            // The pager-level click listener is bound to the post at mPosition, which is 0 at this
            // point.
            mPostPager.setOnClickListener(new PostListener(this, mSliderPosts.get(mPosition), mPosition,
                    new Handler()));
            mPostPager.setVisibility(View.VISIBLE);

            if (dataForSlider.size() > 0) {
                // Posted to the pager's queue so the dots are filled after the pager has been laid
                // out.
                mPostPager.post(new Runnable() {
                    @Override
                    public void run() {
                        fillDotsContainer(mSliderPosts);
                    }
                });
            }

            mPostPager.requestLayout();
            // Restarts the 3-second auto-advance from slide 0.
            enableSliding();
        }
    }

    /**
     * Inflates and custom made for left sliding menu
     *
     * @param result
     */
    public void fillSlidingMenu(ArrayList<Category> result) {

        // The adapter receives mSearchText as well as the categories.
        final SlidingMenuAdapter slidingAdapter = new SlidingMenuAdapter(this, result, mSearchText);
        mLvCategories.setAdapter(slidingAdapter);
        slidingAdapter.notifyDataSetChanged();
        mLvCategories.setTextFilterEnabled(true);

        // Going home fetches page 1 with a null category and resets the page, the category, the
        // selection (-1) and the search text. Clearing the text fires the TextWatcher below.
        homeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (NetworkManager.isNetworkConnected(MainActivity.this)) {
                    new FetchRecentPostsByCategory(MainActivity.this, null, 1).execute();
                    closeLeftMenu();
                    setPageNumber(1);
                    setCategory(null);
                    ((SlidingMenuAdapter) mLvCategories.getAdapter()).setSelectedCategoryId(-1);
                    mSearchText.setText("");
                } else {
                    ManagerOffline.loadErrorActivity(MainActivity.this);
                }
            }
        });

        mSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Abstract Method of TextWatcher Interface.
                if (count < before) {
                    slidingAdapter.resetData();
                }
                slidingAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Abstract Method of TextWatcher Interface.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Abstract Method of TextWatcher Interface.
            }
        });
        // Fetches page 1 only when there is at least one category and the network is up; on first
        // launch mCategory is still null.
        if (result.size() > 0 && NetworkManager.isNetworkConnected(this)) {
            new FetchRecentPostsByCategory(this, mCategory, 1).execute();
        }

    }

    /**
     * Looks up the system inflater service on every call.
     */
    public LayoutInflater getInflater() {
        return (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    public void hideOpenedContextShareDialog() {

        if (mOpenedContextShareDialog != null && mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        }
    }

    public void hideSlidingLoadingView() {
        mSliderLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // An open share panel takes the first back press; the Activity is finished only when no
        // panel is open.
        if (mOpenedContextShareDialog != null && mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Call order matters. The action bar must exist before attachListeners uses
        // mActionBarCustom. initViews must run before initComponents sizes the loading views. The
        // image loader must be initialised before any image is displayed. loadData runs last, once
        // every view it fills exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listAllFilesInCache();
        initActionbar();
        calculateDensity();
        mMenusSlider = (DrawerLayout) findViewById(R.id.drawer_layout);

        mImageOptions = NewsApplication.buildImageOptions(ImageScaleType.EXACTLY_STRETCHED, true, false);
        ImageLoader.getInstance().init(NewsApplication.createImageLoaderConfiguration(this));
        NewsApplication.setCorrectScreenWidths(this);
        initViews();
        initSlidingMenu();
        initComponents();
        attachListeners();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so every selection is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            System.out.println("");
        }
        return true;
    }

    /**
     * Opens Single Post Activity
     *
     * @param post
     */
    public void openSelectedPost(Post post, int postPosition) {
        ArrayList<Post> currentPosts = new ArrayList<Post>();

        int start, end;
        // The window starts 5 before the post's index among all loaded posts (not its list or
        // slider position) and is clamped at 0 and at the list size. For index 8 in 30 posts,
        // start is 3 and end is 14 (posts 3–13); for index 3, start is 0 and end is 11.
        postPosition = mAllPostsForCategory.indexOf(post);
        start = postPosition <= 5 ? 0 : postPosition - 5;
        end = start + 11 > mAllPostsForCategory.size() ? mAllPostsForCategory.size()
                : start + 11;


        for (Post windowPost : mAllPostsForCategory.subList(start, end)) {
            currentPosts.add(windowPost);
        }

        if (mOpenedContextShareDialog == null || mOpenedContextShareDialog.getVisibility() != View.VISIBLE) {
            Intent currentPost = new Intent(this, ActCategoryPosts.class);
            currentPost.putExtra(KEY_SELECTED_POSTS, currentPosts);
            // The selected index inside the window is found by matching titles. If no title
            // matches, KEY_SELECTED_POSITION is never put.
            for (int i = 0; i < currentPosts.size(); i++) {
                if (currentPosts.get(i).getTitle().equals(post.getTitle())) {
                    currentPost.putExtra(KEY_SELECTED_POSITION, i);
                    break;
                }
            }
            currentPost.putExtra(KEY_SCREEN_WIDTH, mScreenWidth);
            startActivity(currentPost);
        } else {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        }
    }

    public void removeNewsListLoading() {
        mListNewsLoading.setVisibility(View.GONE);
    }

    public void removeSlidingLoadingView() {
        mSliderLoading.setVisibility(View.GONE);
    }

    public void setActiveDotForSlider(int selectedPage) {
    }

    /**
     * Without addMore, earlier pages are dropped before the new posts are added.
     */
    public void setAllPostsForCategory(ArrayList<Post> allPostsForCategory, boolean addMore) {
        if (!addMore) {
            mAllPostsForCategory.clear();
        }
        mAllPostsForCategory.addAll(allPostsForCategory);
    }

    public void setOpenedContextShareDialog(LinearLayout openedContextShareDialog) {
        if (openedContextShareDialog != null) {
            this.mOpenedContextShareDialog = openedContextShareDialog;
        }
    }

    /**
     * Sends the post's title as subject and its URL as text to the first share target whose
     * activity class name contains "facebook". If no such target exists, a toast is shown.
     */
    public void shareViaFacebook(int postIndex) {
        // Closes any open share panel before sharing, whether or not the share can proceed.
        if (mOpenedContextShareDialog != null && mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        }
        if (NetworkManager.isNetworkConnected(this)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mListPosts.get(postIndex).getTitle());
            shareIntent.putExtra(Intent.EXTRA_TEXT, mListPosts.get(postIndex).getUrl());

            PackageManager pm = getPackageManager();
            // Lists every activity that accepts a plain-text ACTION_SEND; the loop turns the
            // intent into an explicit one aimed at the first match.
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);

            boolean hasFacebookApp = false;
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.name).contains("facebook")) {
                    final ActivityInfo activity = app.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Launches the chosen target in a new task, resetting that task if needed.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    shareIntent.setComponent(name);
                    startActivity(shareIntent);
                    hasFacebookApp = true;
                    break;
                }
            }

            if (!hasFacebookApp) {
                Toast.makeText(this, "There is no Facebook app installed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Same flow as shareViaFacebook, but a single message text is sent to the first target whose
     * class name contains "twitter".
     */
    public void shareViaTwitter(int postIndex) {
        if (mOpenedContextShareDialog != null && mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        }
        if (NetworkManager.isNetworkConnected(this)) {
            String shareMsg = "";
            // A title longer than 70 characters is cut to its first 70 characters, so a
            // 100-character title becomes 70 characters, then "... Read more: " and the URL.
            // Shorter titles are kept whole with the same suffix.
            if (mListPosts.get(postIndex).getTitle().length() > 70) {
                shareMsg = mListPosts.get(postIndex).getTitle().substring(0, 70) + "... Read more: "
                        + mListPosts.get(postIndex).getUrl();
            } else {
                shareMsg = mListPosts.get(postIndex).getTitle() + "... Read more: "
                        + mListPosts.get(postIndex).getUrl();
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);

            PackageManager pm = getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            boolean hasTwitterApp = false;
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.name).contains("twitter")) {
                    final ActivityInfo activity = app.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    shareIntent.setComponent(name);
                    startActivity(shareIntent);
                    hasTwitterApp = true;
                    break;
                }
            }

            if (!hasTwitterApp) {
                Toast.makeText(this, "There is no Twitter app installed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Unlike the other two share methods, mail sharing checks no network and passes the post's
     * content instead of its URL.
     */
    public void shareViaMail(int postIndex) {
        if (mOpenedContextShareDialog != null && mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        }
        MailManager.openMailIntent(this, mListPosts.get(postIndex).getTitle(), mListPosts.get(postIndex).getContent()
                .toString());
    }

    public void showNewsListLoading() {
        mListNewsLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the tracked share panel; a panel must have been set through
     * setOpenedContextShareDialog first.
     */
    public void showShareDialog() {
        if (mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
            mOpenedContextShareDialog.setVisibility(View.GONE);
        } else {
            setOpenedContextShareDialog(mOpenedContextShareDialog);
            mOpenedContextShareDialog.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The pager is hidden only after an adapter exists, meaning after a slider has been filled
     * once.
     */
    public void showSlidingLoadingView() {
        if (mPostAdapter != null) {
            mPostPager.setVisibility(View.INVISIBLE);
        }
        mSliderLoading.setVisibility(View.VISIBLE);
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.mPageNumber = pageNumber;
    }

    public void closeLeftMenu() {
        mMenusSlider.closeDrawer(Gravity.START);
    }

    /**
     * Needs mActionBarCustom, so initActionbar must run first; the custom open icon toggles the
     * start drawer.
     */
    private void attachListeners() {
        mViewOpenSlidingMenu = (ImageView) mActionBarCustom.findViewById(R.id.actionbar_custom_open_sliding);
        mViewOpenSlidingMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mMenusSlider.isDrawerOpen(Gravity.START)) {
                    mMenusSlider.closeDrawer(Gravity.START);
                } else {
                    mMenusSlider.openDrawer(Gravity.START);
                }

            }
        });
    }

    private void calculateDensity() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mDensityMultiplier = displayMetrics.densityDpi / 160.0;

    }

    /**
     * Stops any running timer first, so repeated calls (fillSlider, onResume) never stack two
     * timers. It then runs once at once and again every 3000 ms.
     */
    private void enableSliding() {
        stopSliding();
        mSliderHandler = new Handler();
        mSliderRunnable = new Runnable() {
            public void run() {
                // Shows slide mPosition and then advances it. Position 0 shows at once, then 1, 2
                // and 3 follow 3 seconds apart, and the slider's limit of 4 posts wraps it back to 0.
                if (mPostPager != null) {
                    mPostPager.setCurrentItem(mPosition, true);
                    mIndicator.setCurrentItem(mPosition);
                    mPosition++;
                }
                if (mPosition >= AppConstants.WORDPRESS_SLIDER_MAX_POSTS) {
                    mPosition = 0;
                }
                // Reposts itself even while mPostPager is null, so the loop keeps running until
                // stopSliding clears the handler.
                mSliderHandler.postDelayed(this, 3000);
            }
        };
        mSliderRunnable.run();
    }

    private void fillDotsContainer(ArrayList<Post> sliderPosts) {
    }

    private void fixSliderPostsItems(ArrayList<Post> sliderPosts) {
        for (int i = 0; i < sliderPosts.size(); i++) {

            int j = 0;
            if (j < sliderPosts.get(i).getAttachments().size()) {
                Attachment currentAttachment = sliderPosts.get(i).getAttachments().get(0);
                sliderPosts.get(i).getAttachments().set(0, sliderPosts.get(i).getAttachments().get(j));
                sliderPosts.get(i).getAttachments().set(j, currentAttachment);
            }
        }

    }

    /**
     * Gives the action bar a repeating striped background, hides its title and home icon, and
     * shows the inflated custom view, which attachListeners uses later.
     */
    private void initActionbar() {
        BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_striped);
        bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        getSupportActionBar().setBackgroundDrawable(bg);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        mActionBarCustom = (LinearLayout) getInflater().inflate(R.layout.actionbar_customview, null);
        getSupportActionBar().setCustomView(mActionBarCustom);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    private void initComponents() {
        // The slider's placeholder height is the width divided by 1.77, and the list's loading
        // view takes the rest. For 1080×1920 that gives 610 and 1310.
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int sliderMinHeight = (int) (mScreenWidth / 1.77);
        mSliderLoading.setMinimumHeight(sliderMinHeight);
        mListNewsLoading.setMinimumHeight(mScreenHeight - sliderMinHeight);
    }

    private void initSlidingMenu() {
        homeImage = (ImageView) findViewById(R.id.homeImage);
        mSearchText = (EditText) findViewById(R.id.search_text);
        mLvCategories = (ListView) findViewById(R.id.sliding_menu_categories_lv);

    }

    private void initViews() {
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // A pull requests the next page and ends the refresh animation at once, without waiting
        // for the fetch.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadMorePosts();
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
        mNewsContainer = (LinearLayout) findViewById(R.id.main_news_container);

        mSliderLoading = (LinearLayout) findViewById(R.id.slider_loading);
        mListNewsLoading = (LinearLayout) findViewById(R.id.list_news_loading);
        AdView admob = (AdView) findViewById(R.id.home_screen_admob);
        admob.setVisibility(View.VISIBLE);

        // Builds a default ad request and loads it into the banner, which is made visible first.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad
        admob.loadAd(adRequest);
    }

    /**
     * Logs the names of the regular files in the app's cache directory; subdirectories are
     * skipped.
     */
    private void listAllFilesInCache() {
        File[] files = getCacheDir().listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                String file = files[i].getName();
                Log.i("Files in cache", file);
            }
        }
    }

    /**
     * Starts the category fetch when online, otherwise opens the offline error screen.
     */
    private void loadData() {

        if (NetworkManager.isNetworkConnected(this)) {
            new FetchAllCategories(this).execute();
        } else {
            ManagerOffline.loadErrorActivity(this);
        }

    }

    private void setCurrentPostPosition() {
        mPostPager.setCurrentItem(mPosition);
    }

    private void setPosts(ArrayList<Post> posts) {
        this.mSliderPosts = posts;
    }

    /**
     * Stores the slider posts, looks up the pager, sets its height and adapter, and binds the
     * circle indicator to it.
     */
    private void setUpPagerAndAdapter(ArrayList<Post> sliderPosts) {
        setPosts(sliderPosts);

        mPostAdapter = new PostPagerAdapter(sliderPosts, getInflater());
        mPostPager = (ViewPager) findViewById(R.id.slider_posts_viewpager);
        // height of view pager, in pixels as the screen width is
        int height = (int) (mScreenWidth / 1.77);
        ViewGroup.LayoutParams params = mPostPager.getLayoutParams();
        params.height = height;
        mPostPager.setAdapter(mPostAdapter);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // Set circle indicator radius
        final float density = getResources().getDisplayMetrics().density;

        // A 6 dp radius converted to pixels.
        mIndicator.setRadius(6 * density);
        mIndicator.setFillColor(getResources().getColor(R.color.act_main_cell_date_text_color));

        mIndicator.setViewPager(mPostPager);
        setCurrentPostPosition();

        // The listener goes on the indicator because the indicator is bound to the pager. A user
        // swipe stores the page in mPosition, so the timer continues from there.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectedPage) {

                setActiveDotForSlider(selectedPage);
                mPosition = selectedPage;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Removes every pending callback and message from the handler, which ends the auto-advance
     * loop.
     */
    private void stopSliding() {

        if (mSliderHandler != null) {
            mSliderHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pausing or stopping halts the slider, and resuming restarts it from mPosition.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopSliding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableSliding();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSliding();
    }

    public void setCategory(Category category) {
        mCategory = category;
    }

    /**
     * Adapter used for slider
     *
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
            // Removes the slide's view from the pager when the pager discards that page.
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

            // Inflated without a parent and then added at index 0 of the pager.
            CustomScrollView singlePostView = (CustomScrollView) inflater.inflate(R.layout.slider_new, null);
            ImageView image = (ImageView) singlePostView.findViewById(R.id.main_new_image);
            if (posts.get(position).getAttachments().size() > 0) {
                Attachment attachment = posts.get(position).getAttachments().get(0);

                if (attachment != null) {
                    AttachmentType attachmentType = attachment.giveMeBestAttachmentForWidth(mScreenWidth);
                    if (attachmentType != null) {
                        ImageLoader.getInstance().displayImage(attachmentType.getUrl(), image, mImageOptions);
                    }

                }
            }
            TextView text = (TextView) singlePostView.findViewById(R.id.cell_slider_item_tv);
            text.setText(posts.get(position).getTitle());
            // Stretches the title to the full screen width.
            text.setWidth(mScreenWidth);
            // Click targets are read from mSliderPosts, which fillSlider sets to the same list
            // this adapter was given.
            text.setOnClickListener(new PostListener(MainActivity.this, mSliderPosts.get(position), position,
                    new Handler()));
            image.setOnClickListener(new PostListener(MainActivity.this, mSliderPosts.get(position), position,
                    new Handler()));
            collection.addView(singlePostView, 0);

            return singlePostView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so the match is by identity.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No page state is saved, so nothing is restored.
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

        }

        @Override
        public void startUpdate(ViewGroup container) {

        }

    }

}
