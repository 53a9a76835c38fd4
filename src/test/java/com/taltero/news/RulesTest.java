/*
 * Checks rules of the app's data and screens on the main activity and the JSON model classes: how
 * fetched posts split between the slider and the list, which posts the reader is handed, the
 * Twitter share text, which image size an attachment picks, and how Post and Category read their
 * JSON. The helpers build minimal post JSON with one tag whose slug marks slider posts, and read
 * titles back from the main list's cells.
 */
package com.taltero.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.taltero.news.cmn.Attachment;
import com.taltero.news.cmn.Category;
import com.taltero.news.cmn.Post;
import com.taltero.news.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import www.fullodisha.com.fullodisha.R;

public class RulesTest extends AppTestBase {

	/**
	 * A minimal post: the URL ends in ?p=<id>, the content is one paragraph of HTML, and the
	 * single tag's slug is slider or news.
	 */
	private static JSONObject postJson(int id, String title, boolean slider) throws JSONException {
		return new JSONObject().put("id", id).put("title", title).put("url", "http://site/?p=" + id)
				.put("content", "<p>Text of " + title + "</p>").put("date", "2026-07-01 10:00:00")
				.put("tags", new JSONArray().put(new JSONObject().put("slug", slider ? "slider" : "news")));
	}

	/**
	 * One post per character, with the index as id and title number; S makes a slider post, any
	 * other character a plain one, so SSL gives slider posts 0 and 1 and plain post 2.
	 */
	private static ArrayList<Post> posts(String sliderFlags) throws JSONException {
		ArrayList<Post> posts = new ArrayList<Post>();
		for (int i = 0; i < sliderFlags.length(); i++) {
			posts.add(new Post(postJson(i, "Post " + i, sliderFlags.charAt(i) == 'S')));
		}
		return posts;
	}

