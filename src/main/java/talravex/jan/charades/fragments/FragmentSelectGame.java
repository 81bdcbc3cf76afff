/*
 * Hosts a five-page ViewPager whose TabLayout tabs use custom views, and repaints those views so
 * that only the current page's tab looks selected. It also shows the coin balance from
 * PreferencesUtil and animates each change to it. onCreateView builds everything in a fixed order.
 * onPageSelected turns a page index into a TabGameState and calls updateTab. The download and
 * own-category pages report back through DownloadListener and UpdateCoinsListener, which can
 * change the balance or switch the page. Rewarded-ad results go to whichever of the first two
 * pages is showing, and public refresh methods let callers reload individual pages.
 */
package talravex.jan.charades.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.AppState;
import talravex.jan.charades.enums.TabGameState;
import talravex.jan.charades.interfaces.DownloadListener;
import talravex.jan.charades.interfaces.UpdateCoinsListener;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.utils.DataUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.views.CustomTextView;

/**
 * Implements the listener interfaces itself, so the same instance handles clicks, page changes and
 * callbacks from two of its child pages.
 */
public class FragmentSelectGame extends BaseFragment implements View.OnClickListener,  ViewPager.OnPageChangeListener, DownloadListener, UpdateCoinsListener {

    private ViewPager viewPager;
    private ImageView imgTab1;
    private ImageView imgTab2;
    private ImageView imgTab3;
    private ImageView imgTab4;
    private ImageView imgTab5;
    private ImageView imgClose;

    private FrameLayout ltCoins;
    private CustomTextView txtCoins;

    private View delimiter1;
    private View delimiter2;
    private View delimiter3;
    private View delimiter4;
    private View delimiter5;

    private CustomTextView txtTab1;
    private CustomTextView txtTab2;
    private CustomTextView txtTab3;
    private CustomTextView txtTab4;
    private CustomTextView txtTab5;

    private TabLayout ltTab;
    /**
     * Tab text and icon colours are resolved once in initData and reused on every updateTab call.
     */
    private int colorUnselected;
    private int colorSelected;
    /**
     * A pixel size used only as the slide distance for the coin animations; the text moves by half
     * of it in each direction.
     */
    private int width;

    private FragmentSelectGameCategories fragmentSelectGameCategories;
    private FragmentSelectGameToDownload fragmentSelectGameToDownload;
    private FragmentSelectGameDownloaded fragmentSelectGameDownloaded;
    private FragmentSelectGameOwn fragmentSelectGameOwn;
    private FragmentSelectGameRecordings fragmentSelectGameRecordings;

    /**
     * Kept in step with the pager position by onPageSelected. It starts at Categories to match
     * page 0, so the first updateTab call highlights tab 1.
     */
    private TabGameState tabGameState = TabGameState.Categories;

    public static FragmentSelectGame newInstance() {
        return new FragmentSelectGame();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        // The view and ltRoot fields belong to the base class. The calls below depend on their
        // order: findViews must run before setListeners, initData must set the colours before
        // updateTab, and setViewpager must create the txtTab, imgTab and delimiter fields that
        // updateTab dereferences.
        view = inflater.inflate(R.layout.fragment_select_game, container, false);
        findViews();
        initData();
        setListeners();
        setViewpager();
        updateTab();
        updateViews();
        return view;
    }

    private void findViews() {

        ltRoot = view.findViewById(R.id.ltRoot);
        viewPager = view.findViewById(R.id.viewPager);
        imgClose = view.findViewById(R.id.imgClose);

        ltTab = view.findViewById(R.id.ltTab);

        ltCoins = view.findViewById(R.id.ltCoins);

        txtCoins = view.findViewById(R.id.txtCoins);
    }

    private void initData() {
        // requireContext throws if the fragment is not attached; onCreateView only runs while it
        // is attached.
        colorUnselected = ContextCompat.getColor(requireContext(), R.color.tab_txt_unselected);
        colorSelected = ContextCompat.getColor(requireContext(), R.color.tab_txt_selected);

        // getDimensionPixelSize rounds the dimension to whole pixels.
        width = getResources().getDimensionPixelSize(R.dimen.coins_txt_dim);
    }

    private void setListeners() {
        // Both clicks go to onClick, which tells them apart by view id.
        imgClose.setOnClickListener(this);
        ltCoins.setOnClickListener(this);
    }

