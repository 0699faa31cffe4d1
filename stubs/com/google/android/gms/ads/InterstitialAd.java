// Stand-in for the ad service's full-screen ad: shows no ad; show() logs that it was shown and tells the listener it closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
	private AdListener listener = new AdListener();

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		listener = adListener;
	}

	public void show()
	{
		Log.i("InterstitialAd", "shown");
		listener.onAdClosed();
	}
}
