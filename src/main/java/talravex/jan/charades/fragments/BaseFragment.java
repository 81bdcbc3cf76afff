/*
 * Gives the menu's screen fragments a shared set of helpers. Most of them forward a request to the
 * hosting MenuActivity only after checking that the fragment is attached, and they catch and log
 * any exception, a failed cast included, so a stray call is a logged no-op rather than a crash.
 * onCreate fills storage and inputMethodManager before a subclass builds its views, so the helpers
 * that use them are ready from then on. The other helpers animate views (fades, image swaps, a
 * root background colour change), play a short click sound through one reused MediaPlayer, and
 * open links. Subclasses must assign ltRoot before they call switchBgColor or switchImage.
 */
package talravex.jan.charades.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import talravex.jan.charades.R;
import talravex.jan.charades.activities.MenuActivity;
import talravex.jan.charades.database.Storage;
import talravex.jan.charades.enums.AppState;
import talravex.jan.charades.enums.GamesEventType;
import talravex.jan.charades.enums.TabGameState;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.CustomAnimator;
import talravex.jan.charades.utils.NetworkUtils;
import talravex.jan.charades.utils.PreferencesUtil;

import logging.ErrorLogger;

public class BaseFragment extends Fragment {

    protected static final int TWITTER_REQUEST = 68;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread whichever thread
     * posts it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Storage storage;
    protected InputMethodManager inputMethodManager;
    /**
     * Holds the most recent sound player; playSound releases it before it makes the next one.
     */
    protected MediaPlayer playerGameMusic;
    /**
     * Left null here; subclasses assign it when they find their views, and switchBgColor animates
     * its background.
     */
    protected RelativeLayout ltRoot;

    //------------------------------------------------------------------------------------------
    // Members. BaseFragment
    //------------------------------------------------------------------------------------------
    protected View view;

    //------------------------------------------------------------------------------------------
    // Init field. BaseFragment
    //------------------------------------------------------------------------------------------
    private void initDefault() {
        // Runs from onCreate, while the fragment has a host, so getActivity is set and
        // requireContext does not throw.
        storage = Storage.getInstance(getActivity());
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    //------------------------------------------------------------------------------------------
    // Overriden methods. BaseFragment
    //------------------------------------------------------------------------------------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so a subclass that overrides onCreate must call super to
        // get storage and inputMethodManager.
        initDefault();
    }

