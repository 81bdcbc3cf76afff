/*
 * Runs one round of a charades-style guessing game for a single stored category, then shows, saves
 * and optionally records its results. The round moves through the GameState values Preparing,
 * CountingStart and Playing, and ends in TimeOut or AllGuessed. updateState renders whichever
 * state is current, and the two CountDownTimer subclasses drive the moves into Playing and
 * TimeOut. Answers come from the Correct/Wrong buttons or from the accelerometer's z axis,
 * depending on the controls preference; both paths end in saveGuess, which scores the word at
 * wordsPos, advances it, and either shows the next word or ends the round. At the end the word
 * list, coins, statistics and a Result entry are persisted, a camera recording can be kept or
 * deleted, and an interstitial ad may be shown.
 */
package talravex.jan.charades.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import logging.Logger;
import talravex.jan.charades.R;
import talravex.jan.charades.enums.BonusTime;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.enums.GameState;
import talravex.jan.charades.enums.GamesEventType;
import talravex.jan.charades.enums.GuessState;
import talravex.jan.charades.enums.RecordType;
import talravex.jan.charades.enums.TabGameState;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.GameModel;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.DataUtils;
import talravex.jan.charades.utils.DateUtils;
import talravex.jan.charades.utils.DialogUtils;
import talravex.jan.charades.utils.FileUtils;
import talravex.jan.charades.utils.NetworkUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.utils.ScreenUtils;
import talravex.jan.charades.utils.StringUtils;
import talravex.jan.charades.views.CircleProgress;
import talravex.jan.charades.views.CustomTextView;


import static talravex.jan.charades.enums.GameState.AllGuessed;
import static talravex.jan.charades.enums.GameState.CountingStart;
import static talravex.jan.charades.enums.GameState.Playing;
import static talravex.jan.charades.enums.GameState.Preparing;
import static talravex.jan.charades.enums.GameState.TimeOut;
import static talravex.jan.charades.enums.GuessState.Correct;
import static talravex.jan.charades.enums.GuessState.Guess;
import static talravex.jan.charades.enums.GuessState.Wrong;

public class GameActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {

	/**
	 * Intent extra keys written by showActivity and read back in obtainIntent; both sides must use
	 * the same constants.
	 */
	private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";
	private static final String ARG_TAB_STATE = "ARG_TAB_STATE";

	private CustomTextView txtResultTitle, txtWords, txtTime, txtCoins, txtWord, txtWordHelp, txtCounting, txtStartTitle, txtStartDesc;
	private CustomTextView txtStartRotatingCorrect, txtStartRotatingWrong, txtCheating, txtRecording;
	private ImageView imgSaveYes, imgSaveNo, imgSwitchCamera;

	private LinearLayout ltListResult, ltStart, ltStartRotating, ltWord, ltRecordSave;
	private LinearLayout ltButtonCorrect, ltButtonWrong, ltButtons;
	private FrameLayout ltStatusWords, ltStatusTime, ltStatusCoins, ltGame, ltCamera, ltCameraCnt;
	private RelativeLayout ltResult;

	/**
	 * Index into colors of the last background color used, so generateBg can avoid picking it
	 * twice in a row; -1 means none has been picked yet.
	 */
	private int lastDescParticle = -1;
	private String[] colors;

	private int categoryId;
	/**
	 * Index of the word currently being guessed. It also counts the words already answered,
	 * because saveGuess increments it once per answer.
	 */
	private int wordsPos = 0;
	/**
	 * The player's total coin balance: it is loaded from preferences in obtainIntent and grows by
	 * each word's award, not just this round's earnings.
	 */
	private int coins = 0;
	/**
	 * successGuess counts only words guessed correctly for the first time in this category
	 * (guessed value still 0), outside cheating.
	 */
	private int screenWidth, screenHeight, widthCircle, successGuess;

	private boolean isCorrectCategory = false;
	/**
	 * True while a word slide animation runs. Button clicks and sensor answers are ignored
	 * meanwhile, so one word cannot be answered twice.
	 */
	private boolean isSwitchingWord = false;
	private boolean isDisplayingDialog = false;
	/**
	 * Tilt mode only: set after an answer so the next word appears once the phone is back in the
	 * neutral band, not while it is still face up or down.
	 */
	private boolean waitingForRotate = false;
	private boolean isCheating = false;

	/**
	 * cheatingCounter is the number of wrong answers needed before the cheating flag clears.
	 * nextSuccessCounter counts recent correct guesses made within 1.5 s.
	 */
	private int cheatingCounter = 0;
	private int nextSuccessCounter = 0;

	private boolean isRecording = false;
	private boolean canRecordVideo = false;
	private File videoPath = null;
	/**
	 * Becomes true only when the player taps the keep-recording button; saveRecording stores a
	 * video path only when it is set.
	 */
	private boolean canSaveRecording = false;

	/**
	 * Starts at 2 in every instance, so the first result screen passes the at-least-1 check in
	 * displayAdvertisement if an ad is loaded.
	 */
	private int adsCounter = 2;

	private FloatingActionButton fabBtnContinue;
	private GameState gameState = Preparing;

	private Vibrator vibrator;
	private Category category;
	private Result result;
	private TabGameState tabState;

	private ArrayList<GameModel> words;

	private View circleRecord, ltRotating, ltStartOverlay;
	private View overlay;
	private CircleProgress progressTime;

	private CameraView cameraView;
	private Animation myFadeInAnimation;

	private GameCountDownTimer timerGame;
	private StartCountingDownTimer timerStats;

	/**
	 * guessState is the last classified phone orientation (or answer) from the sensor.
	 * oldGuessState is the orientation whose colors are on screen, so updateRotationBg repaints
	 * only on a change.
	 */
	private GuessState guessState = GuessState.Unknown, oldGuessState = GuessState.Unknown;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * Time of the last accepted orientation change; new changes within 500 ms of it are ignored to
	 * debounce the sensor.
	 */
	private long lastUpdate = System.currentTimeMillis();

