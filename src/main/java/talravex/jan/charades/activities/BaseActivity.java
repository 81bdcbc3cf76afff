/*
 * Supplies shared behavior for the app's activities. It wraps the base context with the stored
 * language, and in onCreate it sets up storage, the mobile ads SDK and a games sign-in client. On
 * every onResume it signs in silently again, which sets or clears the achievements and
 * leaderboards clients. Subclasses put a progress overlay into ltRoot with showDialog and
 * dismissDialog, and fetch and immediately show a rewarded ad with loadRewardedVideoAd. They
 * override rewardedAdsSuccess, rewardedAdsFailed and hasGrantedCamera as hooks. Two private flags
 * carry the ad outcome across the trip out to the full-screen ad, and onResume reads and clears
 * them.
 */
package talravex.jan.charades.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.doctoror.particlesdrawable.ParticlesView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.Random;

import logging.Logger;
import talravex.jan.charades.R;

import talravex.jan.charades.database.Storage;
import talravex.jan.charades.enums.GamesEventType;
import talravex.jan.charades.enums.GraphicsType;
import talravex.jan.charades.utils.NetworkUtils;
import talravex.jan.charades.utils.PermissionUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.views.BaseContextWrapper;
import talravex.jan.charades.views.CustomTextView;

public class BaseActivity extends AppCompatActivity {

    /**
     * Keys and request codes exposed to other classes; REQUEST_CODE_ASK_PERMISSIONS is the code
     * that onRequestPermissionsResult routes to hasGrantedCamera.
     */
    public static final String RESULT_GAME_TAB = "RESULT_GAME_TAB";
    public static final String RESULT_VIDEO_PLAYER = "RESULT_VIDEO_PLAYER";
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 70;
    public static final int REQUEST_GAME = 60;
    public static final int REQUEST_VIDEO_PLAYER = 61;

    /**
     * Request codes passed to startActivityForResult for the sign-in screen and the two games
     * screens; this class does not read their results itself.
     */
    protected static final int RC_SIGN_IN = 99;
    protected static final int REQUEST_ACHIEVEMENT = 100;
    protected static final int REQUEST_LEADERBOARD = 200;

    /**
     * The overlay fields progressBar, txtProgress, viewIndicator and ltIndicator are set by
     * showDialog from the inflated layout and set back to null by dismissDialog, so they are null
     * whenever no overlay is attached.
     */
    protected DilatingDotsProgressBar progressBar;
    protected CustomTextView txtProgress;
    /**
     * Holds the loaded rewarded ad from onAdLoaded until its full-screen content is dismissed,
     * when the callback clears it.
     */
    protected RewardedAd rewardedVideoAd;

    /**
     * One player reused by playSound; each new sound releases the previous player, and onDestroy
     * releases the last one.
     */
    protected MediaPlayer playerGameMusic;
    /**
     * Created in the constructor; showDialog and dismissDialog post their view changes through it,
     * so they run on this handler's thread rather than the caller's.
     */
    protected Handler handler;
    protected View viewIndicator;
    protected Random randomGenerator;
    protected Storage storage;
    protected InterstitialAd interstitialAd;
    protected FrameLayout ltIndicator;
    /**
     * Container the overlay is added to; subclasses must assign it, otherwise showDialog and
     * dismissDialog do nothing.
     */
    protected FrameLayout ltRoot;

    /**
     * Shown or hidden by updateGraphics, so a subclass must assign it before calling that method.
     */
    protected ParticlesView particleView;

