/*
 * Shows the start screen: a banner ad, an interstitial ad held in a static field, and buttons that
 * open Browser_New. The interstitial is shared with Browser_New, which shows it after a download
 * starts, and it reloads itself after each close. startad waits two seconds off the UI thread and
 * then shows the interstitial. On API 23 and above it asks for external-storage write access,
 * which Browser_New's public Downloads destination needs.
 */
package fast.browser.downloader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity
{

	/**
	 * The field is static so Browser_New can show the ad without holding a reference to this
	 * activity.
	 */
	static InterstitialAd interstitialAd;
	AdView bannerAd;
	/**
	 * Filled by Browser's ServerFetchTask with the trimmed config text.
	 */
	static String sharedServerData="";

	void requestStoragePermission()
	{
		// Below API 23 the permission is granted at install time, so the request is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			int hasPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			
			if (hasPermission == PackageManager.PERMISSION_GRANTED)
			{

			}
			else
			{
android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 453);
				
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_main);
		
		interstitialAd=new InterstitialAd(this);

		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		interstitialAd.loadAd(new AdRequest.Builder().build());
		
		
		interstitialAd.setAdListener(new AdListener(){
				
				@Override
				public void a()
				{
					super.a();
				}

				@Override
				public void onAdFailedToLoad(int errorCode)
				{
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdClosed()
				{
					// Starts loading a fresh ad right away so the next show has one ready.
					interstitialAd.loadAd(new AdRequest.Builder().build());
				}

				
		});
		
		
		bannerAd=(AdView)findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);	
		
		final ImageView openAd=(ImageView)findViewById(R.id.openad);
		
		openAd.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view)
				{
					Intent intent=new Intent(MainActivity.this, Browser_New.class);
					startActivity(intent);
				}

				
		});
		requestStoragePermission();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back finishes this activity, and returning false skips the default key handling.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// The permission result is only forwarded, so a denial goes unhandled here.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	public void open_you(View view)
	{
		Intent intent=new Intent(MainActivity.this, Browser_New.class);
					startActivity(intent);
	}
	
	public void startad(View view)
	{
		new SplashDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	
	private class SplashDelayTask extends AsyncTask<Void, Void, Void>
	{

		protected Void pause(String... params)
		{
			try
			{
				// The sleep runs on a background thread so the UI stays responsive; an interrupt
				// only ends the wait early.
				Thread.sleep(2000);
			}
			catch (Exception e)
			{}

			return null;
		}

		protected void onWaitDone(Void v)
		{
			// onPostExecute runs on the UI thread, which is required for showing the ad.
			interstitialAd.show();
				}

		@Override
		protected Void doInBackground(Void[] params)
		{
			return pause(null);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			onWaitDone(result);
		}

		@Override
		protected void onPreExecute()
		{


		}
	}

}