    private void setViewpager() {

        // Uses the child fragment manager, so the pages belong to this fragment and are restored
        // and destroyed with it.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // References to each page are kept so that callbacks can reach them. The order of
        // addFragment calls fixes positions 0 to 4, and onPageSelected, getTabAt,
        // setCurrentItem(2) and the ad callbacks all depend on those positions.
        fragmentSelectGameCategories = new FragmentSelectGameCategories();
        adapter.addFragment(fragmentSelectGameCategories, getString(R.string.selectgame_categories));

        fragmentSelectGameToDownload = new FragmentSelectGameToDownload();
        adapter.addFragment(fragmentSelectGameToDownload, getString(R.string.selectgame_downloadable));

        fragmentSelectGameDownloaded = new FragmentSelectGameDownloaded();
        adapter.addFragment(fragmentSelectGameDownloaded, getString(R.string.selectgame_downloaded));

        fragmentSelectGameOwn = new FragmentSelectGameOwn();
        adapter.addFragment(fragmentSelectGameOwn, getString(R.string.selectgame_own));

        fragmentSelectGameRecordings = new FragmentSelectGameRecordings();
        adapter.addFragment(fragmentSelectGameRecordings, getString(R.string.selectgame_recordings));

        // A limit of 4 with five pages keeps every page attached once it has been created, so
        // swiping does not destroy pages the stored references point at.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(this);
        // setupWithViewPager creates one tab per adapter page from its page titles. It has to run
        // before the getTabAt calls below, otherwise those tabs would not exist yet.
        ltTab.setupWithViewPager(viewPager);

        // Each tab gets the same custom layout, inflated without a parent. It replaces the default
        // tab view, and its text, icon and delimiter are kept in fields so updateTab can restyle
        // them.
        View tab1 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        txtTab1 = tab1.findViewById(R.id.txtTab);
        txtTab1.setText(getString(R.string.selectgame_categories));

        imgTab1 = tab1.findViewById(R.id.imgTab);
        imgTab1.setImageResource(R.drawable.tab_categories);

        delimiter1 = tab1.findViewById(R.id.delimiter);

        // Tab 0 is the Categories page; the following tabs follow the order of addFragment.
        ltTab.getTabAt(0).setCustomView(tab1);

        View tab2 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        txtTab2 = tab2.findViewById(R.id.txtTab);
        txtTab2.setText(getString(R.string.selectgame_downloadable));

        imgTab2 = tab2.findViewById(R.id.imgTab);
        imgTab2.setImageResource(R.drawable.tab_players);

        delimiter2 = tab2.findViewById(R.id.delimiter);
        ltTab.getTabAt(1).setCustomView(tab2);

        View tab3 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        txtTab3 = tab3.findViewById(R.id.txtTab);
        txtTab3.setText(getString(R.string.selectgame_downloaded));

        imgTab3 = tab3.findViewById(R.id.imgTab);
        imgTab3.setImageResource(R.drawable.tab_download);

        delimiter3 = tab3.findViewById(R.id.delimiter);

        ltTab.getTabAt(2).setCustomView(tab3);

        View tab4 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        txtTab4 = tab4.findViewById(R.id.txtTab);
        txtTab4.setText(getString(R.string.selectgame_own));

        imgTab4 = tab4.findViewById(R.id.imgTab);
        imgTab4.setImageResource(R.drawable.tab_create);

        delimiter4 = tab4.findViewById(R.id.delimiter);
        ltTab.getTabAt(3).setCustomView(tab4);

        View tab5 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        txtTab5 = tab5.findViewById(R.id.txtTab);
        txtTab5.setText(getString(R.string.selectgame_recordings));

        imgTab5 = tab5.findViewById(R.id.imgTab);
        imgTab5.setImageResource(R.drawable.tab_recordings);

        delimiter5 = tab5.findViewById(R.id.delimiter);
        ltTab.getTabAt(4).setCustomView(tab5);

        // Wires the callbacks: the download page reports finished downloads here, and the
        // own-category page reports coin changes here.
        fragmentSelectGameToDownload.setDownloadListener(this);
        fragmentSelectGameOwn.setUpdateCoinsListener(this);
    }

    private void updateTab(){

        if(tabGameState == TabGameState.Categories){

            txtTab1.setTextColor(colorSelected);
            txtTab2.setTextColor(colorUnselected);
            txtTab3.setTextColor(colorUnselected);
            txtTab4.setTextColor(colorUnselected);
            txtTab5.setTextColor(colorUnselected);

            // SRC_ATOP tints only the icon's opaque pixels, so its shape and transparency stay
            // intact.
            imgTab1.setColorFilter(colorSelected, PorterDuff.Mode.SRC_ATOP);
            imgTab2.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab3.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab4.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab5.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);

            delimiter1.setVisibility(View.VISIBLE);
            delimiter2.setVisibility(View.INVISIBLE);
            delimiter3.setVisibility(View.INVISIBLE);
            delimiter4.setVisibility(View.INVISIBLE);
            delimiter5.setVisibility(View.INVISIBLE);

        }else if(tabGameState == TabGameState.ToDownload){

            txtTab1.setTextColor(colorUnselected);
            txtTab2.setTextColor(colorSelected);
            txtTab3.setTextColor(colorUnselected);
            txtTab4.setTextColor(colorUnselected);
            txtTab5.setTextColor(colorUnselected);

            imgTab1.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab2.setColorFilter(colorSelected, PorterDuff.Mode.SRC_ATOP);
            imgTab3.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab4.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab5.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);