    /**
     * adLeftDisplayed is true from the moment a rewarded ad is shown until the next onResume;
     * successReward is set by the reward callback and read there.
     */
    private boolean adLeftDisplayed;
    private boolean successReward;
    /**
     * Built in onCreate; the achievements and leaderboards clients below are non-null only after a
     * successful silent sign-in.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private AchievementsClient mAchievementsClient;
    private LeaderboardsClient mLeaderboardsClient;

    public BaseActivity() {
        randomGenerator = new Random();
        handler = new Handler();
    }

    /**
     * Uses the default games sign-in options; both the silent sign-in in onResume and the
     * interactive sign-in intent need this client, so onCreate must run this first.
     */
    private void iniGPGames() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, signInOptions);
    }

    private void initDefault() {
        storage = Storage.getInstance(this);
    }

    private void initRewardedAds() {
        MobileAds.initialize(this);
    }

    /**
     * Builds both games clients from the signed-in account; submitScore, unlockAchievement and the
     * actionStats methods skip their work while these are null.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
    }

    private void onDisconnected() {
        mAchievementsClient = null;
        mLeaderboardsClient = null;
    }

    /**
     * Runs on every onResume, and the listener is tied to this activity's lifecycle. On failure
     * both clients are cleared, so no client from an earlier account is left behind.
     */
    private void signInSilentlyGames() {
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                onConnected(task.getResult());
            } else {
                onDisconnected();
            }
        });
    }

    /**
     * Opens the achievements screen when an account is signed in and the client is ready; if the
     * silent sign-in has not completed yet, nothing happens. With no account and trySignInIfNeeded
     * true, it starts the interactive sign-in instead; failure to get the intent is shown as a
     * toast.
     */
    public void actionStatsAchievements(final boolean trySignInIfNeeded) {
        if (isGamesSdkUserLoggedIn()) {
            if (mAchievementsClient != null) {
                mAchievementsClient.getAchievementsIntent().addOnSuccessListener(intent -> startActivityForResult(intent, REQUEST_ACHIEVEMENT))
                        .addOnFailureListener(e -> displayInfo(e.getMessage()));
            }
        } else if (trySignInIfNeeded) {
            beginUserInitiatedSignIn();
        }
    }

    /**
     * Same flow as actionStatsAchievements, but for the all-leaderboards screen.
     */
    public void actionStatsLeaderboards(final boolean trySignInIfNeeded) {
        if (isGamesSdkUserLoggedIn()) {
            if (mLeaderboardsClient != null) {
                mLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(intent -> startActivityForResult(intent, REQUEST_LEADERBOARD))
                        .addOnFailureListener(e -> displayInfo(e.getMessage()));
            }
        } else if (trySignInIfNeeded) {
            beginUserInitiatedSignIn();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the language stored in preferences so resources resolve in that
        // language for every subclass; a new instance, such as one started by restartApp, reads
        // the setting again here.
        super.attachBaseContext(BaseContextWrapper.wrap(newBase, PreferencesUtil.getLanguage()));
    }

    protected void beginUserInitiatedSignIn() {
        // Needs mGoogleSignInClient, so it is valid only after onCreate; the result returns under
        // RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Called on both ad-load outcomes; by default it removes the progress overlay through
     * dismissDialog, and subclasses may override it.
     */
    protected void closeRewardedAdsDialog() {
        dismissDialog();
    }

    public void dismissDialog() {
        // Posted so it runs after any showDialog post queued earlier. The overlay is removed only
        // while it is visible, and clearing the four references makes isIndicatorDisplayed report
        // false afterwards.
        handler.post(() -> {
            if (ltRoot != null) {
                if (viewIndicator != null && isIndicatorDisplayed()) {
                    hideIndicator();
                    ltRoot.removeView(viewIndicator);
                    ltIndicator = null;
                    viewIndicator = null;
                    txtProgress = null;
                    progressBar = null;
                }
            }
        });
    }

    public void displayInfo(int textRes) {
        Toast.makeText(this, textRes, Toast.LENGTH_SHORT).show();
    }

    public void displayInfo(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void fadeIn(final View view) {
        fadeIn(view, 300L);
    }

    /**
     * With duration 0 the view appears at once; otherwise it starts transparent and animates to
     * fully opaque. A view that is already VISIBLE is left alone, so repeated calls do not restart
     * the animation.
     */
    protected void fadeIn(final View view, long duration) {
        if (view.getVisibility() != View.VISIBLE) {
            if (duration == 0L) {
                view.setAlpha(1f);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
                view.animate()
                        .alpha(1f)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.setVisibility(View.VISIBLE);
                            }
                        })
                        .start();
            }
        }
    }

    protected void fadeOut(final View view) {
        fadeOut(view, 300L);
    }

    /**
     * Hides at once when duration is 0; otherwise it animates alpha to 0 and sets GONE in
     * onAnimationEnd, so the view keeps its layout space until the fade ends. Alpha stays at 0
     * afterwards, but fadeIn sets alpha itself, so a later fade-in still shows the view.
     */
    protected void fadeOut(final View view, long duration) {
        if (view.getVisibility() == View.VISIBLE) {
            if (duration == 0L) {
                view.setVisibility(View.GONE);
            } else {
                view.setAlpha(1f);
                view.setVisibility(View.VISIBLE);
                view.animate()
                        .alpha(0f)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * Empty hook, run by onRequestPermissionsResult once PermissionUtils reports the permissions
     * as granted; subclasses override it.
     */
    protected void hasGrantedCamera() {

    }

    /**
     * Delegates to PermissionUtils, passing the isRequest flag through unchanged.
     */
    public boolean hasRecordPermission(boolean isRequest) {
        return PermissionUtils.hasGrantedPermissions(this, isRequest);
    }

    /**
     * Acts only while an overlay exists; showDialog sets progressBar together with ltIndicator, so
     * it is present whenever ltIndicator is.
     */
    public void hideIndicator() {
        if (ltIndicator != null) {
            ltIndicator.setVisibility(View.GONE);
            progressBar.hideNow();
        }
    }

    /**
     * Checks only for a last signed-in account, not for the games clients; callers also test the
     * clients because onConnected may not have run yet.
     */
    protected boolean isGamesSdkUserLoggedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    public boolean isIndicatorDisplayed() {
        return ltIndicator != null && ltIndicator.getVisibility() == View.VISIBLE;
    }

    /**
     * Without a network only a toast is shown. successReward is cleared before each load so that
     * an earlier reward cannot count for this ad.
     */
    protected void loadRewardedVideoAd() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            successReward = false;
            RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            closeRewardedAdsDialog();
                            Logger.log(loadAdError.toString());
                            // Maps these ad SDK error codes to toast text; a code not listed shows
                            // no toast but is still logged above.
                            if (loadAdError.getCode() == 0) {
                                displayInfo("ERROR_CODE_INTERNAL_ERROR");
                            } else if (loadAdError.getCode() == 1) {
                                displayInfo("ERROR_CODE_INVALID_REQUEST");
                            } else if (loadAdError.getCode() == 2) {
                                displayInfo("ERROR_CODE_NETWORK_ERROR");
                            } else if (loadAdError.getCode() == 3) {
                                displayInfo("ERROR_CODE_NO_FILL");
                            } else if (loadAdError.getCode() == 8) {
                                displayInfo("ERROR_CODE_APP_ID_MISSING");
                            } else if (loadAdError.getCode() == 9) {
                                displayInfo("ERROR_CODE_MEDIATION_NO_FILL");
                            }
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            // The ad is shown as soon as it loads, and adLeftDisplayed marks that
                            // the next onResume is the return from it.
                            rewardedVideoAd = ad;
                            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Dropped once dismissed, so a later loadRewardedVideoAd
                                    // supplies a fresh ad object.
                                    rewardedVideoAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }
                            });
                            closeRewardedAdsDialog();
                            adLeftDisplayed = true;
                            // The reward listener only sets the flag; the subclass hooks run later
                            // from onResume, after the ad screen has closed.
                            rewardedVideoAd.show(BaseActivity.this, rewardItem -> {
                                successReward = true;
                            });
                        }
                    }
            );
        } else {
            displayInfo(R.string.no_connection);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage first, then the ads SDK, then the sign-in client that signInSilentlyGames in
        // onResume relies on.
        initDefault();
        initRewardedAds();
        iniGPGames();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last player created by playSound when the activity is destroyed.
        if (playerGameMusic != null) {
            playerGameMusic.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this request code is handled here, and it re-checks the permissions through
        // PermissionUtils instead of reading grantResults; other codes go to the superclass.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (PermissionUtils.hasGrantedPermissions(this, false)) {
                hasGrantedCamera();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a shown rewarded ad: report whether the reward was earned
        if (adLeftDisplayed) {
            // Cleared first so that a later resume, such as after the app returns from the
            // background, does not report the same ad again.
            adLeftDisplayed = false;

            // Example: the user watches to the end, the listener sets successReward, and on return
            // rewardedAdsSuccess runs; if the ad is closed early, successReward stays false and
            // rewardedAdsFailed runs.
            if (successReward) {
                successReward = false;
                rewardedAdsSuccess();
            } else {
                rewardedAdsFailed();
            }
        }
        // Runs on every resume, so the games clients follow sign-in changes such as returning from
        // the RC_SIGN_IN screen.
        signInSilentlyGames();
    }

    protected void playBtnPress() {
        playSound(R.raw.menu_click);
    }

    /**
     * Does nothing when sound is off in preferences. The previous player is reset and released
     * before a new one is created, so a new click cuts off a sound still playing.
     */
    protected void playSound(int resource) {
        if (PreferencesUtil.isSoundEnabled()) {
            if (playerGameMusic != null) {
                playerGameMusic.reset();
                playerGameMusic.release();
            }
            playerGameMusic = MediaPlayer.create(BaseActivity.this, resource);
            // create returns null when the sound cannot be opened.
            if (playerGameMusic == null) {
                return;
            }
            playerGameMusic.setLooping(false);
            playerGameMusic.setVolume(0.6f, 0.6f);
            playerGameMusic.seekTo(0);
            playerGameMusic.start();
        }
    }

    public void restartApp() {
        // Reuses the launching intent so the new instance gets the same extras; it is a fresh
        // activity, so attachBaseContext reads the current language again.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    protected void rewardedAdsFailed() {

    }

    protected void rewardedAdsSuccess() {

    }

    /**
     * Each call inflates and adds a fresh overlay and overwrites the four overlay fields, so only
     * the most recent overlay stays reachable for dismissDialog.
     */
    public void showDialog(final String message) {

        handler.post(() -> {
            if (ltRoot != null) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                viewIndicator = inflater.inflate(R.layout.dialog_ads_progress, null);
                ltIndicator = viewIndicator.findViewById(R.id.ltIndicator);
                txtProgress = viewIndicator.findViewById(R.id.txtProgress);
                progressBar = viewIndicator.findViewById(R.id.progressBar);
                txtProgress.setText(message);
                ltIndicator.setVisibility(View.VISIBLE);
                ltRoot.addView(viewIndicator);
                showIndicator();
            }
        });
    }

    /**
     * Needs an attached overlay, because ltIndicator and progressBar must be non-null when this is
     * called.
     */
    public void showIndicator() {
        ltIndicator.setVisibility(View.VISIBLE);
        progressBar.showNow();
        fadeIn(ltIndicator);
    }

    /**
     * Submits the current coin balance from preferences as the score for the earned-coins
     * leaderboard.
     */
    public void submitEarnedCoins() {
        submitScore(R.string.leaderboard_earned_coins, PreferencesUtil.getCoins());
    }

    /**
     * res is a string resource holding the leaderboard id; the score is dropped without notice
     * when no account is signed in or the client is not ready.
     */
    public void submitScore(int res, int score) {
        if (isGamesSdkUserLoggedIn()) {
            if (mLeaderboardsClient != null) {
                String leaderboardId = getResources().getString(res);
                mLeaderboardsClient.submitScore(leaderboardId, score);
            }
        }
    }

    /**
     * key names a preference flag that records the unlock locally. It is written only after the
     * unlock is sent, so an unlock skipped because the client was null is retried on a later call.
     * Once the flag is set, this device never sends that achievement again.
     */
    public void unlockAchievement(String key, int res) {
        if (isGamesSdkUserLoggedIn()) {
            if (!PreferencesUtil.getBoolean(key, false)) {
                if (mAchievementsClient != null) {
                    mAchievementsClient.unlock(getResources().getString(res));
                    PreferencesUtil.putBoolean(key, true);
                }
            }
        }
    }

    /**
     * Each event type checks its local counter against the achievement's threshold before
     * unlocking. For example, CORRECT_GUESSED_WORDS_100 returns while getCorrectWords() is 99 and
     * goes ahead at 100. The single-category case only requires a count above zero, and event
     * types not listed do nothing.
     */
    public void unlockAchievement(GamesEventType type) {
        if (type == GamesEventType.ACCEPTED_ADDED_CATEGORY_1) {
            if (PreferencesUtil.getAcceptedAddedCategories() <= 0) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_1, R.string.achievement_1_accepted_added_category_in_the_database);
        } else if (type == GamesEventType.ACCEPTED_ADDED_CATEGORY_5) {
            if (PreferencesUtil.getAcceptedAddedCategories() < 5) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_5, R.string.achievement_5_accepted_added_categories_in_the_database);
        } else if (type == GamesEventType.ACCEPTED_ADDED_CATEGORY_10) {
            if (PreferencesUtil.getAcceptedAddedCategories() < 10) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_ACCEPTED_ADDED_CATEGORY_10, R.string.achievement_10_accepted_added_categories_in_the_database);
        } else if (type == GamesEventType.CORRECT_GUESSED_WORDS_20) {
            if (PreferencesUtil.getCorrectWords() < 20) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_CORRECT_GUESSED_WORDS_20, R.string.achievement_20_correctly_guessed_words);
        } else if (type == GamesEventType.CORRECT_GUESSED_WORDS_100) {
            if (PreferencesUtil.getCorrectWords() < 100) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_CORRECT_GUESSED_WORDS_100, R.string.achievement_100_correctly_guessed_words);
        } else if (type == GamesEventType.CORRECT_GUESSED_WORDS_300) {
            if (PreferencesUtil.getCorrectWords() < 300) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_CORRECT_GUESSED_WORDS_300, R.string.achievement_300_correctly_guessed_words);
        } else if (type == GamesEventType.CORRECT_GUESSED_WORDS_500) {
            if (PreferencesUtil.getCorrectWords() < 500) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_CORRECT_GUESSED_WORDS_500, R.string.achievement_500_correctly_guessed_words);
        } else if (type == GamesEventType.CORRECT_GUESSED_WORDS_1000) {
            if (PreferencesUtil.getCorrectWords() < 1000) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_CORRECT_GUESSED_WORDS_1000, R.string.achievement_1000_correctly_guessed_words);
        } else if (type == GamesEventType.WRONG_GUESSED_WORDS_50) {
            if (PreferencesUtil.getWrongWords() < 50) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_WRONG_GUESSED_WORDS_50, R.string.achievement_50_wrong_guessed_words);
        } else if (type == GamesEventType.WRONG_GUESSED_WORDS_200) {
            if (PreferencesUtil.getWrongWords() < 200) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_WRONG_GUESSED_WORDS_200, R.string.achievement_200_wrong_guessed_words);
        } else if (type == GamesEventType.WRONG_GUESSED_WORDS_500) {
            if (PreferencesUtil.getWrongWords() < 500) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_WRONG_GUESSED_WORDS_500, R.string.achievement_500_wrong_guessed_words);
        } else if (type == GamesEventType.WRONG_GUESSED_WORDS_1000) {
            if (PreferencesUtil.getWrongWords() < 1000) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_WRONG_GUESSED_WORDS_1000, R.string.achievement_1000_wrong_guessed_words);
        } else if (type == GamesEventType.WRONG_GUESSED_WORDS_5000) {
            if (PreferencesUtil.getWrongWords() < 5000) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_WRONG_GUESSED_WORDS_5000, R.string.achievement_5000_wrong_guessed_words);
        } else if (type == GamesEventType.SHARE_VIA_FACEBOOK) {
            if (!PreferencesUtil.getShareFb()) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_SHARE_VIA_FACEBOOK, R.string.achievement_share_the_application_via_facebook);
        } else if (type == GamesEventType.SHARE_VIA_TWITTER) {
            if (!PreferencesUtil.getShareTwitter()) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_SHARE_VIA_TWITTER, R.string.achievement_share_the_application_via_twitter);
        } else if (type == GamesEventType.SHARE_RECORDING) {
            if (!PreferencesUtil.getShareRecording()) return;
            unlockAchievement(PreferencesUtil.ACHIEVEMENT_SHARE_RECORDING, R.string.achievement_share_the_recording);
        }
    }

    /**
     * Low hides the particle background and High shows it; any other setting leaves the current
     * visibility as it is.
     */
    public void updateGraphics() {
        GraphicsType graphics = PreferencesUtil.getGraphics();
        if (graphics == GraphicsType.Low) {
            particleView.setVisibility(View.GONE);
        } else if (graphics == GraphicsType.High) {
            particleView.setVisibility(View.VISIBLE);
        }
    }

}
