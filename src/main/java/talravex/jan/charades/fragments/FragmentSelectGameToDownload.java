/*
 * Lists the categories that can be downloaded in the current language. The list is fetched by a
 * background task and cached in the static DataUtils.downloadedCategories, so later loads reuse
 * the cache unless a swipe refresh forces a new fetch. apiResultState records the outcome, and
 * updateStatus turns it into the progress or status overlay with its retry button. Tapping a
 * category saves it to local storage and removes it from the list when the coin balance covers its
 * price; otherwise a dialog offers a rewarded video, and a successful ad saves the category
 * remembered from the tap. Any DownloadListener set by the host is told about each saved category.
 */
package talravex.jan.charades.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import talravex.jan.charades.R;
import talravex.jan.charades.adapters.ToDownloadCategoriesAdapter;
import talravex.jan.charades.enums.ApiResultState;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.interfaces.DownloadListener;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.tasks.GetCategoriesToDownloadTask;
import talravex.jan.charades.utils.AnalyticsUtils;
import talravex.jan.charades.utils.DataUtils;
import talravex.jan.charades.utils.DialogUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.utils.SpacesItemDecoration;
import talravex.jan.charades.utils.UUIDUtils;
import talravex.jan.charades.views.CustomButton;
import talravex.jan.charades.views.CustomTextView;