            delimiter1.setVisibility(View.INVISIBLE);
            delimiter2.setVisibility(View.VISIBLE);
            delimiter3.setVisibility(View.INVISIBLE);
            delimiter4.setVisibility(View.INVISIBLE);
            delimiter5.setVisibility(View.INVISIBLE);

        }else if(tabGameState == TabGameState.Downloaded){

            txtTab1.setTextColor(colorUnselected);
            txtTab2.setTextColor(colorUnselected);
            txtTab3.setTextColor(colorSelected);
            txtTab4.setTextColor(colorUnselected);
            txtTab5.setTextColor(colorUnselected);

            imgTab1.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab2.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab3.setColorFilter(colorSelected, PorterDuff.Mode.SRC_ATOP);
            imgTab4.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab5.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);

            delimiter1.setVisibility(View.INVISIBLE);
            delimiter2.setVisibility(View.INVISIBLE);
            delimiter3.setVisibility(View.VISIBLE);
            delimiter4.setVisibility(View.INVISIBLE);
            delimiter5.setVisibility(View.INVISIBLE);

        }else if(tabGameState == TabGameState.CreateOwn){

            txtTab1.setTextColor(colorUnselected);
            txtTab2.setTextColor(colorUnselected);
            txtTab3.setTextColor(colorUnselected);
            txtTab4.setTextColor(colorSelected);
            txtTab5.setTextColor(colorUnselected);

            imgTab1.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab2.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab3.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab4.setColorFilter(colorSelected, PorterDuff.Mode.SRC_ATOP);
            imgTab5.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);

            delimiter1.setVisibility(View.INVISIBLE);
            delimiter2.setVisibility(View.INVISIBLE);
            delimiter3.setVisibility(View.INVISIBLE);
            delimiter4.setVisibility(View.VISIBLE);
            delimiter5.setVisibility(View.INVISIBLE);

        }else if(tabGameState == TabGameState.Recordings){

            txtTab1.setTextColor(colorUnselected);
            txtTab2.setTextColor(colorUnselected);
            txtTab3.setTextColor(colorUnselected);
            txtTab4.setTextColor(colorUnselected);
            txtTab5.setTextColor(colorSelected);

            imgTab1.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab2.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab3.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab4.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_ATOP);
            imgTab5.setColorFilter(colorSelected, PorterDuff.Mode.SRC_ATOP);

            delimiter1.setVisibility(View.INVISIBLE);
            delimiter2.setVisibility(View.INVISIBLE);
            delimiter3.setVisibility(View.INVISIBLE);
            delimiter4.setVisibility(View.INVISIBLE);
            delimiter5.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Maps the page index to a state, then repaints the tabs. For example, position 3 gives
     * CreateOwn and highlights tab 4. An index outside 0 to 4 keeps the current state.
     */
    @Override
    public void onPageSelected(int position) {

        TabGameState newTabGameState;

        if (position == 0) {
            newTabGameState = TabGameState.Categories;
        }else if (position == 1) {
            newTabGameState = TabGameState.ToDownload;
        } else if (position == 2) {
            newTabGameState = TabGameState.Downloaded;
        } else if (position == 3) {
            newTabGameState = TabGameState.CreateOwn;
        } else if (position == 4) {
            newTabGameState = TabGameState.Recordings;
        }else{
            newTabGameState = tabGameState;
        }

        tabGameState = newTabGameState;

        updateTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves pages from two parallel lists that share indices: the fragment and its title at the
     * same position.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the instance built in setViewpager rather than creating a new one.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together so the fragment and title positions stay aligned. All pages
         * here are added before the adapter is set on the pager.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * The close button leaves this screen. The coin area plays a press sound and opens the coin
     * shop.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.imgClose) {

            closeFragment();

        } else if (id == R.id.ltCoins) {

            playBtnPress();
            startFragment(AppState.BuyCoins, true);
        }
    }

    /**
     * Shows the balance stored in preferences, so the display is only as current as the last call
     * to this method.
     */
    private void updateViews() {

        txtCoins.setText(String.valueOf(PreferencesUtil.getCoins()));
    }

    /**
     * Public entry point for callers outside this class; it only redraws the balance text.
     */
    public void refreshCoins() {
        updateViews();
    }

    /**
     * Saves the new balance first, then animates it. Over 200 ms the text fades out while sliding
     * left by half the width. When that ends, the text is set to the new balance, jumps to half
     * the width on the right, and slides back to 0 while fading in. For example, with a width of
     * 100 px the text goes to -50, jumps to +50, then returns to 0.
     */
    public void removeCoins(int value) {

        PreferencesUtil.removeCoins(value);

        txtCoins.animate()
                .setDuration(200)
                .alphaBy(1)
                .translationXBy(0)
                .alpha(0)
                .translationX(-width / 2.0F)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        updateViews();

                        txtCoins.setTranslationX(width / 2.0F);

                        txtCoins.animate()
                                .setDuration(200)
                                .alpha(1)
                                .translationX(0)
                                .setListener(new AnimatorListenerAdapter() {
                                })
                                .start();
                    }
                })
                .start();
    }

    /**
     * Reloads the downloaded page with the new category highlighted and switches to position 2.
     * The switch fires onPageSelected, which moves the tab highlight to Downloaded. The category's
     * price is deducted only when withoutMoney is true.
     */
    @Override
    public void downloadSuccess(Category category, boolean withoutMoney) {

        if (fragmentSelectGameDownloaded != null) {
            fragmentSelectGameDownloaded.reloadDataAndHighlightCategory(category);

            // The page switch is skipped together with the reload if the page reference is null.
            viewPager.setCurrentItem(2, true);
        }

        if (withoutMoney) {
            removeCoins(category.getPriceCoins());
        }
    }

    /**
     * When withInfo is true, it first shows a message built by DataUtils from the amount. It then
     * saves the new balance and runs the same slide-out and slide-in animation as removeCoins.
     */
    @Override
    public void addCoins(int value, boolean withInfo) {

        if (withInfo) {
            displayInfo(DataUtils.getEarnedCount(requireContext(), value));
        }

        PreferencesUtil.addCoins(value);

        txtCoins.animate()
                .setDuration(200)
                .alphaBy(1)
                .translationXBy(0)
                .alpha(0)
                .translationX(-width / 2.0F)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        updateViews();
                        // Runs after the text shows the new balance, inside the animation end
                        // callback.
                        submitEarnedCoins();

                        txtCoins.setTranslationX(width / 2.0F);

                        txtCoins.animate()
                                .setDuration(200)
                                .alpha(1)
                                .translationX(0)
                                .setListener(new AnimatorListenerAdapter() {
                                })
                                .start();
                    }
                })
                .start();
    }

    /**
     * Lets callers outside this class reload the own-categories page.
     */
    public void refreshOwnCategories() {
        if (fragmentSelectGameOwn != null) {
            fragmentSelectGameOwn.refreshData();
        }
    }

    /**
     * Forwards the failure only to the page currently showing, and only if that is page 0 or page
     * 1; on other pages nothing happens.
     */
    @Override
    public void rewardedAdsFailed() {

        if (viewPager.getCurrentItem() == 0) {

            if (fragmentSelectGameCategories != null) {
                fragmentSelectGameCategories.rewardedAdsFailed();
            }
        } else if (viewPager.getCurrentItem() == 1) {

            if (fragmentSelectGameToDownload != null) {
                fragmentSelectGameToDownload.rewardedAdsFailed();
            }
        }
    }

    /**
     * Credits 30 coins without a message and notifies the visible page, but only on page 0 or 1.
     * On other pages, success adds no coins.
     */
    @Override
    public void rewardedAdsSuccess() {

        if (viewPager.getCurrentItem() == 0) {

            addCoins(30, false);

            if (fragmentSelectGameCategories != null) {
                fragmentSelectGameCategories.rewardedAdsSuccess();
            }
        } else if (viewPager.getCurrentItem() == 1) {

            addCoins(30, false);

            if (fragmentSelectGameToDownload != null) {
                fragmentSelectGameToDownload.rewardedAdsSuccess();
            }
        }
    }

    public void updateGameTab(TabGameState tabGameState) {
        refreshCoins();

        if (tabGameState == TabGameState.Categories) {
            if (fragmentSelectGameCategories != null) {
                fragmentSelectGameCategories.loadData(false, false);
            }
        } else if (tabGameState == TabGameState.Downloaded) {
            if (fragmentSelectGameDownloaded != null) {
                // Passing null asks the downloaded page to reload without a category to highlight,
                // unlike downloadSuccess, which passes one.
                fragmentSelectGameDownloaded.loadData(null);
            }
        } else if (tabGameState == TabGameState.CreateOwn) {
            if (fragmentSelectGameOwn != null) {
                fragmentSelectGameOwn.loadData();
            }
        }

        if (fragmentSelectGameRecordings != null) {
            fragmentSelectGameRecordings.loadData();
        }
    }

    /**
     * Reloads only the recordings page, without refreshing the coin balance.
     */
    public void updateRecordings() {
        if (fragmentSelectGameRecordings != null) {
            fragmentSelectGameRecordings.loadData();
        }
    }
}
