// Stand-in for the ad service's listener: the callbacks the app overrides, each doing nothing here.
package com.google.android.gms.ads;

public class AdListener
{
	public void a()
	{
	}

	public void onAdClosed()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}
}