    //------------------------------------------------------------------------------------------
    // Methods. BaseFragment
    //------------------------------------------------------------------------------------------
    protected void actionStatsAchievements() {
        try {
            // The cast to MenuActivity sits inside the try, so a host of another type ends in a
            // logged ClassCastException instead of a crash; every forwarding helper below uses the
            // same pattern.
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).actionStatsAchievements(true);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void actionStatsLeaderboards() {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).actionStatsLeaderboards(true);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void animateMenuRows(View... views) {
        new CustomAnimator(views).animate();
    }

    public void closeApp() {
        try {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void closeFragment() {
        // The click sound is started before the host closes the fragment, while getActivity is
        // still set, because playSound does nothing once the fragment is detached.
        playBtnPress();

        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).closeFragment();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void displayInfo(int textId) {
        try {
            // The string is resolved only after the attachment check, since getString needs a
            // host.
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).displayInfo(getString(textId));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void displayInfo(String text) {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).displayInfo(text);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void displayProgress(int textId) {
        // Unlike displayInfo(int), this overload resolves the string before any attachment check
        // and outside any try, so it must only be called while the fragment is attached.
        displayProgress(getString(textId));
    }

    protected void displayProgress(String text) {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).showDialog(text);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void displayRewardedVideo() {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).displayRewardedVideo();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void fadeIn(final View view) {
        // 300 ms is the default fade length, the same as fadeOut.
        fadeIn(view, 300);
    }

    protected void fadeIn(final View view, long duration) {
        // Only acts on a view that is not VISIBLE yet, so a repeated call does not restart the
        // fade from transparent. With a zero duration the view is shown at once at full alpha.
        if (view.getVisibility() != View.VISIBLE) {
            if (duration == 0) {
                view.setAlpha(1.0f);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setAlpha(0.0f);
                view.setVisibility(View.VISIBLE);
                // The view's animate() returns one shared animator per view, so setListener here
                // replaces whatever end listener an earlier fade left on it.
                view.animate().alpha(1.0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }
                }).start();
            }
        }
    }

    protected void fadeInWithDelay(final View view, long duration, long delay) {
        // Works like fadeIn, but the fade waits for delay ms. The view becomes VISIBLE at alpha 0
        // at once, so it takes its layout space while it waits; for example, with duration 300 and
        // delay 200 it is invisible until 200 ms and fully opaque at 500 ms.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1.0f).setStartDelay(delay).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                }
            }).start();
        }
    }

    protected void fadeOut(final View view) {
        fadeOut(view, 300);
    }

    protected void fadeOut(final View view, long duration) {
        // Only a VISIBLE view is faded; one that is already GONE or INVISIBLE is left as it is.
        // With a zero duration the view is hidden at once and its alpha is not touched.
        if (view.getVisibility() == View.VISIBLE) {
            if (duration == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setAlpha(1.0f);
                view.setVisibility(View.VISIBLE);
                view.animate().alpha(0.0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set only when the fade ends, so the view keeps its layout space
                        // while it fades.
                        view.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    }

    protected void generateBg() {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).generateBg();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected boolean hasRecordPermission(boolean requestPermission) {
        try {
            if (getActivity() != null) {
                return ((MenuActivity) getActivity()).hasRecordPermission(requestPermission);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Reached when the fragment is detached or the host call throws, so callers treat any
        // failure as no permission.
        return false;
    }

    protected void hideKeyboard(EditText view) {
        // Relies on inputMethodManager from onCreate, so it must not run before then.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void hideProgress() {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).dismissDialog();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getActivity());
    }

    protected void playBtnPress() {
        playSound(R.raw.menu_click);
    }

    /**
     * One player per fragment. The previous one is released before a new one is made, so a new
     * sound cuts off the last one and native players do not pile up. With sound disabled, or
     * while the fragment is detached, nothing happens and any existing player is left alone.
     */
    protected void playSound(int resId) {

        if (PreferencesUtil.isSoundEnabled() && getActivity() != null) {
            if (playerGameMusic != null) {
                playerGameMusic.reset();
                playerGameMusic.release();
            }

            playerGameMusic = MediaPlayer.create(getActivity(), resId);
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
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).restartApp();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * These do nothing here; subclasses override them to react to the outcome of a rewarded video.
     */
    public void rewardedAdsFailed() {

    }

    public void rewardedAdsSuccess() {

    }

    protected void setRefreshing(SwipeRefreshLayout layout, boolean refreshing) {
        // Posted to the layout's message queue, so the change runs on the UI thread after work
        // already queued, such as a pending layout pass.
        layout.post(() -> layout.setRefreshing(refreshing));
    }

    public void startFragment(AppState state, boolean addToBackStack, Object... args) {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).selectItem(state, addToBackStack, args);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void startGame(Category category, TabGameState state) {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).startGame(category, state);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void startVideoPlayer(Result result) {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).startVideoPlayer(result);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void submitEarnedCoins() {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).submitEarnedCoins();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void switchBgColor(int color) {
        ltRoot.clearAnimation();
        // The start colour is read from the current background, which must be a ColorDrawable or
        // the cast throws; there is no try here, so the exception reaches the caller.
        int colorFrom = ((ColorDrawable) ltRoot.getBackground()).getColor();
        // color is a colour resource id, not an ARGB value; getColor resolves it.
        int colorTo = getResources().getColor(color);

        // ArgbEvaluator blends the two colours, so over 300 ms the background passes through
        // intermediate colours instead of jumping.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300);
        // Each frame writes a plain colour background, so the next switchBgColor reads the colour
        // of the last frame as its start colour.
        colorAnimation.addUpdateListener(animator -> ltRoot.setBackgroundColor((int) animator.getAnimatedValue()));
        colorAnimation.start();
    }

    /**
     * view must be an ImageView, which is cast when the fade ends. Timing: the image fades out
     * over 150 ms, the drawable is swapped, then fadeIn brings it back over 300 ms, while the
     * background colour change starts at once and runs alongside.
     */
    protected void switchImage(View view, int imgRes, int color) {
        view.setAlpha(1.0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(0.0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                ((ImageView) view).setImageResource(imgRes);
                // fadeIn acts here because the view was just set GONE.
                fadeIn(view);
            }
        }).start();

        switchBgColor(color);
    }

    protected void unlockAchievement(GamesEventType achievement) {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).unlockAchievement(achievement);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void updateGraphics() {
        try {
            if (getActivity() != null) {
                ((MenuActivity) getActivity()).updateGraphics();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void visitUrl(String url) {
        try {
            // A null or empty url opens nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
            displayInfo(R.string.dialog_erroropen);
        }
    }
}
