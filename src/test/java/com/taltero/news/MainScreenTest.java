/*
 * Checks the main screen through its UI against the data served by WordPressServer. It covers the
 * drawer's category list and search filter, the slider's count, height and timed paging, the post
 * list cells and pull-to-refresh paging, opening the reader, the share panels, back handling and
 * starting offline. Helpers read drawer titles from the adapter, reach the slider and drawer, tap
 * a category's cell and step the drawer's scroller.
 */
package com.taltero.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.taltero.news.adapter.SlidingMenuAdapter;
import com.taltero.news.offline.ActOffline;
import com.taltero.news.settings.AppConstants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import www.fullodisha.com.fullodisha.R;

public class MainScreenTest extends AppTestBase {

	/**
	 * Titles come from the adapter, so they reflect the current search filter rather than the full
	 * category set.
	 */
	private static List<String> categories(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.sliding_menu_categories_lv);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(list.getAdapter().getItem(i).toString());
		}
		return titles;
	}

	private static String title(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static ViewPager slider(MainActivity main) {
		return (ViewPager) main.findViewById(R.id.slider_posts_viewpager);
	}

	private static DrawerLayout drawer(MainActivity main) {
		return (DrawerLayout) main.findViewById(R.id.drawer_layout);
	}

	/** Lets the drawer's slide run to its end; the host draws no frames that would move it. */
	private static void settle(MainActivity main) {
		// Twenty 50 ms steps give the slide one second of clock time, and computeScroll moves the
		// drawer's scroller forward at each step.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer(main).computeScroll();
		}
	}

	/** Taps the drawer's cell for that category title. */
	private static void tapCategory(MainActivity main, String title) {
		ListView list = (ListView) main.findViewById(R.id.sliding_menu_categories_lv);
		// A title that is missing or filtered out gives -1, so tapCategory needs a title that is
		// currently listed.
		int position = categories(main).indexOf(title);
		list.getAdapter().getView(position, null, list).performClick();
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void startShowsCategoriesSliderListAndAd() {
		MainActivity main = startMain();
		waitFor(() -> categories(main).size() > 0);
		// The order is the one CategoryIndexComparator produces, not alphabetical: Sports comes
		// before Science & Tech.
		assertEquals(List.of("Business", "Odisha", "Politics", "Sports", "Science & Tech"), categories(main));
		assertEquals(4, slider(main).getAdapter().getCount());
		assertEquals(View.VISIBLE, slider(main).getVisibility());
		// The height is the screen width divided by 1.77 and truncated; for example, 480 pixels
		// give 271.19, stored as 271.
		assertEquals((int) (main.getResources().getDisplayMetrics().widthPixels / 1.77), slider(main).getLayoutParams().height);
		assertEquals(6, cells(main).getChildCount());
		View first = cell(main, 0);
		assertEquals("Local team clinches the inter-district football cup", title(first, R.id.list_item_main_screen_title));
		assertEquals("28 Jul 2026", title(first, R.id.list_item_main_date));
		assertTrue(title(first, R.id.list_item_main_screen_content).startsWith("Local team clinches"));
		// The thumbnail loads asynchronously, so the test waits for a drawable instead of
		// asserting it at once.
		waitFor(() -> ((ImageView) first.findViewById(R.id.list_item_main_screen_image)).getDrawable() != null);
		assertEquals(View.GONE, main.findViewById(R.id.list_news_loading).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_screen_admob).getVisibility());
	}

	@Test
	public void forbiddenCategoryTitlesAreLeftOut() {
		// FORBIDDEN_CATEGORY_TITLES is shared and mutable, so the finally block empties it again;
		// this relies on the set being empty before the test.
		AppConstants.FORBIDDEN_CATEGORY_TITLES.add("Politics");
		try {
			MainActivity main = startMain();
			waitFor(() -> categories(main).size() > 0);
			assertEquals(List.of("Business", "Odisha", "Sports", "Science & Tech"), categories(main));
		} finally {
			AppConstants.FORBIDDEN_CATEGORY_TITLES.clear();
		}
	}

	@Test
	public void startWithoutNetworkOpensOfflineScreen() {
		goOffline();
		// The activity is built directly rather than through startMain, whose wait needs list
		// cells to appear.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent offline = shadowOf(main).getNextStartedActivity();
		assertEquals(ActOffline.class.getName(), offline.getComponent().getClassName());
		// ActOffline sets a bare TextView as its content, so that view is the first child of
		// android.R.id.content.
		TextView message = (TextView) ((android.view.ViewGroup) Robolectric.buildActivity(ActOffline.class, offline)
				.setup().get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(main.getString(R.string.no_internet_connectivity), message.getText().toString());
	}

	@Test
	public void openIconTogglesDrawer() {
		MainActivity main = startMain();
		View open = main.getWindow().getDecorView().findViewById(R.id.actionbar_custom_open_sliding);
		open.performClick();
		settle(main);
		assertTrue(drawer(main).isDrawerOpen(Gravity.START));
		open.performClick();
		settle(main);
		assertFalse(drawer(main).isDrawerOpen(Gravity.START));
	}

	@Test
	public void searchFiltersByTitleStartAndDeletingWidensAgain() {
		MainActivity main = startMain();
		waitFor(() -> categories(main).size() > 0);
		EditText search = (EditText) main.findViewById(R.id.search_text);
		// Filtering matches the start of each title regardless of case: s keeps Sports and Science
		// & Tech, and sc keeps only Science & Tech.
		search.append("s");
		waitFor(() -> categories(main).size() == 2);
		assertEquals(List.of("Sports", "Science & Tech"), categories(main));
		search.append("c");
		waitFor(() -> categories(main).size() == 1);
		assertEquals(List.of("Science & Tech"), categories(main));
		// delete(1, 2) removes the c, so the text is back to s with its two matches; clearing the
		// text then brings back all five.
		search.getText().delete(1, 2);
		waitFor(() -> categories(main).size() == 2);
		search.getText().clear();
		waitFor(() -> categories(main).size() == 5);
	}

	@Test
	public void tappingCategoryLoadsItsPostsSelectsItAndClosesDrawer() {
		MainActivity main = startMain();
		waitFor(() -> categories(main).size() > 0);
		// The drawer is opened first so the test can check that tapping a category closes it.
		drawer(main).openDrawer(Gravity.START);
		settle(main);
		tapCategory(main, "Politics");
		// Three cells show that the Politics page has replaced the six recent posts.
		waitFor(() -> cells(main).getChildCount() == 3);
		settle(main);
		assertEquals("Panchayat elections to be held in three phases", title(cell(main, 1), R.id.list_item_main_screen_title));
		assertEquals(2, slider(main).getAdapter().getCount());
		assertFalse(drawer(main).isDrawerOpen(Gravity.START));
		ListView list = (ListView) main.findViewById(R.id.sliding_menu_categories_lv);
		SlidingMenuAdapter adapter = (SlidingMenuAdapter) list.getAdapter();
		// Politics has id 3 in the server data; the adapter keeps it as the selected id and paints
		// that row in the selected colour.
		assertEquals(3, adapter.getSelectedCategoryId());
		View selected = adapter.getView(categories(main).indexOf("Politics"), null, list);
		assertEquals(main.getResources().getColor(R.color.slider_menu_selected),
				((ColorDrawable) selected.getBackground()).getColor());
	}

	@Test
	public void homeImageReloadsRecentPostsAndClearsSelectionAndSearch() {
		MainActivity main = startMain();
		waitFor(() -> categories(main).size() > 0);
		tapCategory(main, "Politics");
		waitFor(() -> cells(main).getChildCount() == 3);
		((EditText) main.findViewById(R.id.search_text)).append("b");
		waitFor(() -> categories(main).size() == 1);
		drawer(main).openDrawer(Gravity.START);
		settle(main);
		main.findViewById(R.id.homeImage).performClick();
		// Six cells mean the recent posts are back, and five categories mean the search text was
		// emptied; both must hold in the same wait.
		waitFor(() -> cells(main).getChildCount() == 6 && categories(main).size() == 5);
		settle(main);
		// -1 is the adapter's value for no selection.
		assertEquals(-1, ((SlidingMenuAdapter) ((ListView) main.findViewById(R.id.sliding_menu_categories_lv))
				.getAdapter()).getSelectedCategoryId());
		assertEquals("", ((EditText) main.findViewById(R.id.search_text)).getText().toString());
		assertFalse(drawer(main).isDrawerOpen(Gravity.START));
	}

	@Test
	public void pullToRefreshAddsNextPageBelowList() {
		MainActivity main = startMain();
		PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.pull_refresh_scrollview);
		// The scroll view starts at the bottom. The finger then moves from y 300 up to y 0 in
		// 10-pixel steps: one down event, 29 moves and one up event, all with the same event time.
		pull.getRefreshableView().scrollTo(0, Integer.MAX_VALUE);
		long time = SystemClock.uptimeMillis();
		for (int y = 300; y >= 0; y -= 10) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time, y == 300 ? MotionEvent.ACTION_DOWN
					: y == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// Thirteen cells: the first six stay at the top and page two adds seven below them, the
		// first of which is at index 6.
		waitFor(() -> cells(main).getChildCount() == 13);
		assertEquals("Local team clinches the inter-district football cup", title(cell(main, 0), R.id.list_item_main_screen_title));
		assertEquals("Opposition walks out over crop insurance claims", title(cell(main, 6), R.id.list_item_main_screen_title));
		assertEquals(2, main.getPageNumber());
	}

	@Test
	public void sliderAdvancesEveryThreeSecondsFollowsSwipeAndWraps() {
		MainActivity main = startMain();
		ViewPager pager = slider(main);
		assertEquals(0, pager.getCurrentItem());
		// idleFor advances the looper clock, so the three-second timer fires once and moves the
		// slider from slide 0 to slide 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, pager.getCurrentItem());
		// The tick after a manual move to slide 3 leaves it there, and the tick after that wraps
		// from the last of the four slides back to slide 0.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(3, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void tappingCellOrSlideOpensReaderAtThatPost() {
		MainActivity main = startMain();
		cell(main, 1).performClick();
		idle();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ActCategoryPosts.class.getName(), open.getComponent().getClassName());
		// The reader receives the whole post list plus the tapped index, so the expected post is
		// picked from the list by that index.
		List<?> posts = (List<?>) open.getSerializableExtra(MainActivity.KEY_SELECTED_POSTS);
		int position = open.getIntExtra(MainActivity.KEY_SELECTED_POSITION, -1);
		assertEquals("Monsoon session to begin next week, says speaker",
				((com.taltero.news.cmn.Post) posts.get(position)).getTitle());
		// Slide 2 is built into a scratch FrameLayout to get a view whose caption can be tapped.
		View slide = (View) slider(main).getAdapter().instantiateItem(new android.widget.FrameLayout(main), 2);
		slide.findViewById(R.id.cell_slider_item_tv).performClick();
		idle();
		open = shadowOf(main).getNextStartedActivity();
		posts = (List<?>) open.getSerializableExtra(MainActivity.KEY_SELECTED_POSTS);
		assertEquals("Handloom exporters report a record quarter", ((com.taltero.news.cmn.Post) posts
				.get(open.getIntExtra(MainActivity.KEY_SELECTED_POSITION, -1))).getTitle());
		// After page two is added, cell 12 is the last of thirteen, and it must still map to the
		// right post in the list passed to the reader.
		main.loadMorePosts();
		waitFor(() -> cells(main).getChildCount() == 13);
		cell(main, 12).performClick();
		idle();
		open = shadowOf(main).getNextStartedActivity();
		posts = (List<?>) open.getSerializableExtra(MainActivity.KEY_SELECTED_POSTS);
		assertEquals("Startup builds a drone to survey flood damage", ((com.taltero.news.cmn.Post) posts
				.get(open.getIntExtra(MainActivity.KEY_SELECTED_POSITION, -1))).getTitle());
	}

	@Test
	public void overflowOpensOneSharePanelAndItsRowsShare() {
		MainActivity main = startMain();
		View panel0 = cell(main, 0).findViewById(R.id.ll_main_screen_share);
		View panel1 = cell(main, 1).findViewById(R.id.ll_main_screen_share);
		// Opening a second cell's panel closes the first, so at most one panel is visible at a
		// time.
		cell(main, 0).findViewById(R.id.list_item_main_cell_overflow).performClick();
		assertEquals(View.VISIBLE, panel0.getVisibility());
		cell(main, 1).findViewById(R.id.list_item_main_cell_overflow).performClick();
		assertEquals(View.GONE, panel0.getVisibility());
		assertEquals(View.VISIBLE, panel1.getVisibility());

		// The mail row hides its panel and starts a chooser wrapping a send intent, with the post
		// title as subject and its content as text.
		panel1.findViewById(R.id.ll_main_screen_share_mail).performClick();
		assertEquals(View.GONE, panel1.getVisibility());
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Monsoon session to begin next week, says speaker", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Monsoon session to begin next week"));

		// With no matching share app installed, these rows show a toast instead of starting
		// anything.
		panel1.findViewById(R.id.ll_main_screen_share_twitter).performClick();
		assertEquals("There is no Twitter app installed.", ShadowToast.getTextOfLatestToast());
		panel1.findViewById(R.id.ll_main_screen_share_face).performClick();
		assertEquals("There is no Facebook app installed.", ShadowToast.getTextOfLatestToast());
		// Once a target containing the word is registered, the row starts it with the post link,
		// built from the server URL and post id 106.
		installShareApp("facebook");
		panel1.findViewById(R.id.ll_main_screen_share_face).performClick();
		Intent face = shadowOf(main).getNextStartedActivity();
		assertEquals("com.facebook.android", face.getComponent().getPackageName());
		assertEquals(AppConstants.WORDPRESS_SERVER_URL + "?p=106", face.getStringExtra(Intent.EXTRA_TEXT));
		// Offline, the same row only shows the no-connectivity toast, and a null next started
		// activity shows nothing was started.
		goOffline();
		panel1.findViewById(R.id.ll_main_screen_share_face).performClick();
		assertEquals(main.getString(R.string.no_internet_connectivity), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void backOrPostTapClosesOpenPanelFirst() {
		MainActivity main = startMain();
		View panel = cell(main, 0).findViewById(R.id.ll_main_screen_share);
		cell(main, 0).findViewById(R.id.list_item_main_cell_overflow).performClick();
		// While a panel is open, a tap on another cell only closes the panel, and no reader is
		// started.
		cell(main, 2).performClick();
		idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertNull(shadowOf(main).getNextStartedActivity());
		cell(main, 0).findViewById(R.id.list_item_main_cell_overflow).performClick();
		// The first back press closes the panel and keeps the activity open; the second press
		// finishes it.
		main.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
