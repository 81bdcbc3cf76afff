/*
 * Shows the app's menu screens as fragments in one content frame and keeps a parallel list of
 * AppState values whose last entry names the screen on top. selectItem updates that list and runs
 * the fragment transaction, and closeFragment pops both the fragment back stack and the list.
 * Rewarded-ad callbacks and returning activity results are passed to the fragment instance kept
 * for the current screen. findViews must run before generateBg and startApp, because it creates
 * the colors array and the state list they use.
 */
package talravex.jan.charades.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.doctoror.particlesdrawable.ParticlesView;

import java.util.ArrayList;

import logging.Logger;
import talravex.jan.charades.R;
import talravex.jan.charades.enums.AppState;
import talravex.jan.charades.enums.TabGameState;
import talravex.jan.charades.fragments.FragmentAbout;
import talravex.jan.charades.fragments.FragmentAddOrEditOwnCategory;
import talravex.jan.charades.fragments.FragmentBuyCoins;
import talravex.jan.charades.fragments.FragmentHowToPlay;
import talravex.jan.charades.fragments.FragmentMainMenu;
import talravex.jan.charades.fragments.FragmentSelectGame;
import talravex.jan.charades.fragments.FragmentSelectLanguage;
import talravex.jan.charades.fragments.FragmentStatistics;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.ColorUtils;
import talravex.jan.charades.utils.NetworkUtils;
import talravex.jan.charades.utils.PreferencesUtil;

public class MenuActivity extends BaseActivity {

	/**
	 * Index of the last color used by generateBg; -1 lets the first pick be any index.
	 */
	private int lastDescParticle = -1;

	/**
	 * Last element is the visible screen; pushed screens line up with fragment back stack entries.
	 */
	private ArrayList<AppState> states;
	/**
	 * Screen most recently left or removed; closeFragment checks it to decide whether own
	 * categories need refreshing.
	 */
	private AppState previousState = AppState.Menu;

	private String[] colors;

	/**
	 * Reassigned each time getFragmentByState builds one of these screens, so callbacks reach the
	 * newest instance.
	 */
	private FragmentMainMenu fmMenu;
	private FragmentSelectGame fmSelectGame;
	private FragmentBuyCoins fmBuyCoins;

	/**
	 * Pushing appends the new state after the current one; replacing pops the top first, so the
	 * length stays the same, e.g. [Menu] replaced by SelectLanguage becomes [SelectLanguage] with
	 * previousState Menu.
	 */
	private void addFragmentOnBackStack(AppState appState, boolean addOnBackStack) {
		if (addOnBackStack) {
			previousState = getCurrentState();
		} else {
			// remove last state
			if (!states.isEmpty()) {
				previousState = states.remove(states.size() - 1);
			}
		}
		states.add(appState);
	}

	/**
	 * SelectLanguage takes an optional boolean and AddOrEditOwnCategory an optional Integer, -1
	 * when none is given; more arguments or an unlisted state return null.
	 */
	private Fragment getFragmentByState(AppState appState, Object... args) {
		Fragment fragment = null;
		if (appState == AppState.Menu) {
			fmMenu = FragmentMainMenu.newInstance();
			fragment = fmMenu;
		} else if (appState == AppState.SelectLanguage) {
			if (args.length == 0) {
				fragment = FragmentSelectLanguage.newInstance();
			} else if (args.length == 1) {
				fragment = FragmentSelectLanguage.newInstance((boolean)args[0]);
			}
		} else if (appState == AppState.HowToPlay) {
			fragment = FragmentHowToPlay.newInstance();
		} else if (appState == AppState.About) {
			fragment = FragmentAbout.newInstance();
		} else if (appState == AppState.BuyCoins) {
			fmBuyCoins = FragmentBuyCoins.newInstance();
			fragment = fmBuyCoins;
		} else if (appState == AppState.SelectGame) {
			fmSelectGame = FragmentSelectGame.newInstance();
			fragment = fmSelectGame;
		} else if (appState == AppState.Statistics) {
			fragment = FragmentStatistics.newInstance();
		} else if (appState == AppState.AddOrEditOwnCategory) {
			if (args.length == 0) {
				fragment = FragmentAddOrEditOwnCategory.newInstance(-1);
			} else if (args.length == 1) {
				fragment = FragmentAddOrEditOwnCategory.newInstance((Integer)args[0]);
			}
		}
		return fragment;
	}

	/**
	 * Uses replace rather than push, so the first screen has no back stack entry.
	 */
	private void startApp() {
		// check if we already set first time language
		if (PreferencesUtil.hasSetFirstTimeLang()) {
			selectItem(AppState.Menu, false);
		} else {
			selectItem(AppState.SelectLanguage, false);
		}
	}

