// Stand-in for the Google Mobile Ads rewarded ad (not served), under the names the app calls.
// Loading always succeeds, on the main looper; showing reports shown, the reward, then dismissed.
package e5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import m4.f_2;
import m4.k_2;

public class b_2 {

    public interface RewardListener {
        void onUserEarnedReward(int amount);
    }

    public static final int REWARD = 1;

    private k_2 callback;

    public static void b(Context context, String adUnitId, f_2 request, c_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new b_2()));
    }

    public void c(k_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity, RewardListener listener) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        listener.onUserEarnedReward(REWARD);
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
