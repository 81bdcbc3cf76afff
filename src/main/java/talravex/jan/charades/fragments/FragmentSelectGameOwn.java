/*
 * Lists the user's own categories (stored as MyCreated) with edit, play and delete actions, plus a
 * floating button that opens the editor for a new one. When the view is created it shows local
 * data and then, if online and allowed by PreferencesUtil, asks the server which own categories
 * were accepted. Accepted entries update their local copies and credit coins through the
 * UpdateCoinsListener set by the host, followed by a list reload. updateData shows the empty
 * layout whenever the adapter has no items.
 */
package talravex.jan.charades.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import talravex.jan.charades.R;
import talravex.jan.charades.adapters.OwnCategoriesAdapter;
import talravex.jan.charades.enums.AppState;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.GamesEventType;
import talravex.jan.charades.enums.TabGameState;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.interfaces.OwnCategoriesListListener;
import talravex.jan.charades.interfaces.UpdateCoinsListener;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.Entity;
import talravex.jan.charades.tasks.GetLatestEarnedTask;
import talravex.jan.charades.utils.AnalyticsUtils;
import talravex.jan.charades.utils.DialogUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.utils.SpacesItemDecoration;
import talravex.jan.charades.utils.UUIDUtils;

public class FragmentSelectGameOwn extends BaseFragment implements View.OnClickListener {
	private FloatingActionButton fabBtn;
	private RecyclerView recyclerView;
	private LinearLayout ltEmpty;

	private OwnCategoriesAdapter adapter;
	private UpdateCoinsListener listener;

	private AsyncTask<String, Void, Category[]> getLatestEarnedTask;
	
	private void addCards() {		
		// An id of -1 opens the editor for a new category; onItemClick passes an existing id
		// instead.
		startFragment(AppState.AddOrEditOwnCategory, true, -1);
	}

	private void checkEarned() {
		if(isNetworkAvailable() && PreferencesUtil.canCheckLatest()) {
			getLatestEarnedTask = new GetLatestEarnedTask(PreferencesUtil.getLanguage(),
					UUIDUtils.getRandomDeviceUUID(),
					data -> {
						// The check date is recorded before looking at the result, so it is
						// recorded even when data is null.
						PreferencesUtil.setNewDateForCheckLatest();

						if(data != null) {
							int coinsEarned = 0;
							for(Category model : data) {
								// Items with no local copy are not saved, yet their price still
								// counts toward coinsEarned. For example, two returned items
								// priced 5 and 10 give 15 coins even if only one exists locally.
								Category newModel = storage.getCategoryDAO().loadByCategoryUUID(model.getCategoryUUID());
								if(newModel != null) {
									newModel.setPriceCoins(model.getPriceCoins());
									newModel.setSuccessEarned(true);
									newModel.setCategoryType(model.getCategoryType());
									newModel.setWords(model.getWords());
									newModel.setCategoryName(model.getCategoryName());
									newModel.setCategoryImg(model.getCategoryImg());

									//update DB
									storage.getCategoryDAO().save(newModel);
								}
								coinsEarned += model.getPriceCoins();
							}

							if(coinsEarned > 0) {
								//klasicky update Coins
								if(listener != null) {
									listener.addCoins(coinsEarned, true);
								}
							}
							// The count grows by every returned item, then each achievement tier
							// is requested; all three are requested every time data is non-null.
							PreferencesUtil.incrementAcceptedAddedCategories(data.length);
							unlockAchievement(GamesEventType.ACCEPTED_ADDED_CATEGORY_1);
							unlockAchievement(GamesEventType.ACCEPTED_ADDED_CATEGORY_5);
							unlockAchievement(GamesEventType.ACCEPTED_ADDED_CATEGORY_10);
							// Reloads so updated names, images and flags show in the list.
							loadData();
						}
					}
			);
			getLatestEarnedTask.execute();
		}
	}
	
	private void cancelTasks() {
		if(getLatestEarnedTask != null) {
			// Cancels only a pending or running check, interrupting it if it has started.
			if(getLatestEarnedTask.getStatus() == AsyncTask.Status.PENDING ||
					getLatestEarnedTask.getStatus() == AsyncTask.Status.RUNNING)
				getLatestEarnedTask.cancel(true);
		}
	}
	
	private void findViews() {
		fabBtn = view.findViewById(R.id.fabBtn);
		ltEmpty = view.findViewById(R.id.ltEmpty);
		recyclerView = view.findViewById(R.id.recyclerView);
		
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		int spacing = getResources().getDimensionPixelSize(R.dimen.letsplay_list_margin);
		recyclerView.addItemDecoration(new SpacesItemDecoration(spacing));
	}
	 
	public static FragmentSelectGameOwn newInstance() {
		FragmentSelectGameOwn fragmentSelectGameOwn = new FragmentSelectGameOwn();
		Bundle args = new Bundle();
		fragmentSelectGameOwn.setArguments(args);
		return fragmentSelectGameOwn;
	}

	public void setUpdateCoinsListener(UpdateCoinsListener listener) {
		this.listener = listener;
	}
	
	private void setList() {
		adapter = new OwnCategoriesAdapter();
		recyclerView.setAdapter(adapter);
		
		adapter.addListener(new OwnCategoriesListListener() {
			@Override
			public void onItemClick(final int position) {
				playBtnPress();
				Entity model = adapter.getItem(position);
				startFragment(AppState.AddOrEditOwnCategory, true, model.getId());
			}
			
			@Override
			public void playItem(int position) {
				playBtnPress();
				Category model = adapter.getItem(position);
				AnalyticsUtils.logPlayOwn(getActivity());
				startGame(model, TabGameState.CreateOwn);
			}
			
			@Override
			public void deleteItem(final int pos) {
				playBtnPress();
				final Category model = adapter.getItem(pos);
				DialogUtils.displayDeleteOwnCategory(getChildFragmentManager(), new DialogListener() {
					@Override
					public void onYes() {
						storage.getCategoryDAO().delete(model);
						adapter.deleteItem(pos);
						updateData();
					}
					
					@Override
					public void onNo() {}
				});
			}
		});
	} 
	
	private void setListeners() {
		fabBtn.setOnClickListener(this);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					fabBtn.show();
				}
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Any downward scroll hides the button; an upward scroll hides it only while it is
				// shown. It comes back when scrolling goes idle.
				if (dy > 0 || dy < 0 && fabBtn.isShown())
					fabBtn.hide();
			}
		});
	}
	
	private void updateData() {
		if(adapter.getItemCount() == 0) {
			fadeIn(ltEmpty);
		} else {
			fadeOut(ltEmpty);
		}
	}

	public void loadData() {
		// Public and callable by the host, so it does nothing until onCreateView has created the
		// adapter.
		if(storage != null && adapter != null) {
			ArrayList<Category> cardCategories = storage.getCategoryDAO().loadByDatabaseType(CategoryDatabaseType.MyCreated, PreferencesUtil.getLanguage());
			adapter.setData(cardCategories);
			updateData();
		}
	}

	public void refreshData() {
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.fabBtn:
				playBtnPress();
				addCards();
			break;
		}
	}
	
	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_select_game_own, container, false);
		this.view = view;
		
		findViews();
		// setListeners only needs the views from findViews, so it may run before setList. loadData
		// shows local data before checkEarned makes any network request.
		setListeners();
		setList();
		loadData();
		checkEarned();
		
		return view;
	};
	
	@Override
	public void onDestroy() {
		cancelTasks();
		super.onDestroy();
	}
}
