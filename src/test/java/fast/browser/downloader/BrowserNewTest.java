/*
 * Exercises the Browser_New screen under Robolectric, with every http and https request answered
 * by VideoSites. It covers the WebView's start page and back key, the quality dialog a download
 * tap opens for a video, and the DownloadManager request that picking a format makes (URL, title,
 * file path, MIME type). Each test gets a freshly set-up screen from open().
 */
package fast.browser.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserNewTest
{
	static final String BUNNY = "https://m.youtube.com/watch?v=bunny000001";

	Browser_New browser;

	@Before
	public void open()
	{
		// This must come before the screens start: it routes the URL handler to VideoSites once
		// per JVM and runs AsyncTasks inline, so a fetch ends within tap.
		DownloadButton.setUp();
		Robolectric.setupActivity(MainActivity.class);
		browser = Robolectric.setupActivity(Browser_New.class);
	}

	@Test
	public void opensTheVideoSiteAndGoesBack()
	{
		WebView web = browser.findViewById(R.id.web1);
		assertEquals("https://m.youtube.com/", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// With history, back calls goBack once and the screen stays; without it, the same key
		// finishes the screen.
		shadowOf(web).setCanGoBack(true);
		assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(browser.isFinishing());

		shadowOf(web).setCanGoBack(false);
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(browser.isFinishing());
	}

	@Test
	public void downloadsTheChosenFormat()
	{
		ListView formats = DownloadButton.tap(browser, BUNNY);
		assertEquals("Select Video Quality", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		// The count and order come from the formats VideoSites lists for BUNNY; position 0 is MP4
		// 720p.
		assertEquals(6, formats.getAdapter().getCount());
		assertEquals("MP4 720p", DownloadButton.label(formats, 0));

		ShadowDownloadManager.ShadowRequest request = DownloadButton.pick(browser, formats, 0);
		assertEquals("https://media.example/bunny000001/720.mp4", request.getUri().toString());
		assertEquals("Big Buck Bunny", request.getTitle());
		// The file name is the title plus an extension taken from the label: MP4 720p gives Big
		// Buck Bunny.mp4 under Download.
		assertTrue(request.getDestination().getPath().endsWith("/Download/Big Buck Bunny.mp4"));
		assertEquals("video/*", request.getMimeType());
		assertEquals("Downloading. see Downloads", ShadowToast.getTextOfLatestToast());
		// InterstitialAd.show logs under this tag, so a non-empty log shows the pick also showed
		// the interstitial.
		assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}

	@Test
	public void labelSetsExtensionAndMimeType()
	{
		String[][] expected = {{"WEBM 360p", ".webm", "video/*"}, {"3GP 144p", ".3gp", "video/*"}, {"M4A 128k", ".m4a", "audio/*"}};
		for (int i = 0; i < expected.length; i++)
		{
			// A new dialog is opened for every pick, and position i + 1 skips the MP4 at 0.
			ListView formats = DownloadButton.tap(browser, BUNNY);
			assertEquals(expected[i][0], DownloadButton.label(formats, i + 1));
			ShadowDownloadManager.ShadowRequest request = DownloadButton.pick(browser, formats, i + 1);
			assertTrue(request.getDestination().getPath().endsWith("Big Buck Bunny" + expected[i][1]));
			assertEquals(expected[i][2], request.getMimeType());
		}
	}

	@Test
	public void unknownVideoShowsNoFormats()
	{
		// VideoSites answers 404 for an unknown id, so no formats list shows and tap returns null.
		assertNull(DownloadButton.tap(browser, "https://m.youtube.com/watch?v=nosuchvideo"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void slashInTitleIsKeptOutOfTheFileName()
	{
		// The title keeps its slash, while the file name has it replaced by an underscore so the
		// file stays in Download.
		ShadowDownloadManager.ShadowRequest request = DownloadButton.pick(browser, DownloadButton.tap(browser, "https://m.youtube.com/watch?v=acdclive001"), 0);
		assertEquals("AC/DC Live", request.getTitle());
		assertTrue(request.getDestination().getPath().endsWith("/Download/AC_DC Live.mp4"));
	}
}
