/*
 * Checks the Browser screen after its start-up work: the config fetch that fills
 * MainActivity.sharedServerData and the VIDEO preferences, and the formats list and download
 * request that come from the keepvid page. Idling the main looper in open() runs work posted at
 * start before each test.
 */
package fast.browser.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The older browser screen: its page markers come from the config server, its formats from the formats page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest
{
	Browser browser;

	@Before
	public void open()
	{
		DownloadButton.setUp();
		browser = Robolectric.setupActivity(Browser.class);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startReadsTheConfig()
	{
		assertEquals("Loading Youtube Please Wait...", ShadowToast.getTextOfLatestToast());
		assertEquals("YES", browser.getSharedPreferences("VIDEO", 0).getString("CANSHOW", ""));
		// The config server joins eight markers with <->, so splitting gives eight parts.
		assertEquals(8, MainActivity.sharedServerData.split("<->").length);
	}

	@Test
	public void downloadsTheChosenFormat()
	{
		ListView formats = DownloadButton.tap(browser, "https://m.youtube.com/watch?v=bunny000001");
		assertEquals(5, formats.getAdapter().getCount());
		for (int i = 0; i < 5; i++)
		{
			// Each label on the page reads Download plus the format; the filter word from the
			// config is removed, which leaves a leading space, hence the trim below.
			assertFalse(DownloadButton.label(formats, i).contains("Download"));
		}
		assertEquals("3GP 144p", DownloadButton.label(formats, 2).trim());

		ShadowDownloadManager.ShadowRequest request = DownloadButton.pick(browser, formats, 2);
		assertEquals("https://media.example/bunny000001/144.3gp", request.getUri().toString());
		assertTrue(request.getDestination().getPath().endsWith(".3gp"));
		assertEquals("video/*", request.getMimeType());
	}

	@Test
	public void formatWithoutLinkIsNotListed()
	{
		// livestream1's other format has no link, so its list item has no anchor and only the 480p
		// MP4 remains.
		ListView formats = DownloadButton.tap(browser, "https://m.youtube.com/watch?v=livestream1");
		assertEquals(1, formats.getAdapter().getCount());
		assertEquals("https://media.example/livestream1/480.mp4", DownloadButton.pick(browser, formats, 0).getUri().toString());
	}

	@Test
	public void unknownVideoShowsNoFormats()
	{
		assertNull(DownloadButton.tap(browser, "https://m.youtube.com/watch?v=nosuchvideo"));
	}
}