	public void closeFragment() {
		try {
			Logger.log("closeFragment %s", states.toString());
			// The fragment is popped before its state, so getCurrentState then names the screen
			// now shown.
			getSupportFragmentManager().popBackStackImmediate();
			if (states != null && !states.isEmpty()) {
				previousState = states.remove(states.size() - 1);
			}
			// Coins are refreshed on return to game selection; own categories only when the screen
			// left was the category editor.
			if (getCurrentState() == AppState.SelectGame) {
				if (fmSelectGame != null) {
					fmSelectGame.refreshCoins();
					if (previousState == AppState.AddOrEditOwnCategory) {
						fmSelectGame.refreshOwnCategories();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void displayRewardedVideo() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			showDialog(getString(R.string.progress_loading_ads));
			loadRewardedVideoAd();
		} else {
			displayInfo(R.string.no_connection);
		}
	}

	protected void findViews() {
		ltRoot = findViewById(R.id.ltRoot);
		particleView = (ParticlesView)findViewById(R.id.particleView);

		colors = getResources().getStringArray(R.array.colors_array);
		states = new ArrayList<>();
	}

	public void generateBg() {
		int next = 0;
		// Redraws until the index differs from the previous one, so consecutive backgrounds never
		// share a color.
		do {
			next = randomGenerator.nextInt(colors.length);
		} while (lastDescParticle == next);
		lastDescParticle = next;

		int color = Color.parseColor(colors[next]);
		particleView.setLineColor(color);
		// Particles use a darker shade of the line color.
		particleView.setParticleColor(ColorUtils.darkenColor(color));
	}

	public AppState getCurrentState() {
		// When the list is empty, Menu is reported.
		if (states != null && !states.isEmpty()) {
			return states.get(states.size() - 1);
		}
		return AppState.Menu;
	}

	@Override
	protected void hasGrantedCamera() {
		// Camera permission outcome is forwarded to the menu fragment.
		if (fmMenu != null) {
			fmMenu.switchRecord();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are acted on; each request code updates the fragment it
		// concerns.
		if (resultCode == Activity.RESULT_OK) {
			// Game results carry the game tab to show, and video player results carry a flag asking
			// for recordings to be refreshed.
			if (requestCode == REQUEST_GAME) {
				if (data.hasExtra(RESULT_GAME_TAB)) {
					TabGameState tab = TabGameState.getState(data.getStringExtra(RESULT_GAME_TAB));
					if (fmSelectGame != null) {
						fmSelectGame.updateGameTab(tab);
					}
				}
			} else if (requestCode == REQUEST_VIDEO_PLAYER) {
				if (data.hasExtra(RESULT_VIDEO_PLAYER) && data.getBooleanExtra(RESULT_VIDEO_PLAYER, false)) {
					if (fmSelectGame != null) {
						fmSelectGame.updateRecordings();
					}
				}
			} else if (requestCode == REQUEST_ACHIEVEMENT) {
				// coming back from achievements
				if (fmMenu != null) {
					// Passing false for the flag when returning from achievements.
					actionStatsAchievements(false);
				}
			} else if (requestCode == REQUEST_LEADERBOARD) {
				// coming back from the leaderboards
				if (fmMenu != null) {
					actionStatsLeaderboards(false);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored while the indicator is shown.
		if (isIndicatorDisplayed()) return;
		
		// Pushed screens close first; then the menu fragment may consume back itself; otherwise
		// the activity's default handling runs.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			closeFragment();
		} else if (fmMenu != null && fmMenu.canGoBack()) {
			return;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fullscreen is set before the content view is inflated.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		setContentView(R.layout.activity_menu);

		// Must precede generateBg and startApp, which read colors and states.
		findViews();

		generateBg();
		updateGraphics();
		startApp();
	}

	@Override
	protected void rewardedAdsFailed() {
		// Ad outcomes go only to the fragment whose screen is on top; on other screens they are
		// dropped.
		if (getCurrentState() == AppState.SelectGame) {
			if (fmSelectGame != null) {
				fmSelectGame.rewardedAdsFailed();
			}
		} else if (getCurrentState() == AppState.BuyCoins) {
			if (fmBuyCoins != null) {
				fmBuyCoins.rewardedAdsFailed();
			}
		}
	}

	@Override
	protected void rewardedAdsSuccess() {
		if (getCurrentState() == AppState.SelectGame) {
			if (fmSelectGame != null) {
				fmSelectGame.rewardedAdsSuccess();
			}
		} else if (getCurrentState() == AppState.BuyCoins) {
			if (fmBuyCoins != null) {
				fmBuyCoins.rewardedAdsSuccess();
			}
		}
	}

	public void selectItem(AppState appState, boolean addOnBackStack, Object... params) {
		// The state list is updated before the fragment is built, so getCurrentState already
		// reports the new screen.
		addFragmentOnBackStack(appState, addOnBackStack);

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		Logger.log("Select item " + appState + ", addOnBackStack: " + addOnBackStack + ", addTOBackStack " + t.isAddToBackStackAllowed());

		// Same animation set for enter, exit, pop enter and pop exit, chosen by the graphics
		// preference.
		if (PreferencesUtil.isHighGraphics()) {
			t.setCustomAnimations(R.anim.fade_in_shorter, R.anim.fade_out_shorter, R.anim.fade_in_shorter, R.anim.fade_out_shorter);
		} else {
			t.setCustomAnimations(R.anim.nothing, R.anim.nothing, R.anim.nothing, R.anim.nothing);
		}

		Fragment fm = getFragmentByState(appState, params);
		String tag = appState.getFragmentName();

		// Pushed screens are added above the current fragment and recorded on the back stack so
		// closeFragment can pop them; others replace the frame's contents.
		if (addOnBackStack) {
			t.add(R.id.content_frame, fm, tag);
			t.addToBackStack(null);
		} else {
			t.replace(R.id.content_frame, fm, tag);
		}

		t.commit();
	}

	public void startGame(Category category, TabGameState tab) {
		// The graphics preference is passed so the game uses the same quality setting.
		GameActivity.showActivity(this, category, tab, PreferencesUtil.isHighGraphics());
	}

	public void startVideoPlayer(Result result) {
		// Plays the recording for the given result, also with the graphics preference.
		VideoPlayerActivity.showActivity(this, result, PreferencesUtil.isHighGraphics());
	}
}
