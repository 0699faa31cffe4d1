/*
 * Shows mobile YouTube in a WebView with a banner ad and offers the current video's formats for
 * download. dload captures the page URL, and FormatListTask gets the entries from
 * VideoFormatFetcher.fetchFormats off the UI thread. It then lists the entries' quality labels in
 * a dialog and enqueues the chosen URL with DownloadManager under the video title. After each
 * enqueue it shows MainActivity's shared interstitial ad if one exists.
 */
package fast.browser.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Browser_New extends Activity
{

	WebView webView;
	String pageUrl;
	String pendingData = "";
	String statusCode="";

	private static String fileNameOf(String title)
	{
		return String.valueOf(title).replace('/', '_').replace('\\', '_');
	}

	public void dload(View view)
	{
		// The URL is read on the UI thread because WebView must be touched there; the background
		// task reads the captured value.
		pageUrl = webView.getUrl();
		new FormatListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.browser);

		AdView ad=(AdView)findViewById(R.id.adView);

		ad.loadAd(new AdRequest.Builder().build());

		webView = (WebView)findViewById(R.id.web1);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl("https://m.youtube.com/");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (webView.canGoBack())
			{
				webView.goBack();

				return true;
			}

			// Both branches are empty and statusCode stays "" in this class, so with no history
			// the activity finishes.
			if (statusCode.startsWith("MINE"))
			{

			}
			else
			{

			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private class FormatListTask extends AsyncTask<Void, Void, Void>
	{

		private ProgressDialog progressDialog = new ProgressDialog(Browser_New.this);

		ArrayList<String> qualityLabels = new ArrayList<String>();
		ArrayList<String> downloadUrls = new ArrayList<String>();
		String videoTitle="";
		protected Void parseFormats(String... params)
		{
			try
			{
				MediaMetadataRetriever retriever = null;
				try
				{
				    retriever = new MediaMetadataRetriever();
				    retriever.setDataSource(((Uri) null).toString());
				    retriever.getFrameAtTime();
				} catch (Exception ex)
				{
				} finally
				{
				    if (retriever != null)
				    {
				        retriever.release();
				    }
				}

				// If the list is empty, the method returns with the lists empty, and showChoices
				// only dismisses the progress dialog.
				ArrayList<VideoEntry> list=VideoFormatFetcher.fetchFormats(pageUrl);
				if (list.size() <= 0)
				{
					return null;
				}

for(int i=0;i<list.size();i++)
{
	downloadUrls.add(list.get(i).url);
	qualityLabels.add(list.get(i).quality);
	// videoTitle is overwritten on every pass, so the last entry's title names every download.
	videoTitle=list.get(i).title;
}

			}

			catch(Exception e)
			{
	Log.d("DAD", ""+e);
			}


			return null;
		}

		protected void showChoices(Void v)
		{
			if (qualityLabels.size() == 0)
			{
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
						
return;
				}
			}

			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();



				final Dialog dialog = new Dialog(Browser_New.this);
				dialog.setContentView(R.layout.list_layout);

				dialog.setTitle("Select Video Quality");
		String arrayItems[]=new String[qualityLabels.size()];
		for(int i=0;i<qualityLabels.size();i++)
		{
			arrayItems[i]=qualityLabels.get(i);
		}

			ListView listView=(ListView)dialog.findViewById(R.id.lv);
			listView.setAdapter(new ArrayAdapter<String>(Browser_New.this, android.R.layout.simple_list_item_1, arrayItems));

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

							DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrls.get(position)));

							request.setTitle(videoTitle);

							// Same extension rule as Browser: 3gp, then webm, then m4a, with mp4
							// as the fallback; only m4a gets an audio MIME type.
							if (qualityLabels.get(position).contains("3gp") || qualityLabels.get(position).contains("3GP"))
							{
							request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameOf(videoTitle) + ".3gp");
							request.setMimeType("video/*");
							}
							else if (qualityLabels.get(position).contains("webm") || qualityLabels.get(position).contains("WEBM"))
							{
							request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameOf(videoTitle) + ".webm");
							request.setMimeType("video/*");
							}
							else if (qualityLabels.get(position).contains("m4a") || qualityLabels.get(position).contains("M4A"))
							{
							request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameOf(videoTitle) + ".m4a");
							request.setMimeType("audio/*");
							}
							else
							{
								request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameOf(videoTitle) + ".mp4");
								request.setMimeType("video/*");
							}

							request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

							dm.enqueue(request);

							Toast.makeText(Browser_New.this, "Downloading. see Downloads", Toast.LENGTH_SHORT).show();
							// The field is static and set in MainActivity.onCreate, so it is null
							// if that activity was not created in this process.
							if(MainActivity.interstitialAd!=null)
							{
								MainActivity.interstitialAd.show();
							}
							dialog.dismiss();
						}
					});
				dialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void[] params)
		{
			return parseFormats(null);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			showChoices(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setTitle("Getting Video Size... Please Wait");
			progressDialog.show();
		}
	}
}
