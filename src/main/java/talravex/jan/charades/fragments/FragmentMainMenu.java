/*
 * The main menu screen of a charades game shows one of four scroll panels at a time (main,
 * settings, customization, stats) and records which one is visible in menuState. onCreateView
 * binds the views, attaches click handlers and fills the setting labels from PreferencesUtil. It
 * then waits for the first layout pass before revealing the main panel and starting the typed
 * title and description. Setting rows step an enum stored in PreferencesUtil to its next value,
 * report it to analytics and slide the label out and back in. The rate, achievements and
 * leaderboard rows pay a one-time 100 coin bonus, and canGoBack lets the host step back one panel
 * level.
 */
package talravex.jan.charades.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dragankrstic.autotypetextview.AutoTypeTextView;

import java.util.Random;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.AppState;
import talravex.jan.charades.enums.BonusTime;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.enums.GraphicsType;
import talravex.jan.charades.enums.MenuState;
import talravex.jan.charades.enums.RecordType;
import talravex.jan.charades.enums.RoundTime;
import talravex.jan.charades.enums.SoundType;
import talravex.jan.charades.enums.VibrationType;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.utils.AnalyticsUtils;
import talravex.jan.charades.utils.Const;
import talravex.jan.charades.utils.DataUtils;
import talravex.jan.charades.utils.DialogUtils;
import talravex.jan.charades.utils.FileUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.views.CustomTextView;

public class FragmentMainMenu extends BaseFragment implements View.OnClickListener {

    /**
     * Clickable rows; the ones registered in setListeners route their taps into onClick, which
     * dispatches on the view id.
     */
    private RelativeLayout        ltPlayGame, ltSettings, ltQuitGame, ltAbout,
                                  ltRound, ltBonus, ltControls, ltVibration, ltCustomization, ltHow, ltRate, ltMoreGames, ltMoreApps, ltStats,
                                  ltStatsPreview, ltStatsLeader, ltStatsAwards, ltStatsClose, ltCustomizationClose,
                                  ltSound, ltRecord, ltLanguage, ltSettingsClose, ltReset, ltGraphics;
    /**
     * Badge containers that updateCoins fades out once the matching bonus has been claimed.
     */
    private FrameLayout           ltCoins, ltAchiev, ltLeader;
    private LinearLayout          ltMore, ltMoreCustomization;
    private AutoTypeTextView      txtTitle, txtDesc;
    private CustomTextView        txtRound, txtBonus, txtControls, txtSound, txtVibration, txtRecord, txtGraphics;
    /**
     * The four panels; the display* methods keep exactly one of them VISIBLE and the other three
     * GONE.
     */
    private ScrollView            ltMenuMain, ltMenuSettings, ltMenuCustomization, ltMenuStats;
    private PulsatorLayout        pulsatorCoins, pulsatorAchiev, pulsatorLeader;

    /**
     * Which panel is showing, so canGoBack knows where to go; starts at MainMenu to match the
     * panel animate reveals first.
     */
    private MenuState             menuState = MenuState.MainMenu;
    /**
     * Filled from the menu_row_height dimension and used only as the slide distance in switchView,
     * which moves half of it each way; at 80 px a label slides out to -40 and comes back from +40.
     */
    private int                   width;
    /**
     * Loaded in setAnimatedDesc and sampled by setDescText each time the description is retyped.
     */
    private String[]              arrayDesc;
    private final Random          randomGenerator = new Random();

    public static FragmentMainMenu newInstance() {
        return new FragmentMainMenu();
    }

    /**
     * The order matters: findViews must run first because setListeners, updateData and animate all
     * dereference the fields it assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_menu_main, container, false);
        findViews();
        setListeners();
        updateData();
        // Only registers a layout listener; the panel itself appears after the first layout pass.
        animate();
        return view;
    }

    /**
     * Returns false only on the main panel, leaving the back press to the host; otherwise it moves
     * up one level without row animation and reports the press as handled.
     */
    public boolean canGoBack() {

        if (menuState == MenuState.MainMenu) {
            return false;
        } else if (menuState == MenuState.Settings) {
            displayMenu(false);
            return true;
        } else if (menuState == MenuState.Customization || menuState == MenuState.Stats) {
            displaySettings(false);
            return true;
        }

        // Any other state is still reported as handled even though no panel changes.
        return true;
    }

