/*
 * Static helpers that ask the platform whether a network connection is up and what a manifest
 * meta-data key holds.
 */
package name.wwd.various.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ContextUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable, the same as a
		// network that is not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Reads a &lt;meta-data&gt; value of the application's manifest; null when it has none.
	 */
	public static String readKey(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			// A package that cannot be found is treated like a missing key.
			return null;
		}
	}

}
