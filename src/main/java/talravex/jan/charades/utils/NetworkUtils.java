/*
 * Reports whether the system currently has an active network.
 */
package talravex.jan.charades.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * Returns true when an active network object exists; returns false when none exists or when
	 * the lookup throws, for example with a null context.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
			result = activeNetworkInfo != null;
		} catch (Exception e) {
	        
	    }
		return result;
	}
	
}
