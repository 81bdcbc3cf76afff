/*
 * Plays whole charades rounds end to end in Robolectric. Each test launches the menu in English
 * and saves an own category with a word list and a guess flag per word. It opens that category
 * from the pager's fourth page and starts the resulting game intent by hand. Rounds are driven
 * with clock steps, button taps or tilt readings. Then the tests check the result screen, the coin
 * and word counters in preferences, the stored category and result rows, and the static ad and
 * leaderboard counters. The fields menu, storage and categoryId are set by launch and play and
 * read by the helpers after them.
 */
package talravex.jan.charades.activities;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import talravex.jan.charades.Host;
import talravex.jan.charades.R;
import talravex.jan.charades.database.Storage;
import talravex.jan.charades.enums.BonusTime;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.enums.RecordType;
import talravex.jan.charades.enums.RoundTime;
import talravex.jan.charades.fragments.FragmentSelectGameOwn;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * This is the activity the game is started from. play launches it only if no test has done so
     * yet. Tests that change preferences before play call launch first, so the menu exists when
     * they write the settings.
     */
    private Activity menu;
    private Storage storage;
    /**
     * Holds the row id of the category saved in play. stored reads it, and so does the second game
     * start in the back-button test.
     */
    private int categoryId;

    /** From the launcher: a stored own category, Play -> Own tab -> play it. */
    private void launch() throws Exception {
        menu = Host.launch("en").get();
    }

    /**
     * Saves a category whose words and successGuess strings are pipe-separated, one entry per
     * word, with 1 marking a word guessed in an earlier game. It then opens that category from the
     * own list. setControls runs before the game starts, so the chosen controls apply to the
     * round. The controller is returned so a test can reach the game activity.
     */
    private ActivityController<? extends Activity> play(ControlsType controls, String words, String guessed) throws Exception {
        if (menu == null) {
            launch();
        }
        PreferencesUtil.setControls(controls);
        storage = Storage.getInstance(menu);
        Category category = new Category();
        category.setCategoryName("animals");
        category.setCategoryType("Animal");
        category.setLanguage("en");
        category.setCategoryDatabaseType(CategoryDatabaseType.MyCreated);
        category.setWords(words);
        category.setSuccessGuess(guessed);
        storage.getCategoryDAO().save(category);
        // The id is read after save, so the DAO must fill it in on the saved object.
        categoryId = category.getId();
        Host.tap(menu, R.id.ltPlayGame);
        ((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(3);
        Host.idle();
        // Pager page 3 is the own-category list, and position 0 is the one category saved above.
        // The play button there makes the menu start the game for a result.
        RecyclerView own = Host.find(menu, FragmentSelectGameOwn.class).getView().findViewById(R.id.recyclerView);
        own.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fabBtnPlay).performClick();
        // The game was started for a result, so its intent sits in the for-result queue.
        // Host.start runs it as a separate activity.
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        return Host.start(started.intent);
    }

    private static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * The overlay tap starts a countdown shown from 5. A 6000 ms step covers the whole countdown,
     * after which the word must be visible.
     */
    private static void countDown(Activity game) {
        Host.wait(6000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.txtWord).getVisibility());
    }

    /**
     * The wait before the tap sets how long the current word took, which the coin and bonus checks
     * depend on. The 1000 ms after the tap passes before the caller reads the next word, the clock
     * or the result.
     */
    private static void answer(Activity game, int button, int afterMillis) throws Exception {
        Host.wait(afterMillis);
        game.findViewById(button).performClick();
        Host.wait(1000);
    }

    private Category stored() {
        return storage.getCategoryDAO().load(categoryId);
    }

    @Test
    public void aButtonsGameRunsToItsResultAndIsSaved() throws Exception {
        // The ad counter is static and can already be above zero, so the later check is relative
        // to its value here.
        int shownAds = InterstitialAd.shown;
        // Three words, none guessed before. The middle word carries a hint in parentheses.
        ActivityController<? extends Activity> controller = play(ControlsType.Buttons, "cat|dog (pet)|owl", "0|0|0");
        Activity game = controller.get();
        assertEquals("1/3", text(game, R.id.txtWords));
        game.findViewById(R.id.overlay).performClick();
        Host.wait(200);
        assertEquals("5", text(game, R.id.txtCounting));
        countDown(game);
        for (int i = 0; i < 3; i++) {
            // The test handles any order of words, so the hint is checked only when the dog word
            // shows. The hint text goes to its own view, apart from the word.
            if (text(game, R.id.txtWord).startsWith("Dog")) {
                assertEquals("(pet)", text(game, R.id.txtWordHelp));
            }
            // The answers go correct, wrong, correct, each after 1000 ms, so two words are guessed
            // and the second one played is missed.
            answer(game, i == 1 ? R.id.ltButtonWrong : R.id.ltButtonCorrect, 1000);
        }
        Host.idle();

        assertEquals(View.VISIBLE, game.findViewById(R.id.ltResult).getVisibility());
        // Answering every word before the clock runs out reaches the all-guessed title, not the
        // timeout title checked in the next test.
        assertEquals(game.getString(R.string.game_result_title_allguessed), text(game, R.id.txtResultTitle));
        ViewGroup rows = game.findViewById(R.id.ltListResult);
        assertEquals(3, rows.getChildCount());
        // Row 0 is the first word, answered correctly. Its time and coin texts must match the same
        // string resources filled with 2 and 5.
        assertEquals(game.getString(R.string.game_result_correct_time_2_4, 2), ((TextView) rows.getChildAt(0).findViewById(R.id.txtDescTime)).getText().toString());
        assertEquals(game.getString(R.string.own_item_earned_price_5, 5), ((TextView) rows.getChildAt(0).findViewById(R.id.txtDescCoins)).getText().toString());

        // 10 coins means 5 for each of the two correct words, as in the first row, and nothing for
        // the miss.
        assertEquals(10, PreferencesUtil.getCoins());
        assertEquals(2, PreferencesUtil.getCorrectWords());
        assertEquals(1, PreferencesUtil.getWrongWords());
        Category category = stored();
        // The category row is updated in place. The result row's words match the category's, and
        // the coin test reads them in play order, so index 1 is the second word answered, the
        // wrong one.
        assertTrue(category.wasPlayed());
        assertEquals(3, category.getWordsCount());
        assertEquals(2, category.getSuccessGuessCount());
        assertEquals("0", category.getSuccessGuess().split("\\|")[1]);
        List<Result> results = storage.getResultDAO().loadByLanguage("en", false);
        assertEquals(1, results.size());
        assertEquals(category.getWords(), results.get(0).getWords());
        assertEquals(10, results.get(0).getEarnedCoins());
        assertEquals(ControlsType.Buttons, results.get(0).getControlsType());
        // The round's 10 coins are posted to the leaderboard named by that string resource, and
        // finishing the round shows exactly one interstitial ad.
        assertEquals(Long.valueOf(10), LeaderboardsClient.scores.get(game.getString(R.string.leaderboard_earned_coins)));
        assertEquals(shownAds + 1, InterstitialAd.shown);

        Host.wait(1000);
        game.findViewById(R.id.fabBtnContinue).performClick();
        assertTrue(game.isFinishing());
        ShadowActivity shadow = shadowOf(game);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The menu is handed the game's result by hand and then shows the game-selection fragment.
        // RESULT_GAME_TAB carries back the tab the game came from, CreateOwn for an own category.
        shadowOf(menu).receiveResult(new Intent(menu, GameActivity.class), Activity.RESULT_OK, shadow.getResultIntent());
        Host.idle();
        assertEquals("FragmentSelectGame", Host.top(menu).getClass().getSimpleName());
        assertEquals("CreateOwn", shadow.getResultIntent().getStringExtra("RESULT_GAME_TAB"));
    }

    private static int secondsLeft(Activity game) {
        return Integer.parseInt(text(game, R.id.txtTime));
    }

    @Test
    public void theRoundEndsOnTimeOutWithTheAnsweredWordsAndBonusTimeIsCapped() throws Exception {
        launch();
        // Sets a 60-second round with a 5-second bonus for each correct word.
        PreferencesUtil.setRoundTime(RoundTime.Seconds_60);
        PreferencesUtil.setBonusTime(BonusTime.Seconds_5);
        Activity game = play(ControlsType.Buttons, "cat|dog|owl", "0|0|0").get();
        game.findViewById(R.id.overlay).performClick();
        countDown(game);
        answer(game, R.id.ltButtonCorrect, 0);
        // The first word is answered at once. A bonus here would push the clock past 60, so it is
        // capped and only the elapsed second shows, giving 58 or 59.
        assertTrue(secondsLeft(game) >= 58 && secondsLeft(game) <= 59);
        Host.wait(20000);
        int before = secondsLeft(game);
        answer(game, R.id.ltButtonCorrect, 0);
        int after = secondsLeft(game);
        // After 20 s more the clock is near 38. A correct answer adds the 5-second bonus, and the
        // 1000 ms waited after the tap takes one back, so after must be 3 to 5 above before.
        assertTrue(before + " -> " + after, after >= before + 3 && after <= before + 5);
        // 50 s outlasts the roughly 42 left, so the round times out with two words answered and
        // the third never shown as answered.
        Host.wait(50000);

        assertEquals(game.getString(R.string.game_result_title_timeout), text(game, R.id.txtResultTitle));
        assertEquals(2, ((ViewGroup) game.findViewById(R.id.ltListResult)).getChildCount());
        assertEquals(1, storage.getResultDAO().loadByLanguage("en", false).size());
        // 5 + 1 coins: the word answered at once earns 5 and the one answered after 20 s earns 1,
        // so coins fall as answers get slower.
        assertEquals(5 + 1, PreferencesUtil.getCoins());
        assertEquals(2, PreferencesUtil.getCorrectWords());
        assertEquals(0, PreferencesUtil.getWrongWords());
    }

    @Test
    public void theRoundStartsAndTimesOutWhenItsTimersLoseTheirLastTick() throws Exception {
        launch();
        PreferencesUtil.setRoundTime(RoundTime.Seconds_60);
        Activity game = play(ControlsType.Buttons, "cat|dog", "0|0").get();
        game.findViewById(R.id.overlay).performClick();
        // At 4200 ms the 5-second countdown is still running, so the word is hidden.
        Host.wait(4200);
        assertEquals(View.GONE, game.findViewById(R.id.txtWord).getVisibility());
        // The phone is busy for a moment, so each timer's next call is its finish.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        Host.wait(100);
        assertEquals(View.VISIBLE, game.findViewById(R.id.txtWord).getVisibility());
        // Steps 100 ms at a time until the round clock reads 1, so that the next jump lands past
        // the round's end.
        while (!text(game, R.id.txtTime).equals("1")) {
            Host.wait(100);
        }
        // A 2000 ms jump from a clock showing 1 puts the next tick after the finish, and the round
        // must still show the timeout title.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        Host.wait(100);
        assertEquals(game.getString(R.string.game_result_title_timeout), text(game, R.id.txtResultTitle));
    }

    @Test
    public void aRecordedRoundAsksToKeepTheVideoAndKeepsTheResultWithoutStorage() throws Exception {
        launch();
        // Camera, audio and storage permissions and the camera feature are set up so the game
        // takes its recording path. RecordType.High turns recording on.
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        PreferencesUtil.setRecord(RecordType.High);
        Activity game = play(ControlsType.Buttons, "cat", "0").get();
        game.findViewById(R.id.overlay).performClick();
        countDown(game);
        assertEquals(View.VISIBLE, game.findViewById(R.id.txtRecording).getVisibility());
        answer(game, R.id.ltButtonCorrect, 0);
        Host.idle();
        // With recording on, the end of the round first shows the keep-video prompt rather than
        // going straight on.
        assertEquals(View.VISIBLE, game.findViewById(R.id.ltRecordSave).getVisibility());

        game.findViewById(R.id.imgSaveYes).performClick();
        List<Result> results = storage.getResultDAO().loadAll();
        assertEquals(1, results.size());
        // Keeping the video still saves exactly one result, but with no recording path, which is
        // the "without storage" case in the test name.
        assertEquals(null, results.get(0).getRecordingPath());
    }

    @Test
    public void aTiltGameAnswersByFacingUpOrDown() throws Exception {
        // A tilt game needs no overlay tap. A level reading plus 6000 ms is enough to get through
        // the countdown to the first word.
        Activity game = play(ControlsType.Turning, "cat|dog", "0|0").get();
        Host.tilt(0);
        Host.wait(6000);
        String first = text(game, R.id.txtWord);

        Host.tilt(9.8f);
        // A +9.8 reading counts as correct: the word view shows the correct label and the
        // background turns the correct colour. Going back to level restores the neutral colour and
        // shows the next word.
        assertEquals(game.getString(R.string.game_start_button_correct), text(game, R.id.txtWord));
        assertEquals(game.getColor(R.color.bg_correct), ((ColorDrawable) game.findViewById(R.id.ltRoot).getBackground()).getColor());
        Host.tilt(0);
        assertEquals(game.getColor(R.color.bg_neutral), ((ColorDrawable) game.findViewById(R.id.ltRoot).getBackground()).getColor());
        assertFalse(first.equals(text(game, R.id.txtWord)));
        // A -9.8 reading marks the second word wrong. 2000 ms later the round ends with both words
        // answered, and the category keeps one success.
        Host.tilt(-9.8f);
        assertEquals(game.getColor(R.color.bg_wrong), ((ColorDrawable) game.findViewById(R.id.ltRoot).getBackground()).getColor());
        Host.wait(2000);

        assertEquals(game.getString(R.string.game_result_title_allguessed), text(game, R.id.txtResultTitle));
        assertEquals(1, stored().getSuccessGuessCount());
        assertEquals(ControlsType.Turning, storage.getResultDAO().loadAll().get(0).getControlsType());
    }

    @Test
    public void coinsGoByFirstGuessAndSpeedAndNotWhileCheating() throws Exception {
        // Eleven words, with only a guessed in an earlier game.
        Activity game = play(ControlsType.Buttons, "a|b|c|d|e|f|g|h|i|j|k", "1|0|0|0|0|0|0|0|0|0|0").get();
        game.findViewById(R.id.overlay).performClick();
        countDown(game);
        for (int i = 0; i < 5; i++) {
            answer(game, R.id.ltButtonCorrect, 0);
        }
        // Five correct answers in a row bring up the cheating notice. It stays through three wrong
        // answers and clears on the fourth.
        assertEquals(View.VISIBLE, game.findViewById(R.id.txtCheating).getVisibility());
        for (int i = 0; i < 3; i++) {
            answer(game, R.id.ltButtonWrong, 0);
        }
        assertEquals(View.VISIBLE, game.findViewById(R.id.txtCheating).getVisibility());
        answer(game, R.id.ltButtonWrong, 0);
        assertEquals(View.GONE, game.findViewById(R.id.txtCheating).getVisibility());
        answer(game, R.id.ltButtonCorrect, 7000);
        answer(game, R.id.ltButtonCorrect, 12000);
        answer(game, R.id.ltButtonWrong, 0);

        // Result words come back in play order. Each of the first four correct answers earns 5
        // unless its word is a, which was already guessed before. The fifth earns nothing because
        // it made the cheating notice appear. Words 9 and 10, answered after 7 s and 12 s, earn 4
        // and 3 unless they are a.
        String[] words = storage.getResultDAO().loadAll().get(0).getWords().split("\\|");
        int expected = 0;
        for (int i = 0; i < 4; i++) {
            expected += words[i].equals("a") ? 0 : 5;
        }
        expected += words[9].equals("a") ? 0 : 4;
        expected += words[10].equals("a") ? 0 : 3;
        assertEquals(expected, PreferencesUtil.getCoins());
    }

    @Test
    public void aWordGuessedInAnEarlierGameAndMissedNowIsSavedAsMissed() throws Exception {
        // Both words were guessed in an earlier game and both are missed now. The result row
        // records 0|0, but the category keeps its count of 2.
        Activity game = play(ControlsType.Buttons, "cat|dog", "1|1").get();
        game.findViewById(R.id.overlay).performClick();
        countDown(game);
        answer(game, R.id.ltButtonWrong, 0);
        answer(game, R.id.ltButtonWrong, 0);
        Host.idle();
        assertEquals("0|0", storage.getResultDAO().loadAll().get(0).getSuccessGuess());
        assertEquals(2, stored().getSuccessGuessCount());
    }

    @Test
    public void backAsksDuringPlayAndLeavesAtOnceBefore() throws Exception {
        Activity game = play(ControlsType.Buttons, "cat|dog", "0|0").get();
        // Before the overlay tap, back ends the game at once with no dialog.
        game.onBackPressed();
        assertTrue(game.isFinishing());

        // A second game is started directly with the category id and tab extras, so it runs apart
        // from the first, finished one.
        Activity second = Host.start(new Intent(menu, GameActivity.class).putExtra("ARG_CATEGORY_ID", categoryId).putExtra("ARG_TAB_STATE", "CreateOwn")).get();
        second.findViewById(R.id.overlay).performClick();
        countDown(second);
        second.onBackPressed();
        Host.idle();
        // During play, back opens a confirm dialog. Cancel keeps the game going. After one answer,
        // back and OK end it, and no result row is saved.
        Host.tap(second, R.id.btnCancel);
        assertFalse(second.isFinishing());
        answer(second, R.id.ltButtonCorrect, 0);
        second.onBackPressed();
        Host.idle();
        Host.tap(second, R.id.btnOk);
        assertTrue(second.isFinishing());
        assertEquals(0, storage.getResultDAO().databaseSize());
    }
}
