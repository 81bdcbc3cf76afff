// Stand-in for the Google Mobile Ads reward listener (not served).
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(int amount);
}