    //region OVERRIDES RESPONSES
    @Override
    public void onClick(View v) {

        // Each branch calls playBtnPress before acting, so every handled tap gives the same press
        // feedback.
        if (v.getId() == R.id.ltPlayGame)          { playBtnPress(); startFragment(AppState.SelectGame, true); }
        else if (v.getId() == R.id.ltSettings)     { playBtnPress(); displaySettings(true); }
        else if (v.getId() == R.id.ltCustomization){ playBtnPress(); displayCustomization(); }
        else if (v.getId() == R.id.ltSettingsClose){ playBtnPress(); displayMenu(false); }
        else if (v.getId() == R.id.ltCustomizationClose || v.getId() == R.id.ltStatsClose) {playBtnPress(); displaySettings(false);}
        else if (v.getId() == R.id.ltStats)        { playBtnPress(); displayStats(); }
        else if (v.getId() == R.id.ltStatsPreview) {
            playBtnPress();

            // The statistics screen opens only if at least one result is stored for the current
            // language; otherwise an info message explains there is no data.
            if (storage.getResultDAO().countByLanguage(PreferencesUtil.getLanguage()) > 0)
                startFragment(AppState.Statistics, true);
            else
                displayInfo(R.string.stats_nodata);

        }
        else if (v.getId() == R.id.ltStatsLeader)      {
            playBtnPress();
            // The flag is set before the coins are added, so a second tap finds hasLeaderboards
            // true and pays nothing; updateCoins then hides the leaderboard badge.
            if (!PreferencesUtil.hasLeaderboards()) {
                PreferencesUtil.setLeaderboards(true);
                displayInfo(String.format(getString(R.string.bonus_points), 100));
                PreferencesUtil.addCoins(100);
                updateCoins();
            }
            actionStatsLeaderboards();
        }
        else if (v.getId() == R.id.ltStatsAwards)      {
            playBtnPress();
            // Same one-time 100 coin rule as the leaderboard row, keyed on the achievements flag.
            if (!PreferencesUtil.hasAchievements()) {
                PreferencesUtil.setAchievements(true);
                displayInfo(String.format(getString(R.string.bonus_points), 100));
                PreferencesUtil.addCoins(100);
                updateCoins();
            }
            actionStatsAchievements();
        }
        else if (v.getId() == R.id.ltAbout)        { playBtnPress(); startFragment(AppState.About, true); }
        else if (v.getId() == R.id.ltRound)        { playBtnPress(); switchRoundTime(); }
        else if (v.getId() == R.id.ltBonus)        { playBtnPress(); switchBonusTime(); }
        else if (v.getId() == R.id.ltSound)        { playBtnPress(); switchSound(); }
        else if (v.getId() == R.id.ltVibration)    { playBtnPress(); switchVibration(); }
        else if (v.getId() == R.id.ltRecord)       { playBtnPress(); if (hasRecordPermission(true)) switchRecord(); }
        else if (v.getId() == R.id.ltControls)     { playBtnPress(); switchControls(); }
        else if (v.getId() == R.id.ltGraphics)     { playBtnPress(); switchGraphics(); updateGraphics(); }
        else if (v.getId() == R.id.ltRate)         {
            playBtnPress();
            // One-time 100 coin reward for the rate row; the store page opens on every tap,
            // whether or not the bonus was paid.
            if (!PreferencesUtil.hasRate()) {
                PreferencesUtil.setRate(true);
                displayInfo(String.format(getString(R.string.bonus_points), 100));
                PreferencesUtil.addCoins(100);
                updateCoins();
            }
            visitUrl(Const.rateUrlOriginal(requireContext()), Const.rateUrlBackup(requireContext()));
        }
        else if (v.getId() == R.id.ltReset)        {
            playBtnPress();
            // Nothing is deleted unless the user confirms; onNo leaves all data untouched.
            DialogUtils.displayDeleteAll(getChildFragmentManager(), new DialogListener() {
                @Override
                public void onYes() {
                    // Clears preferences, both database tables, the in-memory category list in
                    // DataUtils and the video directory, then redraws the labels and badges from
                    // the reset state.
                    PreferencesUtil.resetData(requireContext());
                    storage.getCategoryDAO().deleteAllRows();
                    storage.getResultDAO().deleteAllRows();
                    DataUtils.downloadedCategories = null;
                    FileUtils.clearVideoDirectory(getContext());
                    updateData();
                    updateCoins();
                    displayInfo(R.string.dialog_delete_success);
                }

                @Override
                public void onNo() {

                }
            });
        }
        else if (v.getId() == R.id.ltLanguage)     {
            playBtnPress();
            // Unlike the other navigation rows, this passes an extra third true argument to
            // startFragment.
            startFragment(AppState.SelectLanguage, true, true);
        }
        else if (v.getId() == R.id.ltMoreApps)     {
            playBtnPress();
            // Records the visit before leaving the app, so it is saved even if neither URL can be
            // opened.
            PreferencesUtil.setVisitOtherApps(true);
            // The market: link targets the store app; the https link is the fallback when no app
            // handles that scheme.
            visitUrl("market://details?id=Sample+Developer", "https://play.google.com/store/apps/developer?id=Sample+Developer");
        }
        else if (v.getId() == R.id.ltMoreGames)    {
            playBtnPress();
            PreferencesUtil.setVisitOtherApps(true);
            visitUrl("market://details?id=Example+Studio", "https://play.google.com/store/apps/developer?id=Example+Studio");
        }
        else if (v.getId() == R.id.ltHow)          { playBtnPress(); startFragment(AppState.HowToPlay, true); }
        else if (v.getId() == R.id.ltQuitGame)     {
            playBtnPress();
            closeApp();
        }
    }
    //endregion

