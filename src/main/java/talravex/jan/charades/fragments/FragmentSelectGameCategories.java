/*
 * Shows the built-in local categories in a grid and starts a game when one is picked, downloading
 * the list first if local storage has none. loadData reads storage and falls back to downloadData,
 * which runs GetCategoriesTask and then reads storage again. apiResultState is shared by these
 * paths, and updateStatus turns it into the visible progress, message and refresh button. Picking
 * a category may first show the tutorial dialog. A locked category is offered through a rewarded
 * video, whose result arrives in rewardedAdsSuccess or rewardedAdsFailed and acts on the
 * remembered category.
 */
package talravex.jan.charades.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;

import talravex.jan.charades.R;
import talravex.jan.charades.adapters.CategoriesAdapter;
import talravex.jan.charades.decorations.GridSpacingItemDecoration;
import talravex.jan.charades.enums.ApiResultState;
import talravex.jan.charades.enums.AppState;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.TabGameState;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.tasks.GetCategoriesTask;
import talravex.jan.charades.utils.AnalyticsUtils;
import talravex.jan.charades.utils.DialogUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.utils.UUIDUtils;
import talravex.jan.charades.views.CustomButton;
import talravex.jan.charades.views.CustomTextView;

public class FragmentSelectGameCategories extends BaseFragment implements View.OnClickListener {
	private LinearLayout ltProgress;
	private DilatingDotsProgressBar progressBar;
	private CustomTextView txtProgress;
	private CustomButton btnRefresh;
	private RecyclerView recyclerView;
	
	private CategoriesAdapter adapter;
	/**
	 * Starts as Unknown, which updateStatus ignores, so nothing is faded in until a real state is
	 * set.
	 */
	private ApiResultState apiResultState = ApiResultState.Unknown;
	private AsyncTask<String, Void, Category[]> getCategoriesTask;
	/**
	 * The locked category the unlock dialog was opened for; rewardedAdsSuccess reaches
	 * unlockCategory later and needs it to know what to unlock.
	 */
	private Category category;
	
	private void cancelTasks() {
		if(getCategoriesTask != null) {
			// Only a pending or running task is cancelled; passing true lets a running background
			// step be interrupted.
			if(getCategoriesTask.getStatus() == AsyncTask.Status.PENDING ||
					getCategoriesTask.getStatus() == AsyncTask.Status.RUNNING)
				getCategoriesTask.cancel(true);
		}
	}

	private void displayCategory(Category model, boolean wasUnlocked) {
		if(wasUnlocked) {
			// The played flag is saved and pushed to the adapter only the first time, so replays
			// do not rewrite storage.
			if(!model.wasPlayed()) {
				model.setPlayed(true);
				storage.getCategoryDAO().save(model);
				adapter.updateCategory(model);
			}
			AnalyticsUtils.logPlayDefault(getActivity());
			startGame(model, TabGameState.Categories);
		}
		else {
			// Stored before the dialog opens because the ad result comes back asynchronously
			// through the rewarded-ads callbacks, not through this method.
			category = model;
			DialogUtils.displayLockedCategory(getChildFragmentManager(), new DialogListener() {
				@Override
				public void onYes() {
					displayRewardedVideo();
				}
				
				@Override
				public void onNo() { }
			});
		}
	}

	@Override
	public void rewardedAdsSuccess() {
		AnalyticsUtils.logUnlockLocalCategoryViaAds(getActivity());
		unlockCategory();
	}

	@Override
	public void rewardedAdsFailed() {
		displayInfo(R.string.dialog_locked_adserror);
	}

	/**
	 * LoadingData is set before the task starts so the progress layout shows. An empty result counts
	 * as no data. On success, data is read back through loadData with canDownload false, so an empty result cannot start a second
	 * download. Offline, the alert appears only when displayAlert is true, which the refresh
	 * button passes and the first load does not.
	 */
	private void downloadData(final boolean displayAlert) {
		if(isNetworkAvailable()) {
			apiResultState = ApiResultState.LoadingData;
			updateStatus();
			
			// On success the lambda ignores the returned array's contents and rereads storage
			// through loadData(false, false).
			getCategoriesTask = new GetCategoriesTask(storage, PreferencesUtil.getLanguage(),
					UUIDUtils.getRandomDeviceUUID(), true,
					data -> {
						ApiResultState tmpState;
						if(data != null && data.length > 0) {
							loadData(false, false);
							fadeOut(ltProgress);
							tmpState = ApiResultState.Success;
						} else {
							tmpState = ApiResultState.NoData;
						}
						apiResultState = tmpState;
						updateStatus();
					}
					);
			getCategoriesTask.execute();
		} else {
			apiResultState = ApiResultState.NoInternet;
			updateStatus();
			
			if(displayAlert)
				displayInfo(R.string.no_connection);
		}
	}
	
