/*
 * Shared JUnit base under Robolectric. Each test gets a fresh WordPressServer, started before it
 * and stopped after it, and the ImageLoader singleton is destroyed first if it was initialised, so
 * no loader state carries over. Static helpers start MainActivity and wait for its list, reach
 * list cells, open the reader from a tapped cell, cut the network, register a share target and
 * pump the main looper until a condition holds.
 */
package com.taltero.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import www.fullodisha.com.fullodisha.R;
import wordpress.WordPressServer;

/** Runs each test against the WordPress stand-in, with the app started as its launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private WordPressServer mServer;

	@Before
	public void startServer() throws Exception {
		mServer = WordPressServer.start();
	}

	@After
	public void stopServer() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		mServer.stop();
	}

	static MainActivity startMain() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setup runs create, start and resume, but the list fills only after the posts task
		// finishes, hence the wait.
		waitFor(() -> cells(main).getChildCount() > 0);
		return main;
	}

	static LinearLayout cells(MainActivity main) {
		return (LinearLayout) main.findViewById(R.id.main_news_container);
	}

	static View cell(MainActivity main, int index) {
		return cells(main).getChildAt(index);
	}

	/** Taps the list cell and opens the reader with the intent that the tap started. */
	static ActCategoryPosts openReader(MainActivity main, int index) {
		return readerController(main, index).get();
	}

	static ActivityController<ActCategoryPosts> readerController(MainActivity main, int index) {
		cell(main, index).performClick();
		idle();
		// getNextStartedActivity consumes the recorded intent, so a second call with no new start
		// returns null.
		Intent open = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ActCategoryPosts.class, open).setup();
	}

	static void goOffline() {
		// A null active network makes NetworkManager.isNetworkConnected return false for the rest
		// of the test.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Installs a share target whose activity name contains the given word. */
	static void installShareApp(String word) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		// For example, the word chat gives the activity com.chat.android.ShareActivity in the
		// package com.chat.android.
		info.activityInfo.name = "com." + word + ".android.ShareActivity";
		info.activityInfo.packageName = "com." + word + ".android";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
		// The target is registered only for ACTION_SEND with type text/plain, so queries for other
		// intents do not see it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, without moving its clock, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) {
		try {
			// The limit is 20 seconds of real time; each round runs the pending main-thread work,
			// then sleeps 10 ms so background tasks can post their results.
			for (long end = System.currentTimeMillis() + 20000; !condition.call();) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("Timed out");
				}
				idle();
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// The timeout AssertionError is an Error, not an Exception, so it passes this catch
			// unwrapped; exceptions thrown by the condition are wrapped in an AssertionError.
			throw new AssertionError(e);
		}
	}
}
