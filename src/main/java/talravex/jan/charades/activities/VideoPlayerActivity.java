/*
 * Plays one saved recording full screen and lets the user pause, seek, delete or share it.
 * onCreate reads the result id from the intent and loads its record. Each onResume then waits for
 * the surface and builds a MediaPlayer on it, and onPause releases that player again. While
 * playing, a background thread copies the player position into the seek bar every 500 ms, and a
 * main-thread runnable copies the seek bar into the time label every second; both stop once
 * mediaPlayer is null. videoStatus drives the play/pause icon and whether the share buttons show,
 * and a confirmed Facebook or Twitter share unlocks an achievement once.
 */
package talravex.jan.charades.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.GamesEventType;
import talravex.jan.charades.enums.ShareType;
import talravex.jan.charades.enums.VideoStatus;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.DialogUtils;
import talravex.jan.charades.utils.FileUtils;
import talravex.jan.charades.utils.NetworkUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.views.CustomTextView;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {

	//#region - Constants -
	private static final String ARG_RECORDING_ID = "ARG_RECORDING_ID";

	/**
	 * Request code for the tweet composer; onActivityResult checks it together with shareType
	 * before counting a Twitter share.
	 */
	protected static final int TWITTER_REQUEST = 69;
	//#endregion

	//#region - Members -
	private ImageView imgClose, imgDelete, imgStatus;
	private SeekBar seekBar;
	private FloatingActionButton fabBtnShare, fabBtnSendEmail, fabBtnTwitter, fabBtnFb;
	private CustomTextView txtCurrentTime, txtTotalTime;
	private View click;

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;

	/**
	 * Stays null when the intent has no usable id or nothing is stored for it, and onResume then
	 * finishes the activity.
	 */
	private Result result;
	private File videoFile;
	/**
	 * Set in onPrepared; it lets a user seek while the player is paused rather than playing.
	 */
	private boolean isPrepared = false;
	/**
	 * Tracks whether the SurfaceView currently has a surface, so prepareVideo knows if it can
	 * build the player without waiting for surfaceCreated.
	 */
	private boolean isSurfaceCreated = false;

	/**
	 * Playback position in milliseconds, written by the update thread, the label runnable, user
	 * seeks and onCompletion.
	 */
	private int currentPosition;
	private VideoStatus videoStatus = VideoStatus.Stopped;
	/**
	 * Last share route the user picked; onActivityResult needs it to tell a Twitter result from
	 * the others.
	 */
	private ShareType shareType = ShareType.Unknown;
	private MediaPlayer mediaPlayer;
	private Thread updateThread;
	private CallbackManager callbackManager;
	private ShareDialog shareDialog;
	//#endregion

	//#region - Thread -
	private final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads the seek bar rather than the player, so the label follows user drags as well
			// as playback. For example, progress 65900 becomes 65 s and shows "01:05".
			if (mediaPlayer != null) {
				currentPosition = seekBar.getProgress();
				txtCurrentTime.setText(toTime(TimeUnit.MILLISECONDS.toSeconds(currentPosition)));
				txtCurrentTime.postDelayed(this, 1000);
			}
		}
	};
	//#endregion

	//#region - Custom -
	private void deleteVideo() {
		DialogUtils.displayDeleteRecording(getSupportFragmentManager(), new VideoPlayerDeleteListener(this));
	}

	/**
	 * Playing sets the play icon and fades it out, so no icon covers the video. Paused shows the
	 * pause icon and Stopped shows the play icon, both faded in.
	 */
	private void displayStatus() {
		switch (videoStatus) {
			case Playing:
				imgStatus.setImageResource(R.drawable.video_play);

				fadeOut(imgStatus);
				break;
			case Paused:
				imgStatus.setImageResource(R.drawable.video_pause);

				fadeIn(imgStatus);
				break;
			case Stopped:
				imgStatus.setImageResource(R.drawable.video_play);

				fadeIn(imgStatus);
				break;
		}
	}

	private void findViews() {
		imgClose = findViewById(R.id.imgClose);
		imgDelete = findViewById(R.id.imgDelete);
		imgStatus = findViewById(R.id.imgStatus);
		seekBar = findViewById(R.id.seekBar);
		fabBtnShare = findViewById(R.id.fabBtnShare);
		fabBtnSendEmail = findViewById(R.id.fabBtnSendEmail);
		fabBtnTwitter = findViewById(R.id.fabBtnTwitter);
		fabBtnFb = findViewById(R.id.fabBtnFb);
		txtCurrentTime = findViewById(R.id.txtCurrentTime);
		txtTotalTime = findViewById(R.id.txtTotalTime);
		click = findViewById(R.id.click);
		surfaceView = findViewById(R.id.surfaceView);
	}

	private void getTotalTime() {
		// Duration is in milliseconds and is truncated to whole seconds, so 65900 ms shows as
		// "01:05".
		long totalTime = mediaPlayer.getDuration();

		String time = toTime(TimeUnit.MILLISECONDS.toSeconds(totalTime));

		txtTotalTime.setText(time);
	}

	/**
	 * Each call builds a fresh thread. Its loop ends once mediaPlayer is null or the thread is
	 * interrupted. A failed position read keeps the last currentPosition.
	 */
	private Thread getUpdateThread() {
		return new Thread(() -> {
			while (mediaPlayer != null) {
				try {
					Thread.sleep(500);
					currentPosition = mediaPlayer.getCurrentPosition();
				} catch (InterruptedException e) {
					return;
				} catch (Exception ignored) {
				}
				seekBar.setProgress(currentPosition);
			}
		});
	}

	/**
	 * Runs each time a surface is available, always on a fresh MediaPlayer because onPause
	 * releases the old one. prepare() is synchronous, so setVideoSize can already read the video
	 * dimensions. An exception at any step is printed and swallowed, leaving the activity open.
	 */
	private void initMediaPlayer() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setDataSource(videoFile.getAbsolutePath());
			mediaPlayer.prepare();
			setVideoSize();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Package-private so VideoPlayerDeleteListener can call it once the user confirms. Clearing
	 * the path and saving the result keeps the stored record from pointing at the deleted file.
	 */
	void deleteRecording() {
		FileUtils.deleteVideoFile(videoFile);
		result.setRecordingPath(null);
		storage.getResultDAO().save(result);

		displayInfo(R.string.dialog_deleterecording_success);

		Intent returnIntent = new Intent();
		returnIntent.putExtra(RESULT_VIDEO_PLAYER, true);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}

	private void obtainIntent() {
		if (getIntent() != null && getIntent().hasExtra(ARG_RECORDING_ID)) {
			// -1 marks a missing id; both a missing extra and an unknown id leave result null.
			int resultId = getIntent().getIntExtra(ARG_RECORDING_ID, -1);

			if (resultId != -1) {
				result = storage.getResultDAO().load(resultId);

				if (result != null) {
					videoFile = new File(result.getRecordingPath());
				}
			}
		}
	}

	/**
	 * Must run in onCreate, because onActivityResult forwards every result to callbackManager
	 * without a null check. Only a successful Facebook share counts toward the achievement; cancel
	 * and error do nothing.
	 */
	private void prepareShare() {
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				setGPGamesRecording();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
			}
		});
	}

	private void prepareVideo() {
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// A surface that outlived the pause gets no new surfaceCreated, so the player is built here.
		if (isSurfaceCreated) {
			initMediaPlayer();
		}
	}

	private void setGPGamesRecording() {
		// The stored preference makes the achievement unlock at most once, however many shares
		// succeed later.
		if (!PreferencesUtil.getShareRecording()) {
			PreferencesUtil.setShareRecording(true);

			unlockAchievement(GamesEventType.SHARE_RECORDING);
		}
	}

	private void setListeners() {
		imgClose.setOnClickListener(this);
		imgDelete.setOnClickListener(this);
		click.setOnClickListener(this);
		fabBtnTwitter.setOnClickListener(this);
		fabBtnFb.setOnClickListener(this);
		fabBtnShare.setOnClickListener(this);
		fabBtnSendEmail.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * Fits the surface inside the screen while keeping the video's aspect ratio. For a 1280x720
	 * video (1.78) on a 1080x1920 screen (0.5625), the video is wider, so width is 1080 and height
	 * is (int)(1080 / 1.78), about 607.
	 */
	private void setVideoSize() {
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();

		// Zero dimensions would divide by zero below, so the layout is left unchanged.
		if (videoWidth == 0 || videoHeight == 0) {
			return;
		}

		float videoProportion = (float) videoWidth / videoHeight;

		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		float screenProportion = (float) screenWidth / screenHeight;

		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

		if (videoProportion > screenProportion) {
			lp.width = screenWidth;
			lp.height = (int) (screenWidth / videoProportion);
		} else {
			lp.width = (int) (videoProportion * screenHeight);
			lp.height = screenHeight;
		}

		surfaceView.setLayoutParams(lp);
	}

	private void shareEmail() {
		shareType = ShareType.Intent;

		Uri uri;

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile);
		} else {
			uri = Uri.fromFile(videoFile);
		}

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("*/*");
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.appname));
		i.putExtra(Intent.EXTRA_STREAM, uri);

		// With no app able to handle the send intent, nothing happens and no message is shown.
		if (i.resolveActivity(getPackageManager()) != null) {
			startActivity(i);
		}
	}

	/**
	 * Needs both a network connection and a Facebook dialog able to show video; otherwise it only
	 * shows a message. shareType changes only when the dialog actually opens.
	 */
	private void shareFb() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			if (ShareDialog.canShow(ShareVideoContent.class)) {
				shareType = ShareType.Facebook;

				ShareVideo video = new ShareVideo.Builder().setLocalUrl(Uri.fromFile(videoFile)).build();
				ShareVideoContent content = new ShareVideoContent.Builder().setContentTitle(getString(R.string.appname)).setContentDescription(getString(R.string.fb_share_desc)).setVideo(video).build();
				shareDialog.show(content);
			} else {
				displayInfo(getString(R.string.fb_no_available));
			}
		} else {
			displayInfo(getString(R.string.no_connection));
		}
	}

	private void shareTwitter() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			try {
				// shareType is set before the composer is built, so it stays Twitter even if
				// building the intent throws.
				shareType = ShareType.Twitter;

				// The image URI comes from the ".file_provider" authority.
				TweetComposer.Builder builder = new TweetComposer.Builder(getApplicationContext()).text(getString(R.string.appname) + " (https://play.google.com/store/apps/details?id=com.example.charades) - " + getString(R.string.fb_share_desc)).image(FileProvider.getUriForFile(this, getPackageName() + ".file_provider", videoFile));
				startActivityForResult(builder.createIntent(), TWITTER_REQUEST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			displayInfo(getString(R.string.no_connection));
		}
	}

	private void shareVideo() {
		shareType = ShareType.Intent;

		Uri uri;

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile);
		} else {
			uri = Uri.fromFile(videoFile);
		}

		ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(this).setSubject(getString(R.string.appname)).setChooserTitle(getString(R.string.fb_share_desc)).setStream(uri).setType("video/*");

		// The read-URI grant lets the receiving app open the content URI from the FileProvider.
		Intent intent = builder.getIntent();

		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		builder.startChooser();
	}

	/**
	 * Only the result id travels in the intent, and the activity reloads the record itself. With
	 * fade false, passing 0, 0 turns the transition animation off.
	 */
	public static void showActivity(BaseActivity baseActivity, Result result, boolean fade) {
		Intent intent = new Intent(baseActivity, VideoPlayerActivity.class);
		intent.putExtra(ARG_RECORDING_ID, result.getId());

		// On deletion the caller gets RESULT_OK with RESULT_VIDEO_PLAYER set to
		// true, so it can refresh its list.
		baseActivity.startActivityForResult(intent, REQUEST_VIDEO_PLAYER);

		if (fade) {
			baseActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			baseActivity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Pauses rather than stops, so the position is kept for the next start. Callers reach it only
	 * while Playing, and that state is set together with creating updateThread, so updateThread is
	 * not null here.
	 */
	private void stopPlayer() {
		videoStatus = VideoStatus.Paused;
		updateThread.interrupt();
		mediaPlayer.pause();

		fadeIn(fabBtnShare);
		fadeIn(fabBtnSendEmail);
		fadeIn(fabBtnTwitter);
		fadeIn(fabBtnFb);
	}

	/**
	 * Hours appear only when nonzero. For example, 3725 s gives 1 h, 2 min, 5 s and "01:02:05",
	 * while 65 s gives "01:05".
	 */
	private String toTime(long secs) {
		int seconds = (int) (secs % 60);
		int minutes = (int) (secs / 60 % 60);
		int hours = (int) (secs / 3600);

		String s = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
		if (hours > 0) {
			s = String.format(Locale.getDefault(), "%02d:", hours) + s;
		}

		return s;
	}
	//#endregion

	//#region - Overriden -
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Facebook's share dialog returns its outcome here, so every result is forwarded before
		// the Twitter check.
		callbackManager.onActivityResult(requestCode, resultCode, data);

		if (shareType == ShareType.Twitter && requestCode == TWITTER_REQUEST && resultCode == RESULT_OK) {
			setGPGamesRecording();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Each branch first calls playBtnPress, then acts on the tapped view.
		if (id == R.id.imgClose) {
			playBtnPress();
			finish();
		} else if (id == R.id.imgDelete) {
			playBtnPress();

			// Pauses playback before the confirmation dialog opens, so the video doesn't keep
			// running behind it.
			if (mediaPlayer != null && videoStatus == VideoStatus.Playing) {
				stopPlayer();
				displayStatus();
			}

			deleteVideo();
		} else if (id == R.id.click) {
			playBtnPress();

			// Taps are ignored when there is no player, that is before a surface exists or after
			// onPause.
			if (mediaPlayer != null) {
				if (videoStatus == VideoStatus.Stopped || videoStatus == VideoStatus.Paused) {
					videoStatus = VideoStatus.Playing;

					// A new thread is needed for each start, because the previous one was
					// interrupted and a Java Thread can't be started twice.
					updateThread = getUpdateThread();
					updateThread.start();
					mediaPlayer.start();

					fadeOut(fabBtnShare);
					fadeOut(fabBtnSendEmail);
					fadeOut(fabBtnTwitter);
					fadeOut(fabBtnFb);
				} else if (videoStatus == VideoStatus.Playing) {
					stopPlayer();
				}

				displayStatus();
			}
		} else if (id == R.id.fabBtnTwitter) {
			playBtnPress();
			shareTwitter();
		} else if (id == R.id.fabBtnFb) {
			playBtnPress();
			shareFb();
		} else if (id == R.id.fabBtnShare) {
			playBtnPress();
			shareVideo();
		} else if (id == R.id.fabBtnSendEmail) {
			playBtnPress();
			shareEmail();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (updateThread != null) {
			updateThread.interrupt();
		}
		this.mediaPlayer.pause();
		this.mediaPlayer.seekTo(0);
		txtCurrentTime.setText("00:00");
		currentPosition = 0;
		videoStatus = VideoStatus.Stopped;

		displayStatus();

		fadeIn(fabBtnShare);
		fadeIn(fabBtnSendEmail);
		fadeIn(fabBtnTwitter);
		fadeIn(fabBtnFb);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video_player);

		findViews();
		obtainIntent();
		prepareShare();
		setListeners();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Interrupting wakes the update thread from its sleep, so it exits without another
			// position read.
			if (updateThread != null) {
				updateThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Setting the player to null also ends the update thread and the label runnable. The next
		// player starts from the beginning.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			videoStatus = VideoStatus.Stopped;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		fadeIn(fabBtnShare);
		fadeIn(fabBtnSendEmail);
		fadeIn(fabBtnTwitter);
		fadeIn(fabBtnFb);

		isPrepared = true;

		imgStatus.setImageResource(R.drawable.video_play);
		seekBar.setMax(this.mediaPlayer.getDuration());
		txtCurrentTime.post(updateRunnable);
		getTotalTime();

		fadeIn(imgStatus);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are handled; the update thread's setProgress calls arrive with fromUser
		// false, so they never seek the player back. The label updates even when no seek happens.
		if (fromUser) {
			if (mediaPlayer != null && (mediaPlayer.isPlaying() || isPrepared)) {
				mediaPlayer.seekTo(progress);
			}

			currentPosition = progress;
			txtCurrentTime.setText(toTime(TimeUnit.MILLISECONDS.toSeconds(progress)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onPause releases the player, so each resume builds a new one once the surface exists.
		if (result != null && result.existsRecordingPath()) {
			prepareVideo();
		} else {
			finish();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isSurfaceCreated = true;
		initMediaPlayer();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isSurfaceCreated = false;
	}
	//#endregion
}