public class FragmentSelectGameToDownload extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Starts as Unknown, which matches no branch in updateStatus, so the overlay stays as laid out
     * until a load sets a real state.
     */
    private ApiResultState apiResultState = ApiResultState.Unknown;

    /**
     * Held in a field so cancelTasks can stop a fetch that is still pending or running when the
     * fragment is destroyed.
     */
    private AsyncTask<String, Void, Category[]> getCategoriesTask;

    private DilatingDotsProgressBar progressBar;
    private CustomTextView txtProgress;
    private LinearLayout ltProgress;

    private SwipeRefreshLayout ltRefresh;
    private RecyclerView recyclerView;
    private ToDownloadCategoriesAdapter adapter;

    private CustomButton btnRefresh;

    private DownloadListener downloadListener;
    /**
     * The tapped category waiting on a rewarded ad; it is set before the locked dialog opens and
     * read later in unlockCategory, because the ad result arrives through a separate callback.
     */
    private Category category;

    private void cancelTasks() {
        if (getCategoriesTask != null) {
            // Only a pending or running task is cancelled, and cancel(true) also lets a running
            // task be interrupted; a finished task is left alone.
            if (getCategoriesTask.getStatus() == AsyncTask.Status.PENDING || getCategoriesTask.getStatus() == AsyncTask.Status.RUNNING) {
                getCategoriesTask.cancel(true);
            }
        }
    }

    private void findViews() {
        progressBar = view.findViewById(R.id.progressBar);
        txtProgress = view.findViewById(R.id.txtProgress);
        btnRefresh = view.findViewById(R.id.btnRefresh);
        // Starts the dot animation straight away so the overlay shows activity before any state is
        // set.
        progressBar.showNow();
        ltProgress = view.findViewById(R.id.ltProgress);
        ltRefresh = view.findViewById(R.id.ltRefresh);
        ltRefresh.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.letsplay_list_margin);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
    }

    private boolean hasEnoughCoins(Category category) {
        int coins = category.getPriceCoins();
        int ownCoins = PreferencesUtil.getCoins();

        // Equal amounts count as enough: a price of 30 with a balance of 30 gives true, while 31
        // against 30 gives false.
        return coins <= ownCoins;
    }

    /**
     * showErrorMessage decides whether an offline state also shows a message, and forceDownload
     * skips the cache. The cached path calls only setData, which fades the overlay out itself.
     */
    private void loadData(boolean showErrorMessage, boolean forceDownload) {
        if (DataUtils.hasDownloadedCategories() && !forceDownload) {
            setData();
        } else {
            if (isNetworkAvailable()) {
                apiResultState = ApiResultState.LoadingData;
                updateStatus();
                // The task gets the stored language and a random device UUID; its callback stops
                // the swipe spinner in every case, treats a null result as NoData, and then
                // refreshes the overlay.
                getCategoriesTask = new GetCategoriesToDownloadTask(PreferencesUtil.getLanguage(), UUIDUtils.getRandomDeviceUUID(), result -> {
                    setRefreshing(ltRefresh, false);
                    if (result != null) {
                        // Stored in the shared static cache, so another instance of this screen
                        // can show the list without fetching it again.
                        DataUtils.downloadedCategories = result;
                        setData();
                    } else {
                        apiResultState = ApiResultState.NoData;
                    }
                    updateStatus();
                });

                getCategoriesTask.execute();
            } else {
                // Offline: any swipe spinner is stopped and the NoInternet overlay with its retry
                // button is shown.
                setRefreshing(ltRefresh, false);
                apiResultState = ApiResultState.NoInternet;
                updateStatus();

                if (showErrorMessage) {
                    displayInfo(R.string.no_connection);
                }
            }
        }
    }

    public static FragmentSelectGameToDownload newInstance() {
        FragmentSelectGameToDownload fragment = new FragmentSelectGameToDownload();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only a non-null category with words is saved and removed from the list. The empty check runs
     * either way, so saving the last item switches the screen to NoMoreData.
     */
    private void saveCategory(Category newCategory, boolean saveToSettings) {
        if (newCategory != null && newCategory.hasWords()) {
            storage.getCategoryDAO().save(newCategory);
            adapter.deleteItem(newCategory);
            if (downloadListener != null) {
                downloadListener.downloadSuccess(newCategory, saveToSettings);
            }
        }
        if (adapter.getItemCount() == 0) {
            apiResultState = ApiResultState.NoMoreData;
            updateStatus();
        }
    }

    private void setData() {
        // The adapter receives the cached array together with storage.
        adapter.setData(DataUtils.downloadedCategories, storage);
        fadeOut(ltProgress);
        // updateStatus is not called here because the overlay has just been faded out, which is
        // what the Success branch would do.
        apiResultState = ApiResultState.Success;
    }

    private void setList() {
        adapter = new ToDownloadCategoriesAdapter();

        recyclerView.setAdapter(adapter);
        adapter.addListener(position -> {
            playBtnPress();
            Category category = adapter.getItem(position);
            // A network connection is required even though the tap only saves a category from the
            // cache.
            if (isNetworkAvailable()) {
                if (hasEnoughCoins(category)) {
                    saveCategory(category, true);
                } else {
                    FragmentSelectGameToDownload.this.category = category;
                    DialogUtils.displayLockedCategory(getChildFragmentManager(), new DialogListener() {
                        @Override
                        public void onYes() {
                            displayRewardedVideo();
                        }

                        @Override
                        public void onNo() {
                            // do nothing
                        }
                    });
                }
            } else {
                displayInfo(getString(R.string.no_connection));
            }
        });
    }

    private void setListeners() {
        ltRefresh.setOnRefreshListener(this);
        btnRefresh.setOnClickListener(this);
    }

    /**
     * Uses the category remembered at tap time and passes saveToSettings as false, while a coin
     * purchase passes true.
     */
    private void unlockCategory() {
        saveCategory(category, false);
        displayInfo(R.string.dialog_locked_success);
    }

    /**
     * Every error state hides the dots and shows a message with the retry button. The loading
     * state shows the dots and hides the retry button.
     */
    private void updateStatus() {
        if (apiResultState == ApiResultState.Success) {
            fadeOut(ltProgress);
        } else if (apiResultState == ApiResultState.NoInternet) {
            progressBar.setVisibility(View.INVISIBLE);
            txtProgress.setVisibility(View.VISIBLE);
            txtProgress.setText(getString(R.string.status_nointernet));
            btnRefresh.setVisibility(View.VISIBLE);
            fadeIn(ltProgress);
        } else if (apiResultState == ApiResultState.NoMoreData) {
            progressBar.setVisibility(View.INVISIBLE);
            txtProgress.setVisibility(View.VISIBLE);
            txtProgress.setText(getString(R.string.status_nomoredata));
            btnRefresh.setVisibility(View.VISIBLE);
            fadeIn(ltProgress);
        } else if (apiResultState == ApiResultState.NoData) {
            progressBar.setVisibility(View.INVISIBLE);
            txtProgress.setVisibility(View.VISIBLE);
            txtProgress.setText(getString(R.string.status_nodata));
            btnRefresh.setVisibility(View.VISIBLE);
            fadeIn(ltProgress);
        } else if (apiResultState == ApiResultState.LoadingData) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.showNow();
            txtProgress.setVisibility(View.VISIBLE);
            txtProgress.setText(getString(R.string.progress_loading_data));
            btnRefresh.setVisibility(View.INVISIBLE);
            fadeIn(ltProgress);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.btnRefresh) {
            playBtnPress();
            // Retry reports a missing connection to the user, and it still prefers the cache when
            // one exists.
            loadData(true, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_game_todownload, container, false);

        findViews();
        setListeners();
        setList();
        // The first load stays silent about a missing connection; the overlay alone shows it.
        loadData(false, false);

        return view;
    }

    @Override
    public void onDestroy() {
        cancelTasks();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The spinner is shown only when online, and the load then bypasses the cache.
        if (isNetworkAvailable()) {
            setRefreshing(ltRefresh, true);
            loadData(true, true);
        } else {
            setRefreshing(ltRefresh, false);
        }
    }

    @Override
    public void rewardedAdsFailed() {
        displayInfo(R.string.dialog_locked_adserror);
    }

    @Override
    public void rewardedAdsSuccess() {
        // The unlock is logged to analytics before the category is saved.
        AnalyticsUtils.logUnlockCategoryFromOthersViaAds(getActivity());
        unlockCategory();
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

}
