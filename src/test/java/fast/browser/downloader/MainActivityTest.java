/*
 * Launches the app through the package's launch intent and checks MainActivity: it asks for
 * storage write permission on start, the openad button and the root layout's third child each
 * start Browser_New, and back finishes it. The fourth child's click shows the interstitial only
 * once the main looper runs.
 */
package fast.browser.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as its launcher does: the manifest's launcher activity, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	MainActivity main;
	ViewGroup screen;

	@Before
	public void launch() throws Exception
	{
		DownloadButton.setUp();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("fast.browser.downloader");
		// The class comes from the launch intent, so the test starts whichever activity the
		// manifest marks as launcher.
		main = (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// The first child of the content frame is the layout root; its children are reached by
		// position below.
		screen = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startsAndOpensTheBrowser()
	{
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

		main.findViewById(R.id.openad).performClick();
		assertEquals(Browser_New.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Child index 2 is a second way into Browser_New.
		screen.getChildAt(2).performClick();
		assertEquals(Browser_New.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void startShowsTheInterstitialAfterThePause()
	{
		screen.getChildAt(3).performClick();
		// The interstitial is shown by posted work, so nothing is logged until the looper idles.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}
}