	/**
	 * One flag per final second from 0 to 4, shared by both timers, so each tick sound plays at
	 * most once per second value. startTimer refills it whenever the game timer restarts.
	 */
	private boolean[] counting;
	/**
	 * Milliseconds left on the game timer at its last tick; the bonus time is added to this value
	 * when the timer restarts.
	 */
	private long currentMillisUntilFinished;
	private long startGameTime;
	/**
	 * startGuessTime marks when the current word appeared; saveGuess subtracts it to get the guess
	 * duration that drives coins and cheating checks.
	 */
	private long startGuessTime;
	private long gameTotalTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The setup order matters: views must exist before obtainIntent and the listeners use
		// them, and the word list from obtainIntent must exist before startGame triggers
		// updateState.
		super.onCreate(savedInstanceState);
		getPrefs();
		setContentView(R.layout.activity_game);
		findViews();
		obtainIntent();
		setListeners();
		prepareSensors();
		generateBg();
		updateGraphics();
		startGame();
		loadAd();
	}

	@Override
	public void onBackPressed() {
		// The game timer keeps running while the confirmation dialog is open. isDisplayingDialog
		// only makes onSensorChanged drop readings, so tilting cannot answer behind the dialog.
		if (gameState == Playing) {
			isDisplayingDialog = true;
			DialogUtils.displayCancelGame(getSupportFragmentManager(), new DialogListener() {
				@Override
				public void onYes() {
					quitGame();
				}

				@Override
				public void onNo() {
					isDisplayingDialog = false;
				}
			});
		} else if (gameState == AllGuessed
				|| gameState == TimeOut
				|| gameState == Preparing
				|| gameState == CountingStart) {
			quitGame();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// sensorManager is assigned only in tilt mode by prepareSensors, so this guard is what
		// keeps the unregister call from touching a null field in button mode.
		if (!isBtnControls()) {
			sensorManager.unregisterListener(this);
		}
		// Leaving the screen ends any running recording, so the save/delete choice is shown on
		// return.
		stopRecording();
	}

	@Override
	public void onResume() {
		super.onResume();
		// canRecordVideo is only set here through initCamera, so recording starts only if
		// permission was already granted when the activity resumed.
		if (canRecord() && hasRecordPermission(false)) {
			initCamera();
		}
		if (!isBtnControls() && accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Answer buttons act only while Playing and no word slide is running; taps during the
		// countdown or the animation are dropped.
		if (viewId == R.id.ltButtonWrong) {
			if (gameState == Playing && !isSwitchingWord) {
				actionWrong();
			}
		} else if (viewId == R.id.ltButtonCorrect) {
			if (gameState == Playing && !isSwitchingWord) {
				actionCorrect();
			}
		} else if (viewId == R.id.fabBtnContinue) {
			quitGame();
		} else if (viewId == R.id.overlay) { // start counting with controls buttons
			// In button mode, the first tap on the overlay starts the countdown. In tilt mode the
			// sensor starts it instead.
			if (isBtnControls() && gameState == Preparing) {
				initCountingStart();
			}
		} else if (viewId == R.id.imgSaveYes) {
			canSaveRecording = true;
			saveRecording();
			fadeOut(ltCamera);
		} else if (viewId == R.id.imgSaveNo) {
			deleteRecording();
			fadeOut(ltCamera);
		} else if (viewId == R.id.imgSwitchCamera) {
			cameraView.toggleFacing();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long time = System.currentTimeMillis();
		if (isDisplayingDialog) {
			return;
		}
		// Each band triggers only when the classified state changes, so holding the phone face up
		// answers once, not on every reading.
		if (gameState == Playing) {
			if (isSwitchingWord) {
				return;
			}
			if (event.values[2] > 8) { // Correct gesture (face up)
				if (guessState != Correct && time - lastUpdate > 500) {
					lastUpdate = time;
					guessState = Correct;
					actionCorrect();
				} else {
					return;
				}
			} else if (event.values[2] < -8) { // Wrong gesture (face down)
				if (guessState != Wrong && time - lastUpdate > 500) {
					lastUpdate = time;
					guessState = Wrong;
					actionWrong();
				} else {
					return;
				}
			} else {
				// Returning to neutral repaints the neutral colors and, if an answer is pending,
				// advances the word counter and slides in the next word.
				if (guessState != Guess && time - lastUpdate > 500) {
					lastUpdate = time;
					guessState = Guess;

					updateRotationBg();
					if (waitingForRotate) {
						waitingForRotate = false;
						updateWords(true);
						displayNextWord();
					}
					return;
				} else {
					return;
				}
			}
			// Reached only after a Correct or Wrong answer, so the feedback colors and text
			// replace the word that was just answered.
			updateRotationBg();
		} else if (gameState == Preparing) { // start counting
			if (event.values[2] <= 8 && event.values[2] >= -8) {
				if (guessState != Guess) {
					lastUpdate = time;
					guessState = Guess;
					initCountingStart();
				}
			}
		}
	}

	/**
	 * The ad shows only when the app is not unlocked, an ad is loaded, the counter is at least 1
	 * and the network is up. Showing resets the counter to 0; otherwise the counter grows and
	 * another ad is requested for later.
	 */
	public void displayAdvertisement() {
		if (!PreferencesUtil.isUnlockedApp()) {
			if (interstitialAd != null && adsCounter >= 1 && NetworkUtils.isNetworkAvailable(this)) {
				adsCounter = 0;
				interstitialAd.show(this);
			} else {
				adsCounter++;
				loadAd();
			}
		} else {
			adsCounter++;
		}
	}

	/**
	 * Besides caching views, it moves the cheating warning down when recording is possible,
	 * padding it by one menu row, and otherwise hides the camera panel.
	 */
	protected void findViews() {
		ltResult = findViewById(R.id.ltResult);
		cameraView = findViewById(R.id.cameraView);
		if (canRecord()) {
			// Binds the camera to this activity's lifecycle only when recording is enabled and a
			// camera exists.
			cameraView.setLifecycleOwner(this);
		}
		ltRoot = findViewById(R.id.ltRoot);
		ltCamera = findViewById(R.id.ltCamera);
		ltCameraCnt = findViewById(R.id.ltCameraCnt);
		particleView = findViewById(R.id.particleView);
		ltRecordSave = findViewById(R.id.ltRecordSave);
		ltButtons = findViewById(R.id.ltButtons);
		ltButtonWrong = findViewById(R.id.ltButtonWrong);
		ltButtonCorrect = findViewById(R.id.ltButtonCorrect);
		ltStart = findViewById(R.id.ltStart);
		ltStartRotating = findViewById(R.id.ltStartRotating);
		ltWord = findViewById(R.id.ltWord);
		ltListResult = findViewById(R.id.ltListResult);
		ltStatusWords = findViewById(R.id.ltStatusWords);
		ltStatusTime = findViewById(R.id.ltStatusTime);
		ltStatusCoins = findViewById(R.id.ltStatusCoins);
		ltGame = findViewById(R.id.ltGame);
		txtResultTitle = findViewById(R.id.txtResultTitle);
		txtWords = findViewById(R.id.txtWords);
		txtTime = findViewById(R.id.txtTime);
		txtCoins = findViewById(R.id.txtCoins);
		txtWord = findViewById(R.id.txtWord);
		txtWordHelp = findViewById(R.id.txtWordHelp);
		txtCounting = findViewById(R.id.txtCounting);
		txtStartTitle = findViewById(R.id.txtStartTitle);
		txtStartDesc = findViewById(R.id.txtStartDesc);
		txtStartRotatingCorrect = findViewById(R.id.txtStartRotatingCorrect);
		txtStartRotatingWrong = findViewById(R.id.txtStartRotatingWrong);
		txtCheating = findViewById(R.id.txtCheating);
		txtRecording = findViewById(R.id.txtRecording);
		imgSaveYes = findViewById(R.id.imgSaveYes);
		imgSaveNo = findViewById(R.id.imgSaveNo);
		imgSwitchCamera = findViewById(R.id.imgSwitchCamera);
		fabBtnContinue = findViewById(R.id.fabBtnContinue);
		progressTime = findViewById(R.id.progressTime);
		ltRotating = findViewById(R.id.ltRotating);
		circleRecord = findViewById(R.id.circleRecord);
		overlay = findViewById(R.id.overlay);
		ltStartOverlay = findViewById(R.id.ltStartOverlay);
		colors = getResources().getStringArray(R.array.colors_semi_array);
		if (canRecord()) {
			// move the cheating warning below the camera preview row
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			txtCheating.setLayoutParams(params);
			txtCheating.setPadding(getResources().getDimensionPixelSize(R.dimen.cheating_padding),
					getResources().getDimensionPixelSize(R.dimen.menu_row_height)
							+ getResources().getDimensionPixelSize(R.dimen.cheating_padding),
					getResources().getDimensionPixelSize(R.dimen.cheating_padding),
					getResources().getDimensionPixelSize(R.dimen.cheating_padding));
		} else {
			fadeOut(ltCamera, 0);
		}
	}

	/**
	 * Only tilt mode uses the particle background; button mode hides the particle view in
	 * startGame.
	 */
	public void generateBg() {
		if (!isBtnControls()) {
			int position;
			// pick a color different from the previous one
			do {
				position = randomGenerator.nextInt(colors.length);
			} while (lastDescParticle == position);
			lastDescParticle = position;
			int color = Color.parseColor(colors[position]);
			particleView.setLineColor(color);
			particleView.setParticleColor(color);
		}
	}

	/**
	 * *********************************************************************************************
	 * PRIVATE METHODS
	 * *********************************************************************************************
	 */

	private void actionCorrect() {
		saveGuess(true);
	}

	private void actionWrong() {
		saveGuess(false);
	}

	/**
	 * Stops the game timer first so it cannot also fire TimeOut. In tilt mode the result screen
	 * appears 2 s later, leaving the last Correct/Wrong feedback on screen meanwhile.
	 */
	private void allGuessed() {
		stopTimer();
		gameState = GameState.AllGuessed;
		if (isBtnControls()) {
			updateState();
			playSound(R.raw.game_result_allguessed);
		} else {
			handler.postDelayed(() -> {
				updateState();
				playSound(R.raw.game_result_allguessed);
			}, 2000);
		}
	}

	private void animateRecording() {
		myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_out_repeat);
		// Start animation
		circleRecord.startAnimation(myFadeInAnimation);
	}

	/**
	 * Both the recording preference and at least one camera on the device are required.
	 */
	private boolean canRecord() {
		return PreferencesUtil.canRecord() && CameraUtils.hasCameras(this);
	}

	private void cancelTimers() {
		if (timerGame != null) {
			timerGame.cancel();
		}
		if (timerStats != null) {
			timerStats.cancel();
		}
	}

	private void deleteRecording() {
		fadeOut(ltCamera);
		FileUtils.deleteVideoFile(videoPath);
	}

	/**
	 * Slides the answered word out to the left by half the coin circle's width, then swaps in a
	 * new background color and word, jumps it to the right, and slides it back. isSwitchingWord
	 * stays true for the whole roughly 400 ms.
	 */
	private void displayNextWord() {
		try {
			startGuessTime = System.currentTimeMillis();
			isSwitchingWord = true;
			ltWord.animate().setDuration(200).alphaBy(1).translationXBy(0).alpha(0).translationX(-widthCircle / 2f).withEndAction(() -> {
				generateBg();
				setWord();
				ltWord.setTranslationX(widthCircle / 2f);
				ltWord.animate().setDuration(200).alpha(1).translationX(0).withEndAction(() -> isSwitchingWord = false).start();
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Order matters: the recording is stopped before saveData stores the Result, and the data is
	 * saved before the result list is built from the same words.
	 */
	private void displayResult() {
		stopRecording();
		saveData();
		fadeOut(ltGame);
		fadeIn(ltResult);
		fadeIn(txtResultTitle);
		generateResult();
		displayAdvertisement();
	}

	/**
	 * Used only for the first word: it has no outgoing animation and slides in from half the
	 * screen width.
	 */
	private void displayWord() {
		try {
			startGuessTime = System.currentTimeMillis();
			isSwitchingWord = true;
			setWord();
			ltWord.setTranslationX(screenWidth / 2f);
			ltWord.animate().setDuration(200).alpha(1).translationX(0).withEndAction(() -> isSwitchingWord = false).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds one row for each answered word (indices below wordsPos), so words left unshown by a
	 * time-out are not listed.
	 */
	private void generateResult() {
		ltListResult.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ArrayList<ObjectAnimator> animators = new ArrayList<>();
		for (int i = 0; i < wordsPos; i++) {
			GameModel model = words.get(i);
			// The spacer flag compares against the full list size, so it is set only when every
			// word was answered; after a time-out no row gets it.
			View ltRow = generateResultRow(inflater, model, i == words.size() - 1);
			ltListResult.addView(ltRow);
		}
		for (int i = 0; i < ltListResult.getChildCount(); i++) {
			animators.add(ObjectAnimator.ofPropertyValuesHolder(ltListResult.getChildAt(i),
					PropertyValuesHolder.ofFloat("translationY", 0),
					PropertyValuesHolder.ofFloat("alpha", 1f)
			));
		}
		ObjectAnimator[] array = animators.toArray(new ObjectAnimator[0]);
		AnimatorSet s = new AnimatorSet();
		// Each row animates from the offset and transparent state set in generateResultRow to its
		// place, one after another at 100 ms each; eight rows take about 800 ms. The continue
		// button fades in after 1 s.
		s.playSequentially(array);
		s.setDuration(100);
		s.start();
		handler.postDelayed(() -> fadeIn(fabBtnContinue), 1000);
	}

	private View generateResultRow(LayoutInflater inflater, GameModel model, boolean last) {
		View view = inflater.inflate(R.layout.item_result_row, null);

		Space space = view.findViewById(R.id.space);
		ImageView imgResult = view.findViewById(R.id.imgResult);
		CustomTextView txtTitle = view.findViewById(R.id.txtTitle);
		CustomTextView txtDescTime = view.findViewById(R.id.txtDescTime);
		CustomTextView txtDescCoins = view.findViewById(R.id.txtDescCoins);

		view.setTranslationY(50);
		view.setAlpha(0);

		if (model.isSuccess()) {
			imgResult.setImageResource(R.drawable.icon_result_correct);
			// Green and red have separate shades for time-out and all-guessed results, picked from
			// the final game state.
			imgResult.setColorFilter(ContextCompat.getColor(this, gameState == TimeOut ? R.color.color_green_2 : R.color.color_green_3));
			txtDescTime.setText(DataUtils.getSuccessSpentTime(this, model.getGuessedTime()));
			if (model.getCoins() > 0) {
				txtDescCoins.setVisibility(View.VISIBLE);
				txtDescCoins.setText(DataUtils.getEarnedCount(this, model.getCoins()));
			} else {
				txtDescCoins.setVisibility(View.GONE);
			}
		} else {
			imgResult.setImageResource(R.drawable.icon_result_wrong);
			imgResult.setColorFilter(ContextCompat.getColor(this, gameState == TimeOut ? R.color.color_red_2 : R.color.color_red_3));
			txtDescTime.setText(DataUtils.getWrongSpentTime(this, model.getGuessedTime()));
			txtDescCoins.setVisibility(View.GONE);
		}

		if (last) {
			space.setVisibility(View.VISIBLE);
		} else {
			space.setVisibility(View.GONE);
		}

		txtTitle.setText(model.getWord());

		return view;
	}

	private void getPrefs() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Creates the path lazily and keeps it for the activity. It stays null when external storage
	 * is unavailable, and then saveRecording stores no path.
	 */
	private File getVideoPath() {
		if (videoPath == null) {
			if (FileUtils.isExternalStorageAvailable()) {
				videoPath = FileUtils.generateVideoPath(this);
			}
		}
		return videoPath;
	}

	/**
	 * Adds this round's correct and wrong counts to the stored totals before the achievement
	 * thresholds are checked, so the checks can see the new totals.
	 */
	private void incrementPrefs() {
		// This counts only the wordsPos answered words, not the ones a time-out left unshown.
		int guessedWords = 0;
		int wrongGuessedWords = 0;
		for (GameModel model : words.subList(0, wordsPos)) {
			if (model.isSuccess()) {
				guessedWords++;
			} else {
				wrongGuessedWords++;
			}
		}

		// save guessed words
		PreferencesUtil.incrementCorrectWords(guessedWords);
		// save wrong guessed words
		PreferencesUtil.incrementWrongWords(wrongGuessedWords);

		// unlock correct guessed words achievements
		unlockAchievement(GamesEventType.CORRECT_GUESSED_WORDS_20);
		unlockAchievement(GamesEventType.CORRECT_GUESSED_WORDS_100);
		unlockAchievement(GamesEventType.CORRECT_GUESSED_WORDS_300);
		unlockAchievement(GamesEventType.CORRECT_GUESSED_WORDS_500);
		unlockAchievement(GamesEventType.CORRECT_GUESSED_WORDS_1000);

		// unlock wrong guessed words achievements
		unlockAchievement(GamesEventType.WRONG_GUESSED_WORDS_50);
		unlockAchievement(GamesEventType.WRONG_GUESSED_WORDS_200);
		unlockAchievement(GamesEventType.WRONG_GUESSED_WORDS_500);
		unlockAchievement(GamesEventType.WRONG_GUESSED_WORDS_1000);
		unlockAchievement(GamesEventType.WRONG_GUESSED_WORDS_5000);

		// submit coins
		if (coins > 0) {
			submitEarnedCoins();
		}
	}

	/**
	 * Only marks recording as possible. Without a camera view it hides the camera container
	 * instead.
	 */
	private void initCamera() {
		if (cameraView != null) {
			canRecordVideo = true;
		} else {
			ltCameraCnt.setVisibility(View.GONE);
		}
	}

	/**
	 * Enters CountingStart, redraws the screen for it, then starts the 5-second countdown that
	 * later switches to Playing.
	 */
	private void initCountingStart() {
		gameState = GameState.CountingStart;
		updateState();
		startCountingTimer();
	}

	private boolean isBtnControls() {
		return PreferencesUtil.getControls() == ControlsType.Buttons;
	}

	private void loadAd() {
		if (NetworkUtils.isNetworkAvailable(this) && !PreferencesUtil.isUnlockedApp()) {
			loadAdmobAd();
		}
	}

	private void loadAdmobAd() {
		String adUnitId = "ca-app-pub-0000000000000000/0000000000";
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Logger.log("Error: " + loadAdError.getMessage() + ", and: " + loadAdError);
			}

			@Override
			public void onAdLoaded(InterstitialAd ad) {
				Logger.log("onAdLoaded");
				interstitialAd = ad;
				ad.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						Logger.log("The ad was dismissed.");
						interstitialAd = null;
						dismissDialog();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						Logger.log("The ad failed to show.");
						interstitialAd = null;
						dismissDialog();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						Logger.log("The ad was shown.");
					}
				});
			}
		});
	}

	/**
	 * Reads the screen size and coin balance, then loads the category and pairs each word with its
	 * success value at the same index. Because the order is shuffled each game, and saveData
	 * writes the list back, the stored order changes after every round.
	 */
	private void obtainIntent() {
		int[] screenCoords = ScreenUtils.getScreenCoords(getApplicationContext());
		screenWidth = screenCoords[0];
		screenHeight = screenCoords[1];
		widthCircle = getResources().getDimensionPixelSize(R.dimen.coins_txt_dim);
		coins = PreferencesUtil.getCoins();
		Intent intent = getIntent();
		if (intent != null) {
			categoryId = intent.getIntExtra(ARG_CATEGORY_ID, -1);
			tabState = TabGameState.getState(intent.getStringExtra(ARG_TAB_STATE));
			// A missing category id finishes the activity. startGame checks the same id to skip
			// setup.
			if (categoryId != -1) {
				category = storage.getCategoryDAO().load(categoryId);
				ArrayList<String> categoryWords = category.getWordsAsArray();
				ArrayList<Integer> categorySuccessGuess = category.getSuccessGuessAsArray();
				// If the two lists are missing or differ in length, words stays null and
				// isCorrectCategory stays false.
				if (categoryWords != null && categorySuccessGuess != null && categoryWords.size() == categorySuccessGuess.size()) {
					words = new ArrayList<>();
					for (int i = 0; i < categoryWords.size(); i++) {
						String text = categoryWords.get(i);
						int success = categorySuccessGuess.get(i);
						GameModel model = new GameModel(text, success);
						words.add(model);
					}
					Collections.shuffle(words);
					isCorrectCategory = true;
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Tilt mode only. It takes the first accelerometer listed; if there is none, accelerometer
	 * stays null and onResume never registers a listener.
	 */
	private void prepareSensors() {
		if (!isBtnControls()) {
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			if (deviceSensors != null && !deviceSensors.isEmpty()) {
				accelerometer = deviceSensors.get(0);
			}
		}
	}

	/**
	 * Timers are cancelled first so no tick can change state or play sounds after the activity
	 * finishes.
	 */
	private void quitGame() {
		cancelTimers();
		Intent intent = new Intent();
		intent.putExtra(RESULT_GAME_TAB, tabState.name());
		// The caller receives the tab state it passed in.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Persists the coin balance, adds the first-time successes to a global count for local
	 * categories only, writes the shuffled words and their updated guess values back to the
	 * category, then updates statistics and saves the Result. Any exception is printed, and the
	 * remaining steps are skipped.
	 */
	private void saveData() {
		try {
			PreferencesUtil.setCoins(coins);
			if (category.getCategoryDatabaseType() == CategoryDatabaseType.Local) {
				PreferencesUtil.addSuccessGuess(successGuess);
			}
			String newWords = DataUtils.getWordsAsString(words);
			String newSuccessGuess = DataUtils.getGuessAsString(words);

			category.setWords(newWords);
			category.setSuccessGuess(newSuccessGuess);
			category.setPlayed(true);
			storage.getCategoryDAO().save(category);
			incrementPrefs();
			saveRecording();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scores the word at wordsPos. The guess time decides coins and feeds the cheating check: five
	 * quick correct guesses (each within 1.5 s) set the cheating flag and three wrong answers of
	 * grace. A slower correct guess lowers both counters by one. A wrong answer resets the quick
	 * streak and spends one grace answer; once none remain, the flag clears.
	 */
	private void saveGuess(boolean success) {
		long currentTime = System.currentTimeMillis() - startGuessTime;
		int coins = 0;
		if (success) {
			playSound(R.raw.guess_correct);
			vibrateCorrect();
			// too many quick guesses in a row count as cheating
			if (currentTime <= 1500) {
				nextSuccessCounter++;
				if (nextSuccessCounter >= 5) {
					isCheating = true;
					fadeIn(txtCheating);
					if (cheatingCounter <= 0) {
						cheatingCounter = 3;
					}
				}
			} else {
				if (cheatingCounter > 0) {
					cheatingCounter--;
				}
				if (nextSuccessCounter > 0) {
					nextSuccessCounter--;
				}
			}
		} else {
			playSound(R.raw.guess_wrong);
			vibrateWrong();
			nextSuccessCounter = 0;

			if (cheatingCounter > 0) {
				cheatingCounter--;
			} else {
				isCheating = false;
				cheatingCounter = 0;
				fadeOut(txtCheating);
			}
		}
		// Coins are awarded only for a correct, non-cheating answer on a word never guessed before
		// in this category. The award is 5 coins up to 5 s, 4 up to 10 s, 3 up to 15 s, 2 up to 20
		// s and 1 after that; for example, a 7,200 ms guess earns 4.
		if (words.get(wordsPos).getGuessedValue() == 0 && success && !isCheating) {
			successGuess++;
			words.get(wordsPos).setGuessedValue(1);
			// quick guessed
			if (currentTime <= 5000) {
				coins = 5;
			}
			// normal guessed
			else if (currentTime <= 10000) {
				coins = 4;
			}
			// slow guessed
			else if (currentTime <= 15000) {
				coins = 3;
			}
			// really slow guessed
			else if (currentTime <= 20000) {
				coins = 2;
			}
			// very slow guessed, last seconds
			else {
				coins = 1;
			}
			words.get(wordsPos).setCoins(coins);
			this.coins += coins;
			updateCoins(true);
		}
		// guess result and spent time on word
		words.get(wordsPos).setCurrentGuess(success && !isCheating ? 1 : 0);
		words.get(wordsPos).setGuessedTime(currentTime);
		wordsPos++;
		// Only correct answers add bonus time, because success is passed as the animate flag. In
		// tilt mode the next word waits for the phone to return to neutral, while button mode
		// advances at once.
		if (wordsPos < words.size()) {
			updateTimer(success);
			if (!isBtnControls()) {
				waitingForRotate = true;
			} else {
				updateWords(true);
				displayNextWord();
			}
		} else {
			allGuessed();
		}
	}

	/**
	 * Builds the Result once per activity from the round data, including gameTotalTime, which
	 * updateState sets before displayResult runs. Later calls only update the recording path and
	 * save the same object again.
	 */
	private void saveRecording() {
		if (result == null) {
			result = new Result();
			result.setCreatedAt(DateUtils.generateCreated());
			result.setLanguage(PreferencesUtil.getLanguage());
			result.setWordsData(words, PreferencesUtil.getRoundTime(), PreferencesUtil.getBonusTime());
			result.setCategoryId(category.getId());
			result.setCategoryType(category.getCategoryType());
			result.setCategoryName(category.getCategoryName());
			result.setCategoryImg(category.getCategoryImg());
			result.setControlsType(PreferencesUtil.getControls());
			result.setPlayedTime(gameTotalTime);
		}
		result.setRecordingPath(canSaveRecording && videoPath != null ? videoPath.getPath() : null);
		storage.getResultDAO().save(result);
	}

	private void setListeners() {
		ltButtonWrong.setOnClickListener(this);
		ltButtonCorrect.setOnClickListener(this);
		overlay.setOnClickListener(this);
		fabBtnContinue.setOnClickListener(this);
		imgSaveYes.setOnClickListener(this);
		imgSaveNo.setOnClickListener(this);
		imgSwitchCamera.setOnClickListener(this);
	}

	/**
	 * When the word carries a help part, the last parenthesized group and any text after it
	 * without another '(' is removed from the display text. For example, "Lion (animal)" shows
	 * "Lion " with the help shown separately.
	 */
	private void setWord() {
		if (words != null && wordsPos < words.size()) {
			String word = words.get(wordsPos).getWord();
			String help = DataUtils.extractHelp(word);
			if (!TextUtils.isEmpty(help)) {
				word = word.replaceAll("\\(([^)]*)\\)[^(]*$", "");
				txtWordHelp.setText(StringUtils.firstLetterUpper(help));
				txtWordHelp.setVisibility(View.VISIBLE);
			} else {
				txtWordHelp.setVisibility(View.GONE);
			}
			txtWord.setText(StringUtils.firstLetterUpper(word));
		} else {
			// Asking for a word past the end of the list ends the round as all guessed.
			allGuessed();
		}
	}

	/**
	 * Launches a round for the category and reports back under REQUEST_GAME. The tab state is
	 * passed through and returned unchanged by quitGame.
	 */
	public static void showActivity(BaseActivity activity, Category category, TabGameState tabState, boolean fade) {
		Intent intent = new Intent(activity, GameActivity.class);
		intent.putExtra(ARG_CATEGORY_ID, category.getId());
		intent.putExtra(ARG_TAB_STATE, tabState.name());
		activity.startActivityForResult(intent, REQUEST_GAME);
		if (fade) {
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			activity.overridePendingTransition(0, 0);
		}
	}

	private void startCountingTimer() {
		// The timer runs 5.5 s with 500 ms steps, so the first tick reads 5 seconds and the switch
		// to Playing happens below 1 s.
		counting = new boolean[5];
		Arrays.fill(counting, true);
		timerStats = new StartCountingDownTimer(5500, 500);
		timerStats.start();
	}

	/**
	 * Button mode uses white text on a plain background, and tilt mode keeps the particle colors.
	 * The first updateState waits for the first layout pass and is skipped if the activity is
	 * already closing.
	 */
	private void startGame() {
		if (categoryId != -1) {
			if (isBtnControls()) {
				particleView.setVisibility(View.GONE);
				txtCoins.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				txtCounting.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				txtStartTitle.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				txtStartDesc.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				txtTime.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				txtWord.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				txtWordHelp.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				progressTime.setFinishedStrokeColor(getResources().getColor(R.color.color_white));
				txtTime.setTextColor(getResources().getColor(R.color.color_white));
				txtStartRotatingCorrect.setText(getString(R.string.game_start_controls_button_correct));
				txtStartRotatingWrong.setText(getString(R.string.game_start_controls_button_wrong));
			} else {
				progressTime.setFinishedStrokeColor(getResources().getColor(R.color.game_top_small));
				txtTime.setTextColor(getResources().getColor(R.color.game_top_small));
				txtStartRotatingCorrect.setText(getString(R.string.game_start_controls_rotating_correct));
				txtStartRotatingWrong.setText(getString(R.string.game_start_controls_rotating_wrong));
			}
			ltRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ltRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if (!isDestroyed() && !isFinishing()) {
						updateState();
					}
				}
			});
		} else {
			finish();
		}
	}

	/**
	 * Runs once per round when initCamera allowed recording. The record type preference picks a
	 * video snapshot for Low or full video for High.
	 */
	private void startRecording() {
		if (!isRecording && canRecordVideo) {
			isRecording = true;
			try {
				fadeIn(txtRecording, 0);
				fadeIn(circleRecord, 0);
				animateRecording();
				cameraView.setPlaySounds(false);
				if (PreferencesUtil.getRecord() == RecordType.Low) {
					cameraView.takeVideoSnapshot(getVideoPath());
				} else if (PreferencesUtil.getRecord() == RecordType.High) {
					cameraView.takeVideo(getVideoPath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void startTimer() {
		startTimer(PreferencesUtil.getRoundTime().getMillisLength());
	}

	/**
	 * Restarts the game timer with the given length, capped at one full round. For example, with a
	 * 60 s round, 58 s left and a 5 s bonus, the timer restarts at 60 s, not 63 s. Refilling
	 * counting lets the last-second ticks play again.
	 */
	private void startTimer(long bonusTime) {
		if (bonusTime > PreferencesUtil.getRoundTime().getMillisLength()) {
			bonusTime = PreferencesUtil.getRoundTime().getMillisLength();
		}
		stopTimer();
		Arrays.fill(counting, true);
		timerGame = new GameCountDownTimer(bonusTime, 100);
		timerGame.start();
	}

	/**
	 * Stops the blinking record indicator and offers the keep/delete choice for the video.
	 */
	private void stopAnimateRecording() {
		if (myFadeInAnimation != null) {
			myFadeInAnimation.cancel();
		}
		fadeOut(circleRecord);
		fadeOut(txtRecording);
		fadeIn(ltRecordSave);
	}

	private void stopRecording() {
		if (isRecording) {
			isRecording = false;
			cameraView.stopVideo();
			stopAnimateRecording();
		}
	}

	private void stopTimer() {
		if (timerGame != null) {
			timerGame.cancel();
		}
	}

	/**
	 * The animated path slides the old value out and the new one in; the non-animated path just
	 * sets the text.
	 */
	private void updateCoins(boolean animate) {
		if (animate) {
			txtCoins.animate().setDuration(200).alphaBy(1).translationXBy(0).alpha(0).translationX(-widthCircle / 2f).withEndAction(() -> {
				if (txtCoins != null) {
					txtCoins.setText(String.valueOf(coins));
					txtCoins.setTranslationX(widthCircle / 2f);
					txtCoins.animate().setDuration(200).alpha(1).translationX(0).start();
				}
			}).start();
		} else {
			txtCoins.setText(String.valueOf(coins));
		}
	}

	/**
	 * Posted to the UI thread because it is called from sensor callbacks. Correct and Wrong
	 * replace the word with feedback text, which setWord overwrites when the next word appears.
	 */
	private void updateRotationBg() {
		runOnUiThread(() -> {
			if (guessState == Guess && oldGuessState != Guess) {
				oldGuessState = Guess;
				txtWord.setTextColor(ContextCompat.getColor(this, R.color.color_black));
				txtWordHelp.setTextColor(ContextCompat.getColor(this, R.color.color_black));
				txtCheating.setTextColor(ContextCompat.getColor(this, R.color.color_red_light));
				ltRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_neutral));
			} else if (guessState == Correct && oldGuessState != Correct) {
				oldGuessState = Correct;
				txtWord.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				txtWordHelp.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				txtWord.setText(getString(R.string.game_start_button_correct));
				txtWordHelp.setText(getString(R.string.game_start_large));
				fadeIn(txtWordHelp);
				txtCheating.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				ltRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_correct));
			} else if (guessState == Wrong && oldGuessState != Wrong) {
				oldGuessState = Wrong;
				txtWord.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				txtWordHelp.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				txtWord.setText(getString(R.string.game_start_button_wrong));
				txtWordHelp.setText(getString(R.string.game_start_large));
				fadeIn(txtWordHelp);
				txtCheating.setTextColor(ContextCompat.getColor(this, R.color.color_white));
				ltRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_wrong));
			}
		});
	}

	/**
	 * Each branch renders one GameState. Preparing shows the start screen and a full progress
	 * ring, CountingStart shows the countdown and status bars, and Playing records the start time.
	 * TimeOut and AllGuessed compute gameTotalTime before displayResult, which saves it.
	 */
	private void updateState() {
		if (gameState == Preparing) {
			fadeIn(ltStart, 0);
			fadeIn(ltStartRotating, 0);
			if (isBtnControls()) {
				fadeIn(ltButtons, 0);
				fadeIn(ltStartOverlay, 0);
				fadeIn(overlay, 0);
			} else {
				fadeOut(txtStartDesc, 0);
			}
			updateCoins(false);
			updateWords(false);
			progressTime.setMax(PreferencesUtil.getRoundTime().getLength());
			progressTime.setProgress(PreferencesUtil.getRoundTime().getLength());
			txtTime.setText("" + PreferencesUtil.getRoundTime().getSecondLength());
			if (canRecord() && hasRecordPermission(false)) {
				fadeIn(imgSwitchCamera);
			}
		} else if (gameState == CountingStart) {
			fadeIn(txtCounting, 0);
			fadeIn(ltStatusWords);
			fadeIn(ltStatusTime);
			fadeIn(ltStatusCoins);
			fadeOut(ltStartOverlay);
			fadeOut(ltStart);
			fadeOut(ltStartRotating);
			fadeOut(overlay);
			fadeOut(imgSwitchCamera);
			if (isBtnControls()) {
				ltButtonWrong.setBackgroundColor(ContextCompat.getColor(this, R.color.color_red_light));
				ltButtonCorrect.setBackgroundColor(ContextCompat.getColor(this, R.color.color_green_light));
			}
		} else if (gameState == GameState.Playing) {
			startGameTime = System.currentTimeMillis();
			fadeIn(txtWord);
			fadeOut(txtCounting);
			if (isBtnControls()) {
				ltButtonWrong.setBackgroundResource(R.drawable.game_wrong_drawable);
				ltButtonCorrect.setBackgroundResource(R.drawable.game_correct_drawable);
				txtCheating.setTextColor(ContextCompat.getColor(this, R.color.color_white));
			} else {
				txtCheating.setTextColor(ContextCompat.getColor(this, R.color.color_red_light));
			}
		} else if (gameState == GameState.TimeOut) {
			gameTotalTime = System.currentTimeMillis() - startGameTime;
			ltResult.setBackgroundColor(ContextCompat.getColor(this, R.color.color_red_light));
			fabBtnContinue.setImageResource(R.drawable.icon_continue_red);
			txtResultTitle.setText(getString(R.string.game_result_title_timeout));
			displayResult();
		} else if (gameState == GameState.AllGuessed) {
			gameTotalTime = System.currentTimeMillis() - startGameTime;
			ltResult.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_light));
			fabBtnContinue.setImageResource(R.drawable.icon_continue_blue);
			txtResultTitle.setText(getString(R.string.game_result_title_allguessed));
			displayResult();
		}
	}

	/**
	 * Adds the configured bonus to the time left and restarts the timer at the end of the
	 * slide-out animation. A zero bonus returns before anything changes.
	 */
	private void updateTimer(boolean animate) {
		if (animate) {
			BonusTime bonusTime = PreferencesUtil.getBonusTime();
			if (bonusTime == BonusTime.Seconds_0) {
				return;
			}
			txtCoins.animate().setDuration(200).alphaBy(1).translationXBy(0).alpha(0).translationX(-widthCircle / 2f).withEndAction(() -> {
				startTimer(currentMillisUntilFinished + bonusTime.getMillisLength());
				txtCoins.setTranslationX(widthCircle / 2f);
				txtCoins.animate().setDuration(200).alpha(1).translationX(0).start();
			}).start();
		}
	}

	/**
	 * Shows a one-based position, so 3 answered words out of 10 display as "4/10".
	 */
	private void updateWords(boolean animate) {
		if (animate) {
			txtWords.animate().setDuration(200).alphaBy(1).translationXBy(0).alpha(0).translationX(-widthCircle / 2f).withEndAction(() -> {
				if (txtWords != null) {
					txtWords.setText((wordsPos + 1) + "/" + words.size());
					txtWords.setTranslationX(widthCircle / 2f);
					txtWords.animate().setDuration(200).alpha(1).translationX(0).start();
				}
			});
		} else {
			txtWords.setText((wordsPos + 1) + "/" + words.size());
		}
	}

	private void vibrateCorrect() {
		if (PreferencesUtil.isVibrationEnabled()) {
			if (vibrator == null) {
				vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			}
			if (vibrator.hasVibrator()) {
				vibrator.vibrate(250);
			}
		}
	}

	private void vibrateWrong() {
		if (PreferencesUtil.isVibrationEnabled()) {
			if (vibrator == null) {
				vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			}
			if (vibrator.hasVibrator()) {
				vibrator.vibrate(250);
			}
		}
	}

	public class GameCountDownTimer extends CountDownTimer {

		public GameCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			currentMillisUntilFinished = millisUntilFinished;
			progressTime.setProgress((int) (millisUntilFinished / 100));
			txtTime.setText("" + (millisUntilFinished / 1000));
			// Time-out fires as soon as the whole seconds reach 0, which is up to 999 ms before
			// the timer's own finish, so onFinish runs only when that tick never came. The rest
			// of this tick still runs after that.
			if ((millisUntilFinished / 1000) == 0) {
				stopTimer();
				gameState = GameState.TimeOut;
				playSound(R.raw.game_result_timesup);
				updateState();
			} else if ((millisUntilFinished / 100) % 10 == 0) {
			}

			// Seconds 4 down to 0 each play one tick sound; second 5 is outside the five-entry
			// array.
			if ((millisUntilFinished / 1000) <= 5) {
				int position = (int) (millisUntilFinished / 1000);
				if (position < counting.length && counting[position]) {
					counting[position] = false;
					playSound(R.raw.last_seconds_tick);
				}
			}
		}

		@Override
		public void onFinish() {
			gameState = GameState.TimeOut;
			playSound(R.raw.game_result_timesup);
			updateState();
		}
	}

	public class StartCountingDownTimer extends CountDownTimer {

		public StartCountingDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The first tick arrives at about 5,500 ms and shows 5. When the count drops below 1 s
			// the round switches to Playing: the game timer starts, recording begins and the first
			// word appears. The gameState check keeps this from running twice.
			int num = (int) (millisUntilFinished / 1000);
			if (num < 1) {
				if (gameState != GameState.Playing) {
					gameState = GameState.Playing;
					fadeOut(txtCounting, 0);
					updateState();
					startTimer();
					startRecording();
					displayWord();
				}
			} else {
				txtCounting.setText(String.valueOf(num));
			}
			// startTimer refills the shared flags just before this check, so at 0 the start tick
			// still plays after the game begins.
			if (num < counting.length && counting[num]) {
				counting[num] = false;
				playSound(R.raw.last_seconds_tick);
			}
		}

		@Override
		public void onFinish() {
			// Fallback in case no tick came below 1 s; the state check keeps this from running a
			// second time.
			if (gameState != GameState.Playing) {
				gameState = GameState.Playing;
				updateState();
				startTimer();
				startRecording();
				displayWord();
			}
		}
	}
}
