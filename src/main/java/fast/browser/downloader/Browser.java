/*
 * Shows mobile YouTube in a WebView and turns the current page into a list of downloadable
 * formats. onCreate starts ServerFetchTask, which loads a marker string from a config server into
 * serverData, configData and MainActivity.sharedServerData. dload captures the page URL and runs
 * FormatFetchTask, which fetches a keepvid page and slices its HTML with those markers into
 * parallel label and link lists. The task then shows a choice dialog, and the picked link is
 * handed to DownloadManager. dload relies on serverData already being filled: while it is still ""
 * the marker lookup throws, the error is only logged, and no choices appear.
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Browser extends Activity
{

	WebView webView;
	String pageUrl;
String serverData="";
	String configData="";

	/**
	 * Reads the whole body as UTF-8. Any exception is logged, and whatever was read so far is
	 * returned, which is "" if nothing was read; HttpURLConnection's getInputStream also throws on
	 * 4xx and 5xx responses.
	 */
	public static String fetchPage(String address)
	{
		String resp = "";

		HttpURLConnection con = null;
		try
		{
			URL url = new URL(address);
			con = (HttpURLConnection) url.openConnection();
			BufferedReader  in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

			String inputLine = "";

			while ((inputLine = in.readLine()) != null)
			{
				// readLine strips line breaks, so the lines are joined with no separator: "a\nb"
				// becomes "ab".
				resp = resp + inputLine;

			}

			in.close();
		}
		catch (Exception e)
		{
Log.d("HDVKE",""+e);
		}
		finally
		{
			if (con != null)
			{
				con.disconnect();
			}
		}

		return resp;
	}

	/**
	 * Same read loop as fetchPage, but the request carries desktop Firefox-style browser headers
	 * so the server sees an ordinary browser request.
	 */
	public static String fetchPageWithHeaders(String address)
	{
		String resp = "";

		HttpURLConnection con = null;
		try
		{
			URL url = new URL(address);
			con = (HttpURLConnection) url.openConnection();

			String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:50.0) Gecko/20100101 Firefox/50.0";

			con.setRequestProperty("User-Agent" ,userAgent);
			con.setRequestProperty("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			con.setRequestProperty("Upgrade-Insecure-Requests","1");
			con.setRequestProperty("Cache-Control","max-age=0");
			con.setRequestProperty("Access-Control-Request-Method","POST");
			con.setRequestProperty("Access-Control-Request-Headers","content-type");
			con.setRequestProperty("Accept-Language","en-US,en;q=0.5");
			con.setRequestProperty("Connection","Keep-Alive");

			BufferedReader  in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

			String inputLine = "";

			while ((inputLine = in.readLine()) != null)
			{
				resp = resp + inputLine;

			}

			in.close();
		}
		catch (Exception e)
		{
Log.d("HDVKE",""+e);
		}
		finally
		{
			if (con != null)
			{
				con.disconnect();
			}
		}

		return resp;
	}


	/**
	 * String.valueOf turns a null title into "null". Replacing both slash kinds keeps the title a
	 * single file name: "A/B\C" becomes "A_B_C".
	 */
	private static String fileNameOf(String title)
	{
		return String.valueOf(title).replace('/', '_').replace('\\', '_');
	}

	public void dload(View view)
	{
		// The URL is read here on the UI thread because WebView must be touched on its own thread;
		// the task reads pageUrl later from a background thread.
		pageUrl = webView.getUrl();
		new FormatFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.browser);

		webView = (WebView)findViewById(R.id.web1);

		// The config fetch runs in parallel with the page load below, behind a non-cancelable
		// progress dialog.
		new ServerFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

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

			// Both branches are empty, so when there is no history the activity always finishes,
			// and the super call below still runs.
			if (configData.startsWith("MINE"))
			{

			}
			else
			{

			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A new instance is needed per download press, since an AsyncTask runs only once; its lists
	 * start empty each time.
	 */
	private class FormatFetchTask extends AsyncTask<Void, Void, Void>
	{

		private ProgressDialog progressDialog = new ProgressDialog(Browser.this);

		ArrayList<String> qualityLabels = new ArrayList<String>();
		ArrayList<String> downloadUrls = new ArrayList<String>();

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

				pageUrl = pageUrl.trim().replace("http://m.","http://").replace("http://www.m.", "http://www.");

				pageUrl = pageUrl.trim().replace("https://m.","https://").replace("https://www.m.", "https://www.");

				// Encoding keeps the page URL's own "?" and "&" from merging into keepvid's query
				// string.
				String fullUrl="https://keepvid.com/?url="+URLEncoder.encode(pageUrl.trim(), "UTF-8");

String source=fetchPageWithHeaders(fullUrl);


Log.d("DAD", "other -  " + serverData);
// the server sends the page markers joined by "<->"
String[] splittingParts=serverData.trim().split("<->");

Log.d("DAD", "URL -  " + fullUrl);
Log.d("DAD", "src - " + source);
Log.d("DAD", "src length- " + source.length());

// At least eight markers are needed; with fewer parts this throws, the outer catch logs it, and
// both lists stay empty.
String formatsStart=splittingParts[0];
String formatsEnd=splittingParts[1];
String sectionStart=splittingParts[2];
String labelStart=splittingParts[3];
String labelEnd=splittingParts[4];
String linkStart=splittingParts[5];
String linkEnd=splittingParts[6];
String filterLabels=splittingParts[7];
try
{
Log.d("DAD", "--");

Log.d("DAD", "" + source.indexOf(formatsStart) + " = " + source.indexOf(formatsEnd));

// Keeps the text from formatsStart up to, but not including, formatsEnd. If either marker is
// missing, indexOf gives -1, substring throws, and the inner catch logs it.
source= source.substring(source.indexOf(formatsStart), source.indexOf(formatsEnd));

// String.split takes a regular expression, so sectionStart is matched as a regex. Element 0 is the
// text before the first marker and is skipped by the loop.
String sections[]=source.split(sectionStart);



Log.d("DAD", "len = "+sections.length);

for(int i=1;i<sections.length;i++)
{
	// Caps the result at five formats, sections 1 through 5.
	if (i >= 6)
	{
		break;
	}

// The label is the text after the first labelStart, up to the next labelEnd that follows it.
String name=sections[i].substring(sections[i].indexOf(labelStart)+labelStart.length(),sections[i].indexOf(labelEnd,labelStart.length()+sections[i].indexOf(labelStart)));
// filterLabels holds words separated by "<*>", escaped here for the regex. Each word is replaced
// by a space, then tabs and double spaces are collapsed twice, so a run of four spaces ends up as
// one.
String filter[]=filterLabels.split("<\\*>");
for(int f=0;f<filter.length;f++)
{
name=name.replace(filter[f] , " ").replace("\t", " ").replace("\t", " ").replace("  "," ").replace("  "," ");
}
Log.d("DAD", "name = "+name);


System.out.println(name);
name=name.replace("UNKNOWN","").replace("Unknown","");

String link =sections[i].substring(sections[i].indexOf(linkStart)+linkStart.length(),sections[i].indexOf(linkEnd,linkStart.length()+sections[i].indexOf(linkStart)));

link="https://"+link;

// Labels and URLs are added in pairs, so the same index refers to the same format in both lists.
qualityLabels.add(name);
	downloadUrls.add(link);
}
}
catch(Exception e)
{
Log.d("DAD", ""+e);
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
			// With no labels, the progress dialog is dismissed and nothing else happens. A choice
			// list is shown only if the progress dialog is still open.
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



				final Dialog dialog = new Dialog(Browser.this);
				dialog.setContentView(R.layout.list_layout);

				dialog.setTitle("Select Video Quality");
		String arrayItems[]=new String[qualityLabels.size()];
		for(int i=0;i<qualityLabels.size();i++)
		{
			arrayItems[i]=qualityLabels.get(i);
		}

			ListView listView=(ListView)dialog.findViewById(R.id.lv);
			listView.setAdapter(new ArrayAdapter<String>(Browser.this, android.R.layout.simple_list_item_1, arrayItems));

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

							// position comes from the list built from qualityLabels, so it indexes
							// downloadUrls directly.
							DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrls.get(position)));

							// The title is read at click time, so it is the WebView's current page
							// title.
							request.setTitle(webView.getTitle());

							if (qualityLabels.get(position).contains("3gp") || qualityLabels.get(position).contains("3GP"))
							{
							request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameOf(webView.getTitle()) + ".3gp");
							request.setMimeType("video/*");
							}
							else if (qualityLabels.get(position).contains("webm") || qualityLabels.get(position).contains("WEBM"))
							{
							request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameOf(webView.getTitle()) + ".webm");
							request.setMimeType("video/*");
							}
							else if (qualityLabels.get(position).contains("m4a") || qualityLabels.get(position).contains("M4A"))
							{
							request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameOf(webView.getTitle()) + ".m4a");
							request.setMimeType("audio/*");
							}
							else
							{
								request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameOf(webView.getTitle()) + ".mp4");
								request.setMimeType("video/*");
							}

							request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

							dm.enqueue(request);

							Toast.makeText(Browser.this, "Downloading. see Downloads", Toast.LENGTH_SHORT).show();

							if (configData.startsWith("MINE"))
							{
								
							}
							else
							{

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
	
	/**
	 * Loads the config text before the user can act, because FormatFetchTask splits serverData
	 * into its page markers.
	 */
	private class ServerFetchTask extends AsyncTask<Void, Void, Void>
	{

		private ProgressDialog progressDialog = new ProgressDialog(Browser.this);


		protected Void fetchServerData(String... params)
		{

			try
			{

String source=fetchPage("https://config.example/Apps/Youtube/SVI_HD_VD_YOUTUBE.php");
// The trimmed text goes into three places: serverData for parsing, configData for the "MINE"
// checks, and the static field shared with MainActivity.
serverData=source.trim();
configData=serverData;
MainActivity.sharedServerData=serverData;
Log.d("DAD", "" + source);
			}
			catch (Exception e)
			{
Log.d("DAD","" + e);
			}
			return null;
		}



		protected void finishLoading(Void v)
		{

			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

Toast.makeText(Browser.this,"Loading Youtube Please Wait...",Toast.LENGTH_LONG).show();

// An empty or failed fetch leaves configData as "", which takes the else branch and stores
// CANSHOW=YES.
if(configData.startsWith("MINE"))
{
Log.d("DAD", "YESSSSSS");
}
else
{
Log.d("DAD", "NOOOOOO");
	PreferenceStore.savePreference("CANSHOW","YES",Browser.this);

}
		}

		@Override
		protected Void doInBackground(Void[] params)
		{
			return fetchServerData(null);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			finishLoading(result);
		}

		@Override
		protected void onPreExecute()
		{

			progressDialog.setTitle("Fetching data.");
progressDialog.setCancelable(false);
progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}
}