    public void letsStart() {
        startFragment(AppState.SelectGame, true);
    }

    /**
     * Called by every panel except the main one, which calls showTitle instead.
     */
    public void hideTitle() {
        this.txtTitle.setVisibility(View.GONE);
        this.txtDesc.setVisibility(View.GONE);
    }

    public void showTitle() {
        this.txtTitle.setVisibility(View.VISIBLE);
        this.txtDesc.setVisibility(View.VISIBLE);
    }

    private void animate() {

        // Row animations need measured views, so the reveal waits for the first global layout; the
        // listener removes itself because global layout fires again on every later layout change.
        ltRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ltRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        displayMenu(true);
                        // The description loop is started only after the panel and title are
                        // running.
                        txtTitle.H(getString(R.string.appname_title), 2);
                        setAnimatedDesc();
                    }
                });
    }

    /**
     * Always animates its rows, because it is reached only forward from settings; back navigation
     * never returns to it.
     */
    private void displayCustomization() {

        this.menuState = MenuState.Customization;
        hideTitle();
        ltMenuMain.setVisibility(View.GONE);
        ltMenuSettings.setVisibility(View.GONE);
        ltMenuStats.setVisibility(View.GONE);
        ltMenuCustomization.setVisibility(View.VISIBLE);
        generateBg();

        // Rows are passed in the order they should appear, ending with the close row.
        animateMenuRows(ltRound, ltBonus, ltControls, ltSound, ltVibration, ltGraphics, ltRecord, ltMoreCustomization, ltCustomizationClose);
    }

    private void displayMenu(boolean animate) {

        this.menuState = MenuState.MainMenu;
        showTitle();
        ltMenuMain.setVisibility(View.VISIBLE);
        ltMenuSettings.setVisibility(View.GONE);
        ltMenuStats.setVisibility(View.GONE);
        ltMenuCustomization.setVisibility(View.GONE);
        generateBg();
        // Rows animate only on first entry from animate; returning from settings passes false and
        // the rows appear at once.
        if (animate)
            animateMenuRows(ltPlayGame, ltSettings, ltQuitGame);
    }

    /**
     * Called with true from the Settings row and with false when coming back from customization or
     * stats.
     */
    private void displaySettings(boolean animate) {

        this.menuState = MenuState.Settings;
        hideTitle();
        ltMenuMain.setVisibility(View.GONE);
        ltMenuSettings.setVisibility(View.VISIBLE);
        ltMenuStats.setVisibility(View.GONE);
        ltMenuCustomization.setVisibility(View.GONE);
        generateBg();
        if (animate)
            animateMenuRows(ltHow, ltRate, ltStats, ltCustomization, ltAbout, ltMore, ltSettingsClose);
    }

    /**
     * Like customization, stats is reached only forward, so its rows always animate.
     */
    private void displayStats() {

        this.menuState = MenuState.Stats;
        hideTitle();
        ltMenuMain.setVisibility(View.GONE);
        ltMenuSettings.setVisibility(View.GONE);
        ltMenuCustomization.setVisibility(View.GONE);
        ltMenuStats.setVisibility(View.VISIBLE);
        generateBg();

        animateMenuRows(ltStatsPreview, ltStatsLeader, ltStatsAwards, ltStatsClose);
    }

    /**
     * Assigns ltRoot, inherited from BaseFragment, which animate later needs for its layout
     * listener.
     */
    private void findViews() {

        this.width = getResources().getDimensionPixelSize(R.dimen.menu_row_height);
        this.ltRoot = view.findViewById(R.id.ltRoot);
        this.ltMenuMain = view.findViewById(R.id.ltMenuMain);
        this.ltMenuSettings = view.findViewById(R.id.ltMenuSettings);
        this.ltMenuCustomization = view.findViewById(R.id.ltMenuCustomization);
        this.ltMenuStats = view.findViewById(R.id.ltMenuStats);
        this.txtRound = view.findViewById(R.id.txtRound);
        this.txtBonus = view.findViewById(R.id.txtBonus);
        this.txtVibration = view.findViewById(R.id.txtVibration);
        this.txtSound = view.findViewById(R.id.txtSound);
        this.txtControls = view.findViewById(R.id.txtControls);
        this.txtGraphics = view.findViewById(R.id.txtGraphics);
        this.txtRecord = view.findViewById(R.id.txtRecord);
        this.ltPlayGame = view.findViewById(R.id.ltPlayGame);
        this.ltSettings = view.findViewById(R.id.ltSettings);
        this.ltQuitGame = view.findViewById(R.id.ltQuitGame);
        this.ltRound = view.findViewById(R.id.ltRound);
        this.ltBonus = view.findViewById(R.id.ltBonus);
        this.ltControls = view.findViewById(R.id.ltControls);
        this.ltSound = view.findViewById(R.id.ltSound);
        this.ltVibration = view.findViewById(R.id.ltVibration);
        this.ltRecord = view.findViewById(R.id.ltRecord);
        this.ltGraphics = view.findViewById(R.id.ltGraphics);
        this.ltReset = view.findViewById(R.id.ltReset);
        this.ltLanguage = view.findViewById(R.id.ltLanguage);
        this.ltSettingsClose = view.findViewById(R.id.ltSettingsClose);
        this.ltHow = view.findViewById(R.id.ltHow);
        this.ltRate = view.findViewById(R.id.ltRate);
        this.ltMore = view.findViewById(R.id.ltMore);
        this.ltMoreCustomization = view.findViewById(R.id.ltMoreCustomization);
        this.ltMoreGames = view.findViewById(R.id.ltMoreGames);
        this.ltMoreApps = view.findViewById(R.id.ltMoreApps);
        this.ltStats = view.findViewById(R.id.ltStats);
        this.ltStatsPreview = view.findViewById(R.id.ltStatsPreview);
        this.ltStatsLeader = view.findViewById(R.id.ltStatsLeader);
        this.ltStatsAwards = view.findViewById(R.id.ltStatsAwards);
        this.ltStatsClose = view.findViewById(R.id.ltStatsClose);
        this.ltCustomization = view.findViewById(R.id.ltCustomization);
        this.ltCustomizationClose = view.findViewById(R.id.ltCustomizationClose);
        this.ltAbout = view.findViewById(R.id.ltAbout);
        this.txtTitle = view.findViewById(R.id.txtTitle);
        this.txtDesc = view.findViewById(R.id.txtDesc);
        this.ltCoins = view.findViewById(R.id.ltCoins);
        this.ltAchiev = view.findViewById(R.id.ltAchiev);
        this.ltLeader = view.findViewById(R.id.ltLeader);
        this.pulsatorCoins = view.findViewById(R.id.pulsatorCoins);
        this.pulsatorAchiev = view.findViewById(R.id.pulsatorAchiev);
        this.pulsatorLeader = view.findViewById(R.id.pulsatorLeader);
        // Badges are set here, before animate, so their visibility is correct from the first
        // frame.
        updateCoins();

    }

    /**
     * Forms an endless cycle: each time typing finishes, the listener waits 3000 ms and calls
     * setDescText, whose typing ends by firing the listener again.
     */
    private void setAnimatedDesc() {

        arrayDesc = getResources().getStringArray(R.array.menu_desc_array);
        // After each typed description, wait and type another random one
        txtDesc.setAnimationListener(() -> txtDesc.postDelayed(() -> setDescText(), 3000));

        setDescText();
    }

    private void setDescText() {
        // nextInt returns an index in [0, length); with three strings it picks 0, 1 or 2, so the
        // same line can repeat. An empty array would make nextInt throw IllegalArgumentException.
        txtDesc.H(arrayDesc[randomGenerator.nextInt(arrayDesc.length)], 3);
    }

    /**
     * ltLanguage has a branch in onClick but is not registered here, so its taps do not reach that
     * branch.
     */
    private void setListeners() {

        this.ltPlayGame.setOnClickListener(this);
        this.ltSettings.setOnClickListener(this);
        this.ltQuitGame.setOnClickListener(this);
        this.ltRound.setOnClickListener(this);
        this.ltBonus.setOnClickListener(this);
        this.ltControls.setOnClickListener(this);
        this.ltGraphics.setOnClickListener(this);
        this.ltSound.setOnClickListener(this);
        this.ltVibration.setOnClickListener(this);
        this.ltRecord.setOnClickListener(this);
        this.ltReset.setOnClickListener(this);
        this.ltLanguage.setOnClickListener(this);
        this.ltSettingsClose.setOnClickListener(this);
        this.ltHow.setOnClickListener(this);
        this.ltRate.setOnClickListener(this);
        this.ltMoreGames.setOnClickListener(this);
        this.ltMoreApps.setOnClickListener(this);
        this.ltStats.setOnClickListener(this);
        this.ltStatsPreview.setOnClickListener(this);
        this.ltStatsLeader.setOnClickListener(this);
        this.ltStatsAwards.setOnClickListener(this);
        this.ltStatsClose.setOnClickListener(this);
        this.ltCustomization.setOnClickListener(this);
        this.ltAbout.setOnClickListener(this);
        this.ltCustomizationClose.setOnClickListener(this);
    }

    /**
     * Each switch method follows the same pattern: read the stored value, save getNext of it, send
     * the saved value's name to analytics, then animate the label. The new text is set inside
     * switchView, not here.
     */
    private void switchBonusTime() {

        PreferencesUtil.setBonusTime(BonusTime.getNext(PreferencesUtil.getBonusTime()));
        AnalyticsUtils.setBonusTime(getActivity(), PreferencesUtil.getBonusTime().name());
        switchView(this.txtBonus);
    }

    private void switchControls() {

        PreferencesUtil.setControls(ControlsType.getNext(PreferencesUtil.getControls()));
        AnalyticsUtils.setControls(getActivity(), PreferencesUtil.getControls().name());
        switchView(this.txtControls);
    }

    private void switchGraphics() {

        PreferencesUtil.setGraphics(GraphicsType.getNext(PreferencesUtil.getGraphics()));
        AnalyticsUtils.setGraphics(getActivity(), PreferencesUtil.getGraphics().name());
        switchView(this.txtGraphics);
    }

    private void switchRoundTime() {

        PreferencesUtil.setRoundTime(RoundTime.getNext(PreferencesUtil.getRoundTime()));
        AnalyticsUtils.setRoundTime(getActivity(), PreferencesUtil.getRoundTime().name());
        switchView(this.txtRound);
    }

    private void switchSound() {

        PreferencesUtil.setSound(SoundType.getNext(PreferencesUtil.getSound()));
        AnalyticsUtils.setSound(getActivity(), PreferencesUtil.getSound().name());
        switchView(this.txtSound);
    }

    private void switchVibration() {

        PreferencesUtil.setVibration(VibrationType.getNext(PreferencesUtil.getVibration()));
        AnalyticsUtils.setVibration(getActivity(), PreferencesUtil.getVibration().name());
        switchView(this.txtVibration);
    }

    /**
     * Public, unlike the other switch methods, so it can be called from outside this class; it
     * still follows the same read, save, report, animate pattern.
     */
    public void switchRecord() {

        PreferencesUtil.setRecord(RecordType.getNext(PreferencesUtil.getRecord()));
        AnalyticsUtils.setRecording(getActivity(), PreferencesUtil.getRecord().name());
        switchView(this.txtRecord);
    }

    /**
     * Slides the label left and fades it out over 200 ms, swaps in the new text while it is
     * invisible, then places it on the right and slides it back to 0 with full opacity over
     * another 200 ms.
     */
    private void switchView(final CustomTextView view) {

        view.animate()
                .setDuration(200)
                .alphaBy(1)
                .translationXBy(0)
                .alpha(0)
                .translationX(-this.width / 2f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {

                        // Refreshes all seven labels, not only this one, from the values already
                        // saved in preferences.
                        updateData();
                        // Jumping to the opposite side makes the new text appear to enter from the
                        // right.
                        view.setTranslationX(width / 2f);
                        view.animate()
                                .setDuration(200)
                                .alpha(1)
                                .translationX(0)
                                .setListener(new AnimatorListenerAdapter() {

                                }).start();
                    }
                }).start();
    }

    /**
     * A badge stays visible and pulsing only while its bonus is unclaimed; the rate flag controls
     * the coins badge.
     */
    private void updateCoins() {

        if (PreferencesUtil.hasRate()) {
            fadeOut(ltCoins);
        } else {
            fadeIn(ltCoins);
            pulsatorCoins.start();
        }

        if (PreferencesUtil.hasAchievements()) {
            fadeOut(ltAchiev);
        } else {
            fadeIn(ltAchiev);
            pulsatorAchiev.start();
        }

        if (PreferencesUtil.hasLeaderboards()) {
            fadeOut(ltLeader);
        } else {
            fadeIn(ltLeader);
            pulsatorLeader.start();
        }
    }

    /**
     * Each label shows the string resource that the stored enum value gives through getNameId.
     */
    private void updateData() {

        this.txtRound.setText(getString(PreferencesUtil.getRoundTime().getNameId()));
        this.txtBonus.setText(getString(PreferencesUtil.getBonusTime().getNameId()));
        this.txtControls.setText(getString(PreferencesUtil.getControls().getNameId()));
        this.txtGraphics.setText(getString(PreferencesUtil.getGraphics().getNameId()));
        this.txtRecord.setText(getString(PreferencesUtil.getRecord().getNameId()));
        this.txtSound.setText(getString(PreferencesUtil.getSound().getNameId()));
        this.txtVibration.setText(getString(PreferencesUtil.getVibration().getNameId()));
    }

    /**
     * Shows an error message instead of crashing when no installed activity can handle the URL.
     */
    @Override
    protected void visitUrl(String url) {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException anfe) {
            displayInfo(R.string.dialog_erroropen);
        }
    }

    // Falls back to the second URL when nothing can open the first one
    protected void visitUrl(String url1, String url2) {
        // If the first intent fails, the second attempt catches any Exception, not only
        // ActivityNotFoundException, before showing the error message.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url1)));
        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url2)));
            } catch (Exception e) {
                displayInfo(R.string.dialog_erroropen);
            }
        }
    }
}
