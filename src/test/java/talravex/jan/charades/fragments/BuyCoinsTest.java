/*
 * Drives the coin-earning screen reached from the main menu and checks the coin balance, the
 * toasts and what is reported to the games services. open() launches the menu in English, taps
 * Play and then the coin counter, asserts that FragmentBuyCoins is on top and returns its view; it
 * also sets the controller and menu fields that the later steps use. Share bonuses are completed
 * by feeding an activity result back into the menu. Leaderboard scores and unlocked achievements
 * are read from static collections on the games client classes.
 */
package talravex.jan.charades.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import talravex.jan.charades.Host;
import talravex.jan.charades.R;
import talravex.jan.charades.activities.MenuActivity;
import talravex.jan.charades.enums.GamesEventType;
import talravex.jan.charades.utils.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyCoinsTest {

    /**
     * Both fields are null until open() runs, so every test calls open() first.
     */
    private ActivityController<? extends Activity> controller;
    private Activity menu;

    /** From the launcher: Play -> the coins counter. */
    private View open() throws Exception {
        controller = Host.launch("en");
        menu = controller.get();
        Host.tap(menu, R.id.ltPlayGame);
        Host.tap(Host.find(menu, FragmentSelectGame.class).getView(), R.id.ltCoins);
        assertEquals("FragmentBuyCoins", Host.top(menu).getClass().getSimpleName());
        return Host.screen(menu);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next activity started for a result, which has to be the share screen, hands it the
     * given result code, and then idles so the menu's result handling runs.
     */
    private void shareScreenAnswers(int resultCode) {
        ShadowActivity.IntentForResult share = shadowOf(menu).getNextStartedActivityForResult();
        shadowOf(menu).receiveResult(share.intent, resultCode, null);
        Host.idle();
    }

    @Test
    public void aRewardedAdPaysThirtyAndTheScoreGoesToTheLeaderboard() throws Exception {
        View screen = open();
        // A fresh start has no coins, and the ad offer's label is formatted with the 30-coin
        // reward.
        assertEquals("0", text(screen, R.id.txtCoins));
        assertEquals(menu.getString(R.string.buy_coins_ads, 30), text(screen, R.id.txtPriceAds));

        screen.findViewById(R.id.btnBuyAds).performClick();
        boolean overlayShown = false;
        // Steps the main looper one task at a time, at most 50 tasks, so that the assertion sees
        // the indicator while it is shown rather than only the state after every queued task has
        // run.
        for (int i = 0; i < 50 && !overlayShown; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            overlayShown = ((MenuActivity) menu).isIndicatorDisplayed();
        }
        assertTrue(overlayShown);
        Host.idle();
        // The reward is checked only after a pause and resume cycle, the point at which this test
        // expects the 30 coins to be credited and shown.
        controller.pause().resume();
        Host.idle();
        assertEquals(30, PreferencesUtil.getCoins());
        assertEquals(menu.getString(R.string.bonus_points, 30), ShadowToast.getTextOfLatestToast());
        assertEquals("30", text(screen, R.id.txtCoins));
        // The earned-coins leaderboard receives the new total of 30.
        assertEquals(Long.valueOf(30), LeaderboardsClient.scores.get(menu.getString(R.string.leaderboard_earned_coins)));

        // Removing the active network makes a second ad attempt end with the no-connection toast.
        shadowOf(menu.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnBuyAds).performClick();
        Host.idle();
        assertEquals(menu.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachShareBonusIsPaidOnceAndItsOfferGoes() throws Exception {
        View screen = open();
        Host.tap(screen, R.id.btnBuyFb);
        // A cancelled share pays nothing. Only the second attempt, answered with RESULT_OK, pays
        // 10 coins, sets the share flag, unlocks the achievement and hides the offer row.
        shareScreenAnswers(Activity.RESULT_CANCELED);
        assertEquals(0, PreferencesUtil.getCoins());
        Host.tap(screen, R.id.btnBuyFb);
        shareScreenAnswers(Activity.RESULT_OK);
        assertEquals(10, PreferencesUtil.getCoins());
        assertTrue(PreferencesUtil.getShareFb());
        assertTrue(AchievementsClient.unlocked.contains(menu.getString(R.string.achievement_share_the_application_via_facebook)));
        assertEquals(View.GONE, screen.findViewById(R.id.ltFb).getVisibility());
        // The recorded unlocks are cleared and the same achievement is requested again; an empty
        // list afterwards shows that the menu sends it only once.
        AchievementsClient.unlocked.clear();
        ((MenuActivity) menu).unlockAchievement(GamesEventType.SHARE_VIA_FACEBOOK);
        assertTrue("an achievement is sent once per device", AchievementsClient.unlocked.isEmpty());

        Host.tap(screen, R.id.btnBuyTwitter);
        ShadowActivity.IntentForResult tweet = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, tweet.intent.getAction());
        shadowOf(menu).receiveResult(tweet.intent, Activity.RESULT_OK, null);
        Host.idle();
        // The Twitter bonus adds another 10 on top of the Facebook 10, which gives 20.
        assertEquals(20, PreferencesUtil.getCoins());
        assertTrue(PreferencesUtil.getShareTwitter());
        assertEquals(View.GONE, screen.findViewById(R.id.ltTwitter).getVisibility());
    }

    @Test
    public void withNoStoreOnTheHostThePacksStayUnpaid() throws Exception {
        View screen = open();
        Host.idle();
        // The pack shows its default label, and tapping the packs adds no coins, does not unlock
        // the app and starts no activity.
        assertEquals(menu.getString(R.string.buy_100), text(screen, R.id.txtBuy100Coins));
        Host.tap(screen, R.id.txtBuy100Coins);
        Host.tap(screen, R.id.txtBuy999999Coins);
        assertEquals(0, PreferencesUtil.getCoins());
        assertFalse(PreferencesUtil.isUnlockedApp());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }
}
