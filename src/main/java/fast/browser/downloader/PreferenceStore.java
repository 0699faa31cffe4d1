package fast.browser.downloader;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore
{
	public static void savePreference(String keyName, String value, Context cc)
	{
		SharedPreferences sp=cc.getSharedPreferences("VIDEO",0);
		SharedPreferences.Editor se=sp.edit();
		se.putString(keyName,value);
		se.apply();
		se.commit();
	}
}
