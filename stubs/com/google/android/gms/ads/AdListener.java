// Stand-in for the ad service's listener, under the names the app calls: a() opened, c() closed.
package com.google.android.gms.ads;

public class AdListener
{
	public void a()
	{
	}

	public void c()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}
}
