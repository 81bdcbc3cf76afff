// Stand-in for the Google Mobile Ads rewarded-ad load callback (not served), under the names the app calls.
package e5;

import m4.l_2;

public abstract class c_2 {

    public void onAdLoaded(b_2 ad) {
    }

    public void onAdFailedToLoad(l_2 loadAdError) {
    }
}
