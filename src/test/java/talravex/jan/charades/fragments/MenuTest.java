/*
 * Drives the menu activity through the Host helpers, which launch it with a language, tap views by
 * id and report the top fragment or current screen. The tests cover back navigation between menu
 * levels, the external intents sent by settings rows, the one-time rate and stats bonuses,
 * customisation values that survive a restart, recording permissions, the reset dialog, changing
 * language, the how-to-play pager and the credits links. topName, nextStarted and text are small
 * readers over the Host and Robolectric shadows that the assertions share.
 */
package talravex.jan.charades.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import talravex.jan.charades.Host;
import talravex.jan.charades.R;
import talravex.jan.charades.activities.MenuActivity;
import talravex.jan.charades.database.Storage;
import talravex.jan.charades.enums.BonusTime;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.enums.GraphicsType;
import talravex.jan.charades.enums.RecordType;
import talravex.jan.charades.enums.RoundTime;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.DateUtils;
import talravex.jan.charades.utils.FileUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.views.TouchableSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Fragments are compared by simple class name, so assertions use strings like
     * "FragmentMainMenu".
     */
    private static String topName(Activity activity) {
        return Host.top(activity).getClass().getSimpleName();
    }

    /**
     * Robolectric removes the intent it returns, so two calls in a row give two different
     * launches, and a check consumes the launch it reads.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads from Host.screen, the currently shown screen, so the same id can resolve to different
     * views after navigation.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) Host.screen(activity).findViewById(id)).getText().toString();
    }

    @Test
    public void mainMenuOpensItsScreensAndBackWalksUpTheLevels() throws Exception {
        ActivityController<? extends Activity> controller = Host.launch("en");
        Activity menu = controller.get();
        Host.tap(menu, R.id.ltPlayGame);
        assertEquals("FragmentSelectGame", topName(menu));
        menu.onBackPressed();
        Host.idle();
        assertEquals("FragmentMainMenu", topName(menu));

        // Settings, customisation and stats are layouts inside the main menu that are switched
        // visible. Back goes up one level: from customisation to settings, and from stats through
        // settings to the main layout.
        Host.tap(menu, R.id.ltSettings);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ltMenuSettings).getVisibility());
        Host.tap(menu, R.id.ltCustomization);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ltMenuCustomization).getVisibility());
        menu.onBackPressed();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ltMenuSettings).getVisibility());
        Host.tap(menu, R.id.ltStats);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ltMenuStats).getVisibility());
        menu.onBackPressed();
        menu.onBackPressed();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ltMenuMain).getVisibility());
        assertFalse(menu.isFinishing());
        // Back on the main layout finishes the activity.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());

        Activity again = Host.launch("en").get();
        // A second launch checks that the Quit row finishes the activity as well.
        Host.tap(again, R.id.ltQuitGame);
        assertTrue(again.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndPages() throws Exception {
        Activity menu = Host.launch("en").get();
        Host.tap(menu, R.id.ltSettings);
        Host.tap(menu, R.id.ltHow);
        assertEquals("FragmentHowToPlay", topName(menu));
        menu.onBackPressed();
        Host.tap(menu, R.id.ltAbout);
        assertEquals("FragmentAbout", topName(menu));
        menu.onBackPressed();

        Host.tap(menu, R.id.ltMoreGames);
        assertTrue(nextStarted(menu).getData().toString().startsWith("market://"));
        Host.tap(menu, R.id.ltMoreApps);
        assertEquals(Intent.ACTION_VIEW, nextStarted(menu).getAction());
    }

    @Test
    public void rateBonusIsPaidOnceAndTheWebPageOpensWhenNoStoreApp() throws Exception {
        Activity menu = Host.launch("en").get();
        // With checkActivities on, a start succeeds only if some activity resolves it. Only a
        // browser is registered, for the https store page, so the rate flow opens the web page.
        shadowOf(menu.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=talravex.jan.charades"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);

        Host.tap(menu, R.id.ltSettings);
        // The coin badge on Settings marks the unclaimed rate bonus. Rating pays 100 and hides the
        // badge, and a second rating leaves the coins at 100.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ltCoins).getVisibility());
        Host.tap(menu, R.id.ltRate);
        assertEquals(100, PreferencesUtil.getCoins());
        assertEquals(web.getData(), nextStarted(menu).getData());
        assertEquals(View.GONE, menu.findViewById(R.id.ltCoins).getVisibility());

        Host.tap(menu, R.id.ltRate);
        assertEquals(100, PreferencesUtil.getCoins());
    }

    @Test
    public void customizationRowsCycleAndKeepTheirValueAfterARestart() throws Exception {
        Activity menu = Host.launch("en").get();
        Host.tap(menu, R.id.ltSettings);
        Host.tap(menu, R.id.ltCustomization);
        // Each row is tapped once: round moves from Seconds_90 to its next value, bonus moves from
        // Seconds_0, controls become Buttons, and sound and vibration turn off.
        Host.tap(menu, R.id.ltRound);
        Host.tap(menu, R.id.ltBonus);
        Host.tap(menu, R.id.ltControls);
        Host.tap(menu, R.id.ltSound);
        Host.tap(menu, R.id.ltVibration);
        // Graphics is tapped three times in all: the first tap hides the particle view, the second
        // shows it, and the third leaves Low with the view hidden.
        Host.tap(menu, R.id.ltGraphics);
        assertEquals(menu.getString(R.string.controls_buttons), text(menu, R.id.txtControls));
        assertEquals(View.GONE, menu.findViewById(R.id.particleView).getVisibility());
        Host.tap(menu, R.id.ltGraphics);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.particleView).getVisibility());
        Host.tap(menu, R.id.ltGraphics);

        // A new MenuActivity shows whether the stored values are read back and applied to the
        // views rather than only held in memory.
        Activity restarted = Host.start(new Intent(menu, MenuActivity.class)).get();
        assertEquals(RoundTime.getNext(RoundTime.Seconds_90), PreferencesUtil.getRoundTime());
        assertEquals(BonusTime.getNext(BonusTime.Seconds_0), PreferencesUtil.getBonusTime());
        assertEquals(ControlsType.Buttons, PreferencesUtil.getControls());
        assertFalse(PreferencesUtil.isSoundEnabled());
        assertFalse(PreferencesUtil.isVibrationEnabled());
        assertEquals(GraphicsType.Low, PreferencesUtil.getGraphics());
        assertEquals(View.GONE, restarted.findViewById(R.id.particleView).getVisibility());
        assertEquals(restarted.getString(PreferencesUtil.getRoundTime().getNameId()), text(restarted, R.id.txtRound));
    }

    @Test
    public void recordingAsksForPermissionsAndChangesOnlyOnceGranted() throws Exception {
        Activity menu = Host.launch("en").get();
        Host.tap(menu, R.id.ltSettings);
        Host.tap(menu, R.id.ltCustomization);
        // Without camera permission the tap only asks for permissions, and the record setting
        // stays Off.
        Host.tap(menu, R.id.ltRecord);
        assertEquals(RecordType.Off, PreferencesUtil.getRecord());
        String[] asked = shadowOf(menu).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));

        shadowOf(menu.getApplication()).grantPermissions(asked);
        // An int array starts filled with zeros, and zero is PackageManager.PERMISSION_GRANTED, so
        // this reports every requested permission as granted.
        menu.onRequestPermissionsResult(70, asked, new int[asked.length]);
        Host.idle();
        // After the grant, the record setting moves one step, and the next tap moves it again
        // without asking.
        assertEquals(RecordType.getNext(RecordType.Off), PreferencesUtil.getRecord());
        Host.tap(menu, R.id.ltRecord);
        assertEquals(RecordType.getNext(RecordType.getNext(RecordType.Off)), PreferencesUtil.getRecord());
    }

    @Test
    public void statsRowsNeedResultsAndPayTheirBonusOnce() throws Exception {
        Activity menu = Host.launch("en").get();
        Host.tap(menu, R.id.ltSettings);
        Host.tap(menu, R.id.ltStats);
        Host.tap(menu, R.id.ltStatsPreview);
        // With no results, the preview shows a toast and the main menu stays on top.
        assertEquals(menu.getString(R.string.stats_nodata), ShadowToast.getTextOfLatestToast());
        assertEquals("FragmentMainMenu", topName(menu));

        Host.tap(menu, R.id.ltStatsLeader);
        assertEquals("games.LEADERBOARDS", nextStarted(menu).getAction());
        Host.tap(menu, R.id.ltStatsAwards);
        assertEquals("games.ACHIEVEMENTS", nextStarted(menu).getAction());
        Host.tap(menu, R.id.ltStatsLeader);
        Host.tap(menu, R.id.ltStatsAwards);
        // Both rows are tapped twice but the total is 200, because each one pays its bonus only on
        // its first use.
        assertEquals(200, PreferencesUtil.getCoins());

        Result result = new Result();
        result.setLanguage("en");
        result.setControlsType(ControlsType.Buttons);
        result.setWords("cat");
        result.setSuccessGuess("1");
        result.setCreatedAt(DateUtils.generateCreated());
        // One stored English result is enough for the preview to open the statistics screen.
        Storage.getInstance(menu).getResultDAO().save(result);
        Host.tap(menu, R.id.ltStatsPreview);
        assertEquals("FragmentStatistics", topName(menu));
    }

    @Test
    public void resetAsksThenWipesCountersOfEveryLanguageButKeepsTheSettings() throws Exception {
        Activity menu = Host.launch("en").get();
        // Coins are kept per language: 50 in en, and 30 added after switching to ru, before
        // switching back.
        PreferencesUtil.addCoins(50);
        PreferencesUtil.setCorrectWords(7);
        PreferencesUtil.setLanguage("ru");
        PreferencesUtil.addCoins(30);
        PreferencesUtil.setLanguage("en");
        PreferencesUtil.setRoundTime(RoundTime.Seconds_150);
        PreferencesUtil.setAuthor("Ann");
        Storage storage = Storage.getInstance(menu);
        Category category = new Category();
        category.setCategoryName("zoo");
        category.setWords("cat");
        category.setCategoryDatabaseType(CategoryDatabaseType.MyCreated);
        storage.getCategoryDAO().save(category);
        // A real recording file is created so the reset's deletion of recordings can be checked.
        File video = FileUtils.generateVideoPath(menu);
        assertTrue(video.createNewFile());

        Host.tap(menu, R.id.ltSettings);
        Host.tap(menu, R.id.ltReset);
        assertEquals(menu.getString(R.string.dialog_deleteall_title), text(menu, R.id.txtTitle));
        // Cancel leaves everything as it was, with the coins still at 50.
        Host.tap(menu, R.id.btnCancel);
        assertEquals(50, PreferencesUtil.getCoins());

        Host.tap(menu, R.id.ltReset);
        Host.tap(menu, R.id.btnOk);
        assertEquals(menu.getString(R.string.dialog_delete_success), ShadowToast.getTextOfLatestToast());
        // OK clears coins in both languages, the correct-word count, the author, the stored
        // categories and the recording, while the round time stays Seconds_150.
        assertEquals(0, PreferencesUtil.getCoins());
        assertEquals(0, PreferencesUtil.getCorrectWords());
        PreferencesUtil.setLanguage("ru");
        assertEquals(0, PreferencesUtil.getCoins());
        PreferencesUtil.setLanguage("en");
        assertEquals(RoundTime.Seconds_150, PreferencesUtil.getRoundTime());
        assertEquals("", PreferencesUtil.getAuthor());
        assertEquals(0, storage.getCategoryDAO().databaseSize());
        assertFalse(video.exists());
    }

    @Test
    public void languageFromSettingsClosesOnTheSameAndRestartsOnAnother() throws Exception {
        Activity menu = Host.launch("en").get();
        Host.tap(menu, R.id.ltSettings);
        Host.tap(menu, R.id.ltLanguage);
        assertEquals("FragmentSelectLanguage", topName(menu));
        // The close icon is shown when the language screen is opened from settings. Confirming the
        // current language returns to the main menu without finishing.
        assertEquals(View.VISIBLE, Host.screen(menu).findViewById(R.id.imgClose).getVisibility());
        Host.tap(menu, R.id.fabBtn);
        assertEquals("FragmentMainMenu", topName(menu));
        assertFalse(menu.isFinishing());

        Host.tap(menu, R.id.ltLanguage);
        RecyclerView list = Host.screen(menu).findViewById(R.id.recyclerView);
        // The third entry of the list, which the assertion below expects to be sk.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.tap(menu, R.id.fabBtn);
        // Choosing a different language finishes the activity and starts a new MenuActivity.
        assertTrue(menu.isFinishing());
        assertEquals("sk", PreferencesUtil.getLanguage());
        assertEquals(MenuActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
    }

    @Test
    public void howToPlayShowsTheSlidesAndTiltingSwapsTheDemo() throws Exception {
        Activity menu = Host.launch("en").get();
        Host.tap(menu, R.id.ltSettings);
        Host.tap(menu, R.id.ltHow);
        View screen = Host.screen(menu);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The pager has one more page than there are slide titles.
        assertEquals(menu.getResources().getStringArray(R.array.howtoplay_title_array).length + 1, pager.getAdapter().getCount());
        // Jumps to page index 3 with no smooth scroll, so the page is in place once the looper
        // idles.
        pager.setCurrentItem(3, false);
        Host.idle();

        Host.tilt(9.8f);
        java.util.List<Integer> images = new java.util.ArrayList<>();
        // ViewPager keeps neighbouring pages attached, so the images of every attached page are
        // collected.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.imgIcon);
            if (image != null) {
                images.add(shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        // Tilting switches the demo to the "yes" image and the root background to the bg_correct
        // colour.
        assertTrue(images.contains(R.drawable.howtoplay_4_yes));
        assertEquals(menu.getColor(R.color.bg_correct), ((android.graphics.drawable.ColorDrawable) screen.findViewById(R.id.ltRoot).getBackground()).getColor());

        Host.tap(menu, R.id.txtDone);
        assertEquals("FragmentMainMenu", topName(menu));
    }

    @Test
    public void aboutListsTheCreditsAndALinkOpensItsAddress() throws Exception {
        Activity menu = Host.launch("en").get();
        Host.tap(menu, R.id.ltSettings);
        Host.tap(menu, R.id.ltAbout);
        RecyclerView credits = Host.screen(menu).findViewById(R.id.recyclerView);
        assertTrue(credits.getAdapter().getItemCount() > 50);
        // The list has more than 50 rows, so it is scrolled to row 8, which puts the author row on
        // screen.
        credits.scrollToPosition(8);
        Host.idle();
        assertTrue(Host.visibleTexts(credits).contains(menu.getString(R.string.author)));
        TouchableSpan link = null;
        // The first TouchableSpan in an attached credit line is used; clicking it opens an https
        // address with ACTION_VIEW.
        for (int i = 0; i < credits.getChildCount() && link == null; i++) {
            TextView line = credits.getChildAt(i).findViewById(R.id.txtCredits);
            if (line != null && line.getText() instanceof Spanned) {
                TouchableSpan[] spans = ((Spanned) line.getText()).getSpans(0, line.length(), TouchableSpan.class);
                link = spans.length > 0 ? spans[0] : null;
            }
        }
        link.onClick(credits);
        Intent opened = nextStarted(menu);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getData().toString().startsWith("https://"));
    }
}
