// Stand-in for the Google Mobile Ads interstitial load callback (not served), under the names the app calls.
package x4;

import m4.l_2;

public abstract class b_2 {

    public void onAdLoaded(a_2 ad) {
    }

    public void onAdFailedToLoad(l_2 loadAdError) {
    }
}
