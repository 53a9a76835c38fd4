/*
 * Drives the app end to end under Robolectric, with native graphics on a 360 by 640 dp hdpi
 * screen. It starts WordPressServer, launches the activity named by the package's launch intent,
 * and waits for the main list to fill. It then prints the drawer categories, slider captions and
 * list titles and saves the main screen as a PNG. Next it taps the first list cell, opens
 * ActCategoryPosts with the intent that tap started, prints the reader's position and saves that
 * screen. The server is stopped in the finally block.
 */
package com.taltero.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import www.fullodisha.com.fullodisha.R;
import wordpress.WordPressServer;

/**
 * Starts the app as its users would, on the Robolectric host with the WordPress stand-in: the
 * launcher activity named in the manifest, then the post reader for the first post of the list.
 * It prints what each screen shows and saves a picture of each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		WordPressServer server = WordPressServer.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class), launch).setup().get();
			final LinearLayout list = (LinearLayout) main.findViewById(R.id.main_news_container);
			// The list gets children only after the posts request completes; the wait is capped at
			// 20 seconds.
			waitFor(() -> list.getChildCount() > 0, 20000);
			// A condition that never holds turns waitFor into a three-second pump of the main
			// looper, which gives image loads time to arrive.
			waitFor(() -> false, 3000); // the images come in

			ListView categories = (ListView) main.findViewById(R.id.sliding_menu_categories_lv);
			System.out.println("Drawer categories:");
			for (int i = 0; i < categories.getAdapter().getCount(); i++) {
				System.out.println("  " + categories.getAdapter().getItem(i));
			}
			System.out.println("Slider:");
			PagerAdapter slider = ((ViewPager) main.findViewById(R.id.slider_posts_viewpager)).getAdapter();
			// The null check covers a pager that has no adapter; each page is built into a
			// throwaway FrameLayout only so its caption can be read.
			for (int i = 0; slider != null && i < slider.getCount(); i++) {
				View page = (View) slider.instantiateItem(new FrameLayout(main), i);
				System.out.println("  " + ((TextView) page.findViewById(R.id.cell_slider_item_tv)).getText());
			}
			System.out.println("List:");
			for (int i = 0; i < list.getChildCount(); i++) {
				System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.list_item_main_screen_title))
						.getText());
			}
			save(main, "target/main-screen.png");

			list.getChildAt(0).performClick();
			// The cell's click may post its work to a handler, so the main looper is run before
			// the started intent is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent open = shadowOf(main).getNextStartedActivity();
			Activity reader = Robolectric.buildActivity(ActCategoryPosts.class, open).setup().get();
			waitFor(() -> false, 2000); // the images come in
			ViewPager posts = (ViewPager) reader.findViewById(R.id.fra_category_posts_viewpager);
			// The position is printed one-based, and the title printed is taken from the main
			// list's first cell, not from the reader.
			System.out.println("Reader: post " + (posts.getCurrentItem() + 1) + " of " + posts.getAdapter().getCount()
					+ ": " + ((TextView) list.getChildAt(0).findViewById(R.id.list_item_main_screen_title)).getText());
			save(reader, "target/reader.png");
		} finally {
			server.stop();
		}
	}

	private static void save(Activity activity, String file) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the looper is idled first to let
		// pending layout and posted work run.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}

	/* Runs the main looper until the condition holds or the time is up */
	private static void waitFor(Callable<Boolean> shown, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Each round advances the looper clock by 50 ms, so delayed messages come due, and sleeps
		// 20 ms of real time so background threads can finish.
		while (!shown.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}
}
