/*
 * Stores one string in the private "VIDEO" SharedPreferences file, applying it and then also
 * committing it synchronously.
 */
package fast.browser.downloader;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore
{
	public static void savePreference(String keyName, String value, Context context)
	{
		SharedPreferences preferences=context.getSharedPreferences("VIDEO",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString(keyName,value);
		editor.apply();
		editor.commit();
	}
}
