/*
 * Drives the post reader, ActCategoryPosts, opened from the main screen, and checks its pager,
 * page content, font-size panel, share actions, ad hiding on scroll and back handling. The static
 * helpers read state back out of the reader's views: the pager by id, a page by its shown title,
 * the subject of the mail share intent and the resource a drawable was loaded from. Each test
 * starts its own main screen and reader.
 */
package com.taltero.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltero.news.settings.AppConstants;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import www.fullodisha.com.fullodisha.R;

public class ReaderTest extends AppTestBase {
	/**
	 * Title of the post with id 107; it is longer than seventy characters, so the share test's
	 * Twitter text is cut from it.
	 */
	private static final String TEMPLE = "Temple town prepares for the annual chariot festival with new crowd plans and shuttle buses";

	private static ViewPager pager(ActCategoryPosts reader) {
		return (ViewPager) reader.findViewById(R.id.fra_category_posts_viewpager);
	}

	/** The reader's page that shows the post with that title. */
	private static View page(ActCategoryPosts reader, String title) {
		idle();
		// Only the pager's attached children are searched, so the titled post must be on the
		// current page or one the pager keeps beside it; otherwise the AssertionError below fails
		// the test.
		ViewPager pager = pager(reader);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (title.equals(((TextView) page.findViewById(R.id.title_text)).getText().toString())) {
				return page;
			}
		}
		throw new AssertionError("No page for " + title);
	}

	private static String sharedMailSubject(ActCategoryPosts reader) {
		// The mail button starts a chooser, and the mail intent itself sits in the chooser's
		// EXTRA_INTENT; getNextStartedActivity also takes that intent off Robolectric's queue, so
		// each call reads the latest share.
		reader.findViewById(R.id.ll_share_day_mail).performClick();
		Intent chooser = shadowOf(reader).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT);
	}

	private static int drawableOf(View page, int id) {
		// Robolectric's shadow records the resource id each drawable was loaded from, which tells
		// the selected and plain font icons apart.
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensAtTappedPostWithImageAndContentImages() {
		// With 2 as the position the reader shows item 5 of 9: by the window rule checked in
		// RulesTest, five posts precede the chosen one and the list ends three posts after it,
		// short of eleven.
		ActCategoryPosts reader = openReader(startMain(), 2);
		assertEquals(5, pager(reader).getCurrentItem());
		assertEquals(9, pager(reader).getAdapter().getCount());
		View page = page(reader, TEMPLE);
		// The date is shown with weekday, day, month name, year and 24-hour time.
		assertEquals("Friday, 24 July 2026, 14:42", ((TextView) page.findViewById(R.id.single_new_date)).getText().toString());
		final TextView content = (TextView) page.findViewById(R.id.single_new_content);
		assertTrue(content.getText().toString().startsWith(TEMPLE + ". The plan follows"));
		// The images are checked through waitFor conditions rather than at once: first the post's
		// main image, then the first image inside the content, which must be scaled to the full
		// screen width in pixels.
		waitFor(() -> ((ImageView) page.findViewById(R.id.single_new_main_image)).getDrawable() != null);
		waitFor(() -> ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0]
				.getDrawable().getBounds().width() == reader.getResources().getDisplayMetrics().widthPixels);
	}

	@Test
	public void arrowsAndSwipesMoveBetweenPostsAndStopAtTheEnds() {
		ActCategoryPosts reader = openReader(startMain(), 0);
		ViewPager pager = pager(reader);
		// Opening with 0 puts the reader on item 2, so there are two posts to its left.
		assertEquals(2, pager.getCurrentItem());
		View left = reader.findViewById(R.id.fra_category_post_navigate_left);
		View right = reader.findViewById(R.id.fra_category_post_navigate_right);
		right.performClick();
		assertEquals(3, pager.getCurrentItem());
		// Three left clicks reach item 0; the other two must leave it there, so the left arrow
		// stops at the first post.
		for (int i = 0; i < 5; i++) {
			left.performClick();
		}
		assertEquals(0, pager.getCurrentItem());
		// setCurrentItem jumps straight to item 8; two right clicks still end on 9, so item 9 is
		// the last and the extra click is ignored.
		pager.setCurrentItem(8);
		right.performClick();
		right.performClick();
		assertEquals(9, pager.getCurrentItem());
		// page() finding the last post shows the pager has laid out item 9.
		page(reader, "University lab builds a low-cost water sensor");
	}

	@Test
	public void fontSizePanelSetsEachSizeAndMarksIt() {
		ActCategoryPosts reader = openReader(startMain(), 0);
		View page = page(reader, "Local team clinches the inter-district football cup");
		View panel = page.findViewById(R.id.ll_font_size_dialog);
		// The icon opens the panel; the same icon closes it again at the end of the test.
		page.findViewById(R.id.font_size_icon_control).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		TextView content = (TextView) page.findViewById(R.id.single_new_content);
		float normal = content.getTextSize();
		int[] images = { R.id.image_smallest, R.id.image_smaller, R.id.image_larger, R.id.image_largest };
		int[] plain = { R.drawable.font_size_smallest, R.drawable.font_size_smaller, R.drawable.font_size_larger,
				R.drawable.font_size_largest };
		int[] chosen = { R.drawable.font_size_smallest_selected, R.drawable.font_size_smaller_selected,
				R.drawable.font_size_larger_selected, R.drawable.font_size_largest_selected };
		// Expected pixel sizes: smallest is three below the size found on opening, smaller equals
		// it, and larger and largest add three and six.
		float[] sizes = { normal - 3, normal, normal + 3, normal + 6 };
		// Going from largest down to smallest makes every click change the size, including
		// smaller, which differs only from the size left by larger; after each click exactly the
		// clicked icon must show its selected drawable and the other three their plain ones.
		for (int i = images.length - 1; i >= 0; i--) {
			page.findViewById(images[i]).performClick();
			assertEquals(sizes[i], content.getTextSize(), 0.01f);
			for (int j = 0; j < images.length; j++) {
				assertEquals(i == j ? chosen[j] : plain[j], drawableOf(page, images[j]));
			}
		}
		page.findViewById(R.id.font_size_icon_control).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void shareItemTogglesPanelAndSharesThePostOnScreen() {
		// A controller is used instead of openReader so the activity can be recreated later in the
		// test.
		ActivityController<ActCategoryPosts> controller = readerController(startMain(), 0);
		ActCategoryPosts reader = controller.get();
		View panel = reader.findViewById(R.id.fra_category_post_facebook_dialog);
		// The share menu item toggles one panel: the first click shows it, the second hides it.
		shadowOf(reader).clickMenuItem(R.id.single_post_share);
		assertEquals(View.VISIBLE, panel.getVisibility());
		shadowOf(reader).clickMenuItem(R.id.single_post_share);
		assertEquals(View.GONE, panel.getVisibility());

		// The subject follows the page on screen: the reader opens on the football post, and after
		// moving to item 6 the subject is the temple title.
		assertEquals("Local team clinches the inter-district football cup", sharedMailSubject(reader));
		pager(reader).setCurrentItem(6);
		assertEquals(TEMPLE, sharedMailSubject(reader));
		// After recreation the container must hold exactly one child, not a duplicate, and the
		// pager must come back on item 6 with sharing still tied to that post.
		reader = controller.recreate().get();
		assertEquals(1, ((ViewGroup) reader.findViewById(R.id.fra_category_post)).getChildCount());
		assertEquals(6, pager(reader).getCurrentItem());
		assertEquals(TEMPLE, sharedMailSubject(reader));

		reader.findViewById(R.id.ll_share_day_twitter).performClick();
		// Without an app that handles Twitter sharing, the reader shows a toast and starts no
		// activity.
		assertEquals("There is no Twitter app installed.", ShadowToast.getTextOfLatestToast());
		installShareApp("twitter");
		reader.findViewById(R.id.ll_share_day_twitter).performClick();
		// The text is the first 70 characters of the title, then an ellipsis and a read-more link
		// built from the server URL and post id 107.
		assertEquals(TEMPLE.substring(0, 70) + "... Read more: " + AppConstants.WORDPRESS_SERVER_URL + "?p=107",
				shadowOf(reader).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		goOffline();
		// Facebook sharing checks connectivity, and offline it shows the no-internet toast.
		reader.findViewById(R.id.ll_share_day_face).performClick();
		assertEquals(reader.getString(R.string.no_internet_connectivity), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scrollingDownHidesAdAndUpShowsIt() {
		ActCategoryPosts reader = openReader(startMain(), 0);
		// Each page is a ScrollView, so scrolling it directly drives the ad's visibility.
		ScrollView post = (ScrollView) page(reader, "Local team clinches the inter-district football cup");
		View ad = reader.findViewById(R.id.single_post_admob);
		// The ad follows the scroll direction, not the offset: 0 to 60 is down and hides it, 60 to
		// 30 is up and shows it, and 30 to 45 is down again and hides it although 45 is less than
		// the earlier 60.
		post.scrollTo(0, 60);
		assertEquals(View.GONE, ad.getVisibility());
		post.scrollTo(0, 30);
		assertEquals(View.VISIBLE, ad.getVisibility());
		post.scrollTo(0, 45);
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void backClosesSharePanelFirstThenLeaves() {
		ActCategoryPosts reader = openReader(startMain(), 0);
		View panel = reader.findViewById(R.id.fra_category_post_facebook_dialog);
		shadowOf(reader).clickMenuItem(R.id.single_post_share);
		// Back with the share panel open closes the panel and leaves the activity running.
		reader.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(reader.isFinishing());
		// The custom action bar's back button finishes the reader.
		reader.getWindow().getDecorView().findViewById(R.id.actionbar_custom_back).performClick();
		assertTrue(reader.isFinishing());
	}
}
