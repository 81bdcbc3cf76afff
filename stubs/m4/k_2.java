// Stand-in for the Google Mobile Ads full-screen callback (not served), under the names the app calls.
package m4;

public abstract class k_2 {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(a_2 adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