	private static List<String> listTitles(MainActivity main) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < cells(main).getChildCount(); i++) {
			titles.add(((TextView) cell(main, i).findViewById(R.id.list_item_main_screen_title)).getText().toString());
		}
		return titles;
	}

	/**
	 * Passes only when the Post constructor throws JSONException; any other exception propagates
	 * and fails the test.
	 */
	private static void assertRejected(JSONObject json) {
		try {
			new Post(json);
			fail("Read " + json);
		} catch (JSONException expected) {
		}
	}

	@Test
	public void firstFourSliderPostsGoToSliderTheRestToListAndNextPagesAppend() throws Exception {
		MainActivity main = startMain();
		// Of SSLSSS, slider posts 0, 1, 3 and 4 fill the four-page slider; slider post 5 is past
		// the first four, so it joins plain post 2 in the list.
		main.defineAndFillData(posts("SSLSSS"), false);
		assertEquals(4, ((ViewPager) main.findViewById(R.id.slider_posts_viewpager)).getAdapter().getCount());
		assertEquals(List.of("Post 2", "Post 5"), listTitles(main));
		// With true the new page is appended after the current list; with false, below, it
		// replaces the list.
		main.defineAndFillData(posts("LL"), true);
		assertEquals(List.of("Post 2", "Post 5", "Post 0", "Post 1"), listTitles(main));
		main.defineAndFillData(posts("L"), false);
		assertEquals(List.of("Post 0"), listTitles(main));
	}

	@Test
	public void readerGetsElevenPostsAroundTheChosenOne() throws Exception {
		MainActivity main = startMain();
		ArrayList<Post> posts = posts("LLLLLLLLLLLLLLLLLLLLLLLLLLLLLL");
		main.defineAndFillData(posts, false);
		// Each case is chosen index, first title in the window, window size and position in it.
		// The window starts five before the chosen post but not before 0 and holds up to eleven:
		// choosing 8 of 30 gives posts 3 to 13 at position 5, choosing 3 gives 0 to 10 at position
		// 3, and choosing 28 gives 23 to 29, only seven, at position 5.
		int[][] cases = { { 8, 3, 11, 5 }, { 3, 0, 11, 3 }, { 28, 23, 7, 5 } };
		for (int[] c : cases) {
			main.openSelectedPost(posts.get(c[0]), c[0]);
			Intent open = shadowOf(main).getNextStartedActivity();
			List<?> window = (List<?>) open.getSerializableExtra(MainActivity.KEY_SELECTED_POSTS);
			assertEquals("Post " + c[1], ((Post) window.get(0)).getTitle());
			assertEquals(c[2], window.size());
			assertEquals(c[3], open.getIntExtra(MainActivity.KEY_SELECTED_POSITION, -1));
		}
	}

	@Test
	public void twitterTextCutsTitlesLongerThanSeventyCharacters() throws Exception {
		MainActivity main = startMain();
		// The title of exactly seventy characters is kept whole, and the ellipsis still follows it
		// just as it follows the cut eighty-character one.
		String seventy = "0123456789012345678901234567890123456789012345678901234567890123456789";
		ArrayList<Post> posts = new ArrayList<Post>();
		posts.add(new Post(postJson(1, seventy + "0123456789", false)));
		posts.add(new Post(postJson(2, seventy, false)));
		main.defineAndFillData(posts, false);
		installShareApp("twitter");
		main.shareViaTwitter(0);
		assertEquals(seventy + "... Read more: http://site/?p=1",
				shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		main.shareViaTwitter(1);
		assertEquals(seventy + "... Read more: http://site/?p=2",
				shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bestSizeIsNarrowestAtLeastAsWideElseWidest() throws Exception {
		JSONObject images = new JSONObject();
		// Widths go in unordered, so the choice can't rest on insertion order.
		int[] widths = { 1200, 150, 1024, 300 };
		for (int width : widths) {
			images.put("w" + width, new JSONObject().put("url", "u" + width).put("width", width).put("height", 10));
		}
		Attachment attachment = new Attachment(new JSONObject().put("images", images));
		// Requests and expected widths: 100 gets 150, the narrowest at least as wide; 300 matches
		// exactly; 301 skips to 1024; 1100 gets 1200; 4000 is wider than all, so it falls back to
		// the widest, 1200.
		int[][] cases = { { 100, 150 }, { 300, 300 }, { 301, 1024 }, { 1100, 1200 }, { 4000, 1200 } };
		for (int[] c : cases) {
			assertEquals("u" + c[1], attachment.giveMeBestAttachmentForWidth(c[0]).getUrl());
		}
	}

	@Test
	public void postsAndCategoriesAreReadFromTheirJson() throws Exception {
		// The title holds an HTML entity, and there are two attachments, one with a URL only and
		// one with an images object.
		JSONObject json = postJson(7, "Tom &amp; Jerry", true).put("attachments", new JSONArray()
				.put(new JSONObject().put("url", "file.pdf"))
				.put(new JSONObject().put("images", new JSONObject().put("full",
						new JSONObject().put("url", "a.png").put("width", 4).put("height", 3)))));
		Post post = new Post(json);
		assertEquals("Tom & Jerry", post.getTitle());
		assertEquals("2026-07-01 10:00:00", DateUtil.jsonDateFormat.format(post.getPublishedDate()));
		// Only the attachment with images is kept.
		assertEquals(1, post.getAttachments().size());
		assertTrue(post.isSliderPost());
		// Content is read as HTML, so the paragraph tags go and trim removes the whitespace left
		// around the text.
		assertEquals("Text of Tom & Jerry", post.getContent().toString().trim());
		// A null tags value reads as not a slider post rather than failing.
		assertFalse(new Post(postJson(8, "B", false).put("tags", JSONObject.NULL)).isSliderPost());

		// A date not in the JSON date format, and a missing title, both make the constructor
		// throw.
		assertRejected(postJson(9, "C", false).put("date", "1 July 2026"));
		JSONObject noTitle = postJson(10, "D", false);
		noTitle.remove("title");
		assertRejected(noTitle);
		try {
			// A category without a slug is rejected too.
			new Category(new JSONObject().put("id", 3).put("title", "Politics"));
			fail("A category without a slug was read");
		} catch (JSONException expected) {
		}
	}
}
