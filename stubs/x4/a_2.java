// Stand-in for the Google Mobile Ads interstitial (not served), under the names the app calls.
// Loading always succeeds, on the main looper; showing reports shown, then dismissed.
package x4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import m4.f_2;
import m4.k_2;

public class a_2 {

    /** How many interstitials were shown, as a player would count them. */
    public static int shown;

    private k_2 callback;

    public static void b(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new a_2()));
    }

    public void c(k_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        shown++;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
