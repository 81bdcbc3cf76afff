/*
 * Robolectric tests drive the game-selection screen reached from the main menu's play entry,
 * switching its pager to the tab under test and tapping list rows and dialog buttons. Each test
 * calls launch() first, which fills the controller, menu and storage fields that every helper
 * reads. The test then seeds categories, results or coins before play() opens a tab. Checks go
 * through the storage DAOs, PreferencesUtil coins, visible views and the intents recorded by
 * Robolectric's activity shadow. Ad unlocks finish through watchTheAd(), which pauses and resumes
 * the same controller.
 */
package talravex.jan.charades.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import talravex.jan.charades.Host;
import talravex.jan.charades.R;
import talravex.jan.charades.activities.GameActivity;
import talravex.jan.charades.activities.VideoPlayerActivity;
import talravex.jan.charades.database.Storage;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.DataUtils;
import talravex.jan.charades.utils.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectGameTest {

    /**
     * Kept, not just the activity, so that watchTheAd() can pause and resume the launched
     * activity.
     */
    private ActivityController<? extends Activity> controller;
    private Activity menu;
    private Storage storage;

    /**
     * Must run before any other helper, since they all read menu, controller or storage; seeded
     * categories use the same "en" language as the launch.
     */
    private void launch() throws Exception {
        controller = Host.launch("en");
        menu = controller.get();
        storage = Storage.getInstance(menu);
    }

    private void play(int tab) {
        // Opens the selection screen from the main menu, then picks the tab by pager index (0
        // locally stored, 1 downloadable, 2 downloaded, 4 recordings in these tests); the idle
        // call follows the page switch so tests inspect the chosen page.
        Host.tap(menu, R.id.ltPlayGame);
        ((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(tab);
        Host.idle();
    }

    /**
     * Every category built here has three words and a UUID of name + "-uuid", for example "films"
     * gives "films-uuid", which tests use to load it back; price is in coins and the success
     * guesses are generated last, once the words are set.
     */
    private static Category category(String name, CategoryDatabaseType type, int price) {
        Category category = new Category();
        category.setCategoryName(name);
        category.setCategoryUUID(name + "-uuid");
        category.setCategoryType("Animal");
        category.setLanguage("en");
        category.setCategoryDatabaseType(type);
        category.setPriceCoins(price);
        category.setWords("cat|dog|owl");
        category.generateSuccessGuess();
        return category;
    }

    private View page(Class<? extends androidx.fragment.app.Fragment> type) {
        // getView() is null until the fragment's view exists, so later findViewById calls would
        // throw.
        return Host.find(menu, type).getView();
    }

    private View row(Class<? extends androidx.fragment.app.Fragment> type, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so calling
        // this before the list's layout throws NullPointerException.
        return ((RecyclerView) page(type).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String startedGameTab() {
        // Robolectric removes the intent it returns here, so each call checks the next launch; the
        // tab extra read below is, for example, "Categories" or "Downloaded".
        Intent game = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        return game.getStringExtra("ARG_TAB_STATE");
    }

    /** The rewarded ad's own screen covers the app and closes again. */
    private void watchTheAd() {
        Host.idle();
        // The coin and unlock assertions after each call rely on the menu resuming here.
        controller.pause().resume();
        Host.idle();
    }

    @Test
    public void tabsRecolourAndTheCoinsCounterOpensBuyCoins() throws Exception {
        launch();
        PreferencesUtil.addCoins(42);
        play(1);
        TabLayout tabs = menu.findViewById(R.id.ltTab);
        // Five tabs, index 1 being the downloadable list.
        assertEquals(5, tabs.getTabCount());
        TextView second = tabs.getTabAt(1).getCustomView().findViewById(R.id.txtTab);
        assertEquals(menu.getString(R.string.selectgame_downloadable), second.getText().toString());
        assertEquals(menu.getColor(R.color.tab_txt_selected), second.getCurrentTextColor());
        ((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(4);
        Host.idle();
        assertEquals(menu.getColor(R.color.tab_txt_unselected), second.getCurrentTextColor());

        assertEquals("42", ((TextView) menu.findViewById(R.id.txtCoins)).getText().toString());
        // The coins counter is looked up inside FragmentSelectGame's own view; back returns to it,
        // and its close button leads to the main menu.
        Host.tap(Host.find(menu, FragmentSelectGame.class).getView(), R.id.ltCoins);
        assertEquals("FragmentBuyCoins", Host.top(menu).getClass().getSimpleName());
        menu.onBackPressed();
        Host.idle();
        Host.tap(Host.find(menu, FragmentSelectGame.class).getView(), R.id.imgClose);
        assertEquals("FragmentMainMenu", Host.top(menu).getClass().getSimpleName());
    }

    @Test
    public void categoriesOfferTheTutorialThenPlayAndALockedOneUnlocksByAnAd() throws Exception {
        launch();
        storage.getCategoryDAO().save(category("animals", CategoryDatabaseType.Local, 0));
        storage.getCategoryDAO().save(category("films", CategoryDatabaseType.Local, 0));
        play(0);
        // "0/3": none of the three words from category() guessed yet.
        assertTrue(Host.visibleTexts(page(FragmentSelectGameCategories.class)).contains("0/3 " + menu.getString(R.string.categories_item_words)));

        row(FragmentSelectGameCategories.class, 0).findViewById(R.id.delimiter).performClick();
        Host.idle();
        // Declining the tutorial still records it as visited and starts the game.
        Host.tap(menu, R.id.btnCancel);
        assertTrue(PreferencesUtil.hasVisitTutorial());
        assertEquals("Categories", startedGameTab());
        // Starting a game marks the category as played in storage.
        assertTrue(storage.getCategoryDAO().loadByCategoryUUID("animals-uuid").wasPlayed());

        // The game comes back, the list refreshes, and a tap lands before its next layout.
        View films = row(FragmentSelectGameCategories.class, 1);
        // GameActivity's result is delivered and the list refreshes; the click on the row view
        // captured before the refresh must not throw, and the locked dialog is checked only after
        // the fresh row at position 1 is tapped.
        shadowOf(menu).receiveResult(new Intent(menu, GameActivity.class), Activity.RESULT_OK, new Intent().putExtra("RESULT_GAME_TAB", "Categories"));
        films.findViewById(R.id.delimiter).performClick();
        Host.idle();
        row(FragmentSelectGameCategories.class, 1).findViewById(R.id.delimiter).performClick();
        Host.idle();
        // films is locked even at price 0, while animals at position 0 was not.
        assertEquals(menu.getString(R.string.dialog_locked_title), ((TextView) Host.screen(menu).findViewById(R.id.txtTitle)).getText().toString());
        Host.tap(menu, R.id.btnOk);
        watchTheAd();
        // The ad reward is 30 coins; this test starts from 0.
        assertEquals(30, PreferencesUtil.getCoins());
        assertTrue(storage.getCategoryDAO().loadByCategoryUUID("films-uuid").isUnlocked());
        assertEquals("Categories", startedGameTab());
    }

    @Test
    public void theServerBackedTabsEndInNoDataWithTheHiddenAddress() throws Exception {
        launch();
        play(0);
        // Both server-backed pages show the no-data status and a refresh button once their calls
        // have failed.
        Host.wait(500);
        View categories = page(FragmentSelectGameCategories.class);
        assertEquals(menu.getString(R.string.status_nodata), ((TextView) categories.findViewById(R.id.txtProgress)).getText().toString());
        assertEquals(View.VISIBLE, categories.findViewById(R.id.btnRefresh).getVisibility());
        View toDownload = page(FragmentSelectGameToDownload.class);
        assertEquals(menu.getString(R.string.status_nodata), ((TextView) toDownload.findViewById(R.id.txtProgress)).getText().toString());

        // A null active network makes ConnectivityManager report no connection, so refresh shows a
        // toast and the no-internet status instead.
        shadowOf(menu.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        Host.tap(categories, R.id.btnRefresh);
        assertEquals(menu.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(menu.getString(R.string.status_nointernet), ((TextView) categories.findViewById(R.id.txtProgress)).getText().toString());
    }

    @Test
    public void aListedCategoryIsBoughtWithCoinsOrUnlockedByAnAd() throws Exception {
        launch();
        // Set directly on DataUtils so the downloadable list shows these two without any network
        // call.
        DataUtils.downloadedCategories = new Category[]{category("films", CategoryDatabaseType.Downloaded, 20), category("songs", CategoryDatabaseType.Downloaded, 500)};
        PreferencesUtil.addCoins(50);
        play(1);
        ViewPager pager = menu.findViewById(R.id.viewPager);

        row(FragmentSelectGameToDownload.class, 0).findViewById(R.id.delimiter).performClick();
        Host.idle();
        // 50 coins minus the price of 20 leaves 30, and the bought category is saved.
        assertEquals(30, PreferencesUtil.getCoins());
        assertTrue(storage.getCategoryDAO().hasByCategoryUUID("films-uuid"));
        // A purchase moves the pager to index 2, the downloaded tab.
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(1);
        Host.idle();
        // films has left the list, so position 0 now holds songs, whose 500 coins cost more than
        // the 30 left; the dialog offers an ad instead.
        row(FragmentSelectGameToDownload.class, 0).findViewById(R.id.delimiter).performClick();
        Host.idle();
        Host.tap(menu, R.id.btnOk);
        watchTheAd();
        // 30 left after the purchase plus the 30-coin ad reward.
        assertEquals(30 + 30, PreferencesUtil.getCoins());
        assertTrue(storage.getCategoryDAO().hasByCategoryUUID("songs-uuid"));
        assertEquals(menu.getString(R.string.status_nomoredata),
                ((TextView) page(FragmentSelectGameToDownload.class).findViewById(R.id.txtProgress)).getText().toString());
        // Both categories are now stored as Downloaded for "en".
        assertEquals(2, storage.getCategoryDAO().countByDatabaseType(CategoryDatabaseType.Downloaded, "en"));
    }

    @Test
    public void downloadedCategoriesPlayAndDeleteAfterAsking() throws Exception {
        launch();
        storage.getCategoryDAO().save(category("films", CategoryDatabaseType.Downloaded, 0));
        play(2);
        // Playing starts GameActivity with the "Downloaded" tab state and marks the category
        // played.
        row(FragmentSelectGameDownloaded.class, 0).findViewById(R.id.fabBtnPlay).performClick();
        Host.idle();
        assertEquals("Downloaded", startedGameTab());
        assertTrue(storage.getCategoryDAO().loadByCategoryUUID("films-uuid").wasPlayed());

        row(FragmentSelectGameDownloaded.class, 0).findViewById(R.id.fabBtnDelete).performClick();
        Host.idle();
        // Cancel keeps the category; only OK in the second dialog deletes it, after which the
        // empty layout shows.
        Host.tap(menu, R.id.btnCancel);
        assertTrue(storage.getCategoryDAO().hasByCategoryUUID("films-uuid"));
        row(FragmentSelectGameDownloaded.class, 0).findViewById(R.id.fabBtnDelete).performClick();
        Host.idle();
        Host.tap(menu, R.id.btnOk);
        assertFalse(storage.getCategoryDAO().hasByCategoryUUID("films-uuid"));
        assertEquals(View.VISIBLE, page(FragmentSelectGameDownloaded.class).findViewById(R.id.ltEmpty).getVisibility());
    }

    @Test
    public void recordingsListResultsWithAFileAndOpenThePlayer() throws Exception {
        launch();
        // A real temporary file, so one result points to a path that exists; the other has no
        // path.
        File video = File.createTempFile("recording", ".mp4");
        for (String path : new String[]{video.getAbsolutePath(), null}) {
            Result result = new Result();
            result.setLanguage("en");
            result.setCategoryName("animals");
            result.setControlsType(ControlsType.Buttons);
            result.setRecordingPath(path);
            storage.getResultDAO().save(result);
        }
        play(4);
        RecyclerView list = page(FragmentSelectGameRecordings.class).findViewById(R.id.recyclerView);
        // Only the result whose recording file is set appears; the null-path one is left out.
        assertEquals(1, list.getAdapter().getItemCount());
        row(FragmentSelectGameRecordings.class, 0).findViewById(R.id.delimiter).performClick();
        Intent player = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
    }
}
