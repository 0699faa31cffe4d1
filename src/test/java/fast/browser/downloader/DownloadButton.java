package fast.browser.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import videosites.VideoSites;

/** Taps a browser screen's download button as a user does, with the video sites' stand-in in place. */
class DownloadButton
{
	static void setUp()
	{
		VideoSites.install();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Shows url in the screen's WebView and taps the download button: the formats dialog's list, or null when none showed. */
	static ListView tap(Activity screen, String url)
	{
		((WebView) screen.findViewById(R.id.web1)).loadUrl(url);
		screen.findViewById(R.id.load).performClick();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog || !dialog.isShowing() ? null : (ListView) dialog.findViewById(R.id.lv);
	}

	/** Picks the format at position: the request that reached DownloadManager. */
	static ShadowDownloadManager.ShadowRequest pick(Activity screen, ListView formats, int position)
	{
		formats.performItemClick(null, position, position);
		ShadowDownloadManager downloads = shadowOf(screen.getSystemService(DownloadManager.class));
		return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
	}

	static String label(ListView formats, int position)
	{
		return (String) formats.getAdapter().getItem(position);
	}
}
