/*
 * Tests the video player on a stored recording. open saves a result row that points at an empty
 * file and registers a 5000 ms duration for that path with Robolectric's media player shadow. It
 * then opens the player from the pager's fifth page. Neither happens in Robolectric on its own, so
 * open then gives the player its surface and fires the prepared callback by hand. The tests cover
 * play and pause taps, seeking, completion, a pause and resume mid-playback, delete with
 * confirmation, the share buttons, and a recording whose file is missing.
 */
package talravex.jan.charades.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.games.AchievementsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

import talravex.jan.charades.Host;
import talravex.jan.charades.R;
import talravex.jan.charades.database.Storage;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.fragments.FragmentSelectGameRecordings;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.FileUtils;
import talravex.jan.charades.utils.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private Activity menu;
    private Storage storage;
    /**
     * This empty file sits at the app's generated video path. Its existence is what the delete
     * test checks before and after confirming.
     */
    private File video;
    private int resultId;
    /**
     * Kept so a test can pause and resume the player's lifecycle.
     */
    private ActivityController<? extends Activity> controller;

    /** From the launcher: Play -> Recordings tab -> the stored recording, on a phone that shows it. */
    private Activity open() throws Exception {
        menu = Host.launch("en").get();
        storage = Storage.getInstance(menu);
        video = FileUtils.generateVideoPath(menu);
        assertTrue(video.createNewFile());
        // The shadow media player gives a duration only for paths registered like this. 5000 ms
        // becomes the 00:05 total.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Result result = new Result();
        result.setLanguage("en");
        result.setCategoryName("animals");
        result.setControlsType(ControlsType.Buttons);
        result.setRecordingPath(video.getAbsolutePath());
        storage.getResultDAO().save(result);
        resultId = result.getId();

        Host.tap(menu, R.id.ltPlayGame);
        ((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(4);
        Host.idle();
        RecyclerView list = Host.find(menu, FragmentSelectGameRecordings.class).getView().findViewById(R.id.recyclerView);
        // Tapping the row's delimiter view opens the recording. The menu starts the player for a
        // result, so the intent is taken from that queue.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delimiter).performClick();
        controller = Host.start(shadowOf(menu).getNextStartedActivityForResult().intent);
        Activity player = controller.get();
        // The display gives the player its surface, and the media framework reports it prepared.
        SurfaceView surface = player.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(mediaPlayer(player)).invokePreparedListener();
        Host.idle();
        return player;
    }

    /**
     * Reads the private mediaPlayer field by reflection so the tests can drive its shadow.
     * Renaming that field in VideoPlayerActivity breaks these tests at run time.
     */
    private static MediaPlayer mediaPlayer(Activity player) throws Exception {
        Field field = VideoPlayerActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(player);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tapPlaysAndPausesSeekingMovesTheTimeAndCompletionRewinds() throws Exception {
        Activity player = open();
        assertEquals("00:05", text(player, R.id.txtTotalTime));
        player.findViewById(R.id.click).performClick();
        Host.idle();
        assertTrue(mediaPlayer(player).isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.fabBtnShare).getVisibility());
        player.findViewById(R.id.click).performClick();
        Host.idle();
        assertFalse(mediaPlayer(player).isPlaying());
        // The paused state is checked through the drawable resource the status image was created
        // from.
        assertEquals(R.drawable.video_pause, shadowOf(((android.widget.ImageView) player.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, player.findViewById(R.id.fabBtnShare).getVisibility());

        // The activity itself is the seek bar listener. A user-made change to 3000 ms shows 00:03
        // right away.
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        ((SeekBar.OnSeekBarChangeListener) player).onProgressChanged(seekBar, 3000, true);
        assertEquals("00:03", text(player, R.id.txtCurrentTime));

        // Completion rewinds both the time label and the player position to zero.
        shadowOf(mediaPlayer(player)).invokeCompletionListener();
        Host.idle();
        assertEquals("00:00", text(player, R.id.txtCurrentTime));
        assertEquals(0, mediaPlayer(player).getCurrentPosition());
    }

    @Test
    public void aPauseDuringPlaybackLeavesAPlayerThatTheNextTapStarts() throws Exception {
        Activity player = open();
        player.findViewById(R.id.click).performClick();
        // After pause and resume, the prepared callback is fired again by hand. The next tap must
        // then start playback.
        controller.pause().resume();
        shadowOf(mediaPlayer(player)).invokePreparedListener();
        Host.idle();
        player.findViewById(R.id.click).performClick();
        Host.idle();
        assertTrue(mediaPlayer(player).isPlaying());
    }

    @Test
    public void deleteAsksThenForgetsTheFileAndTellsTheList() throws Exception {
        Activity player = open();
        Host.tap(player, R.id.imgDelete);
        // Cancel in the confirm dialog leaves both the file and the player as they were.
        Host.tap(player, R.id.btnCancel);
        assertTrue(video.exists());
        assertFalse(player.isFinishing());

        Host.tap(player, R.id.imgDelete);
        Host.tap(player, R.id.btnOk);
        assertFalse(video.exists());
        // OK deletes the file and clears the row's recording path but keeps the row. The player
        // then finishes with RESULT_VIDEO_PLAYER set, which tells the list to refresh.
        assertNull(storage.getResultDAO().load(resultId).getRecordingPath());
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(shadowOf(player).getResultIntent().getBooleanExtra("RESULT_VIDEO_PLAYER", false));
    }

    @Test
    public void theShareButtonsHandTheVideoOn() throws Exception {
        Activity player = open();
        Host.tap(player, R.id.fabBtnShare);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(0, player.getContentResolver().openInputStream(stream).available());

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "Mail";
        shadowOf(player.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), mail);
        Host.tap(player, R.id.fabBtnSendEmail);
        Intent send = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(player.getString(R.string.appname), send.getStringExtra(Intent.EXTRA_SUBJECT));

        Host.tap(player, R.id.fabBtnTwitter);
        org.robolectric.shadows.ShadowActivity.IntentForResult tweet = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, tweet.intent.getAction());
        assertTrue(tweet.intent.getStringExtra(Intent.EXTRA_TEXT).contains(player.getString(R.string.fb_share_desc)));
        // A RESULT_OK return from the tweet send marks the recording as shared and unlocks the
        // share achievement.
        shadowOf(player).receiveResult(tweet.intent, Activity.RESULT_OK, null);
        assertTrue(PreferencesUtil.getShareRecording());
        assertTrue(AchievementsClient.unlocked.contains(player.getString(R.string.achievement_share_the_recording)));

        Host.tap(player, R.id.fabBtnFb);
        Intent facebook = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, facebook.getAction());
    }

    @Test
    public void aRecordingWhoseFileIsGoneClosesThePlayer() throws Exception {
        menu = Host.launch("en").get();
        Result result = new Result();
        result.setLanguage("en");
        result.setControlsType(ControlsType.Buttons);
        result.setRecordingPath(new File(menu.getFilesDir(), "gone.mp4").getAbsolutePath());
        Storage.getInstance(menu).getResultDAO().save(result);
        // The file at this path was never created, so the player finishes as soon as it starts.
        Activity player = Host.start(new Intent(menu, VideoPlayerActivity.class).putExtra("ARG_RECORDING_ID", result.getId())).get();
        assertTrue(player.isFinishing());
    }
}