	private void findViews() {
		ltProgress = view.findViewById(R.id.ltProgress);
		progressBar = view.findViewById(R.id.progressBar);
		txtProgress = view.findViewById(R.id.txtProgress);
		btnRefresh = view.findViewById(R.id.btnRefresh);
		recyclerView = view.findViewById(R.id.recyclerView);
		
		// Started here so the dots animate from the first frame, before any status is set.
		progressBar.showNow();
		// The column count comes from a resource, so it can differ per screen configuration; the
		// spacing decoration must get the same count to space the grid correctly.
		int NUM_COLS = getResources().getInteger(R.integer.column_select_game_categories);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), NUM_COLS));
		int spacing = getResources().getDimensionPixelSize(R.dimen.letsplay_list_margin);
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(NUM_COLS, spacing, true, 0));
	}
	
	public static FragmentSelectGameCategories newInstance() {
		FragmentSelectGameCategories fragmentSelectGameCategories = new FragmentSelectGameCategories();
		Bundle args = new Bundle();
		fragmentSelectGameCategories.setArguments(args);
		return fragmentSelectGameCategories;
	}
	
	private void setList() {
		adapter = new CategoriesAdapter(getActivity());
		adapter.setRemaining();
		recyclerView.setAdapter(adapter);

		adapter.addListener((position, wasUnlocked) -> {
			playBtnPress();
			final Category model = adapter.getItem(position);
			// Until the tutorial is marked visited, every tap shows this dialog. Yes opens
			// HowToPlay without setting the flag, so the next tap asks again. No sets the flag and
			// continues to the category.
			if(!PreferencesUtil.hasVisitTutorial()) {
				DialogUtils.displayTutorial(getChildFragmentManager(), new DialogListener() {
					@Override
					public void onYes() {
						startFragment(AppState.HowToPlay, true);
					}

					@Override
					public void onNo() {
						PreferencesUtil.setVisitTutorial(true);
						displayCategory(model, wasUnlocked);
					}
				});
			} else {
				displayCategory(model, wasUnlocked);
			}
		});
	}
	
	private void setListeners() {
		btnRefresh.setOnClickListener(this);
	}
	
	private void unlockCategory() {
		// The unlocked check keeps a repeated ad reward from saving and starting the game twice.
		// After unlocking it calls displayCategory with true, which marks it played and starts the
		// game.
		if(category != null && !category.isUnlocked()) {
			category.setUnlocked(true);
			storage.getCategoryDAO().save(category);
			adapter.updateCategory(category);
			displayInfo(R.string.dialog_locked_success);
			displayCategory(category, true);
		}
	}
	
	private void updateStatus() {
		updateStatus(true);
	}
	/**
	 * checkAnimation picks a fade or an instant hide for Success; loadData passes false when local
	 * data is shown straight away. Each failure or loading state sets the bar, text and button
	 * together and then fades the layout in, while any other state returns without changing the
	 * view.
	 */
	private void updateStatus(boolean checkAnimation) {
		if(apiResultState == ApiResultState.Success) {
			if(checkAnimation)
				fadeOut(ltProgress);
			else
				ltProgress.setVisibility(View.GONE);
		} else {
			if(apiResultState == ApiResultState.NoInternet) {
				progressBar.setVisibility(View.INVISIBLE);
				txtProgress.setVisibility(View.VISIBLE);
				txtProgress.setText(getString(R.string.status_nointernet));
				btnRefresh.setVisibility(View.VISIBLE);
			} else if (apiResultState == ApiResultState.NoData) {
				progressBar.setVisibility(View.INVISIBLE);
				txtProgress.setVisibility(View.VISIBLE);
				txtProgress.setText(getString(R.string.status_nodata));
				btnRefresh.setVisibility(View.VISIBLE);
			} else if (apiResultState == ApiResultState.LoadingData) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.showNow();
				txtProgress.setVisibility(View.VISIBLE);
				txtProgress.setText(getString(R.string.progress_loading_data));
				btnRefresh.setVisibility(View.INVISIBLE);
			} else { return; }
			
			fadeIn(ltProgress);
		}	
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btnRefresh:
				playBtnPress();
				// A refresh tries storage again, may download, and shows the offline alert.
				loadData(true, true);
			break;
		}
	}

	public void loadData(boolean canDownload, boolean displayAlert) {
		// A null storage is treated like an empty result and leads to the download path.
		ArrayList<Category> cardCategories = null;
		if(storage != null) {
			cardCategories = storage.getCategoryDAO().loadByDatabaseType(CategoryDatabaseType.Local, PreferencesUtil.getLanguage());
		}
		
		if(cardCategories == null || cardCategories.isEmpty()) {
			if(canDownload) {
				//ak zariadenie ma internet ziskaj data
				downloadData(displayAlert);
			}
		} else {
			// Data already present locally never triggers a network call.
			adapter.setData(cardCategories);
			adapter.setRemaining();
			apiResultState = ApiResultState.Success;
			updateStatus(false);
		}
	}
	
	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_select_game_categories, container, false);
		this.view = view;
		
		// Order matters: setList needs the recycler view from findViews, setListeners needs the
		// button, and loadData needs the adapter.
		findViews();
		setList();
		setListeners();
		loadData(true, false);
		
		return view;
	};
	
	@Override
	public void onDestroy() {
		cancelTasks();

		super.onDestroy();
	}
}
