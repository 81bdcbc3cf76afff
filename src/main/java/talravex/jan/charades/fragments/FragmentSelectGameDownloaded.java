/*
 * Lists categories stored as Downloaded for the current language, letting the user play or delete
 * them and optionally scroll to one just added. Storage is read on a background thread, and the
 * result is handed to the adapter on completion. After every load or delete, updateData toggles
 * the empty-state layout by the adapter's item count.
 */
package talravex.jan.charades.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import talravex.jan.charades.R;
import talravex.jan.charades.adapters.DownloadedCategoriesAdapter;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.TabGameState;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.interfaces.DownloadedCategoriesListListener;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.utils.AnalyticsUtils;
import talravex.jan.charades.utils.DialogUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.utils.SpacesItemDecoration;

public class FragmentSelectGameDownloaded extends BaseFragment {
	private LinearLayout ltEmpty;
	private RecyclerView recyclerView;
	private DownloadedCategoriesAdapter adapter;
	
	private void findViews() {
		ltEmpty = view.findViewById(R.id.ltEmpty);
		recyclerView = view.findViewById(R.id.recyclerView);
		
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		int spacing = getResources().getDimensionPixelSize(R.dimen.letsplay_list_margin);
		recyclerView.addItemDecoration(new SpacesItemDecoration(spacing));
	}
	
	public static FragmentSelectGameDownloaded newInstance() {
		FragmentSelectGameDownloaded fragmentSelectGameDownloaded = new FragmentSelectGameDownloaded();
		Bundle args = new Bundle();
		fragmentSelectGameDownloaded.setArguments(args);
		return fragmentSelectGameDownloaded;
	}
	
	private void setList() {
		adapter = new DownloadedCategoriesAdapter(requireContext());
		recyclerView.setAdapter(adapter);
		
		adapter.addListener(new DownloadedCategoriesListListener() {
			@Override
			public void playItem(final int position) {
				playBtnPress();
				Category model = adapter.getItem(position);
				// As with the other lists, the played flag is saved only on the first play.
				if(!model.wasPlayed()) {
					model.setPlayed(true);
					storage.getCategoryDAO().save(model);
					adapter.updateCategory(model);
				}
				AnalyticsUtils.logPlayFromOthers(getActivity());
				startGame(model, TabGameState.Downloaded);
			}
			
			@Override
			public void deleteItem(final int pos) {
				playBtnPress();
				DialogUtils.displayDeleteDownloadedCategory(getChildFragmentManager(), new DialogListener() {
					@Override
					public void onYes() {
						// The item is looked up when the user confirms, not when the dialog
						// opened, and deleted from storage before the adapter removes that row.
						storage.getCategoryDAO().delete(adapter.getItem(pos));
						adapter.deleteItem(pos);
						updateData();
					}
					
					@Override
					public void onNo() {}
				});
			}
		});
	}
	
	private void updateData() {
		// Zero items fades in the empty layout; any other count fades it out.
		if(adapter.getItemCount() == 0) {
			fadeIn(ltEmpty);
		} else {
			fadeOut(ltEmpty);
		}
	}

	/**
	 * Storage runs in doInBackground on the thread pool; onPostExecute then updates the adapter
	 * and view.
	 */
	@SuppressLint("StaticFieldLeak")
	public void loadData(final Category highlightCategory) {
		new AsyncTask<Void, Void, ArrayList<Category>>() {
			@Override
			protected ArrayList<Category> doInBackground(Void... params) {
				return storage.getCategoryDAO().loadByDatabaseType(CategoryDatabaseType.Downloaded, PreferencesUtil.getLanguage());
			}
			
			@Override
			protected void onPostExecute(ArrayList<Category> data) {
				adapter.setData(data);
				
				if(highlightCategory != null) {
					// highlightCategory returns the row index, or -1 when the category is not in
					// the list, in which case no scroll happens.
					int index = adapter.highlightCategory(highlightCategory);
					if(index != -1)
						recyclerView.smoothScrollToPosition(index);
				}
				
				updateData();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
	}
	
	/**
	 * Public entry that reloads the list and scrolls to the given category.
	 */
	public void reloadDataAndHighlightCategory(Category highlightCategory) {
		loadData(highlightCategory);
	}
	
	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_select_game_downloaded, container, false);
		this.view = view;
		
		findViews();
		setList();
		// null means load without highlighting any row.
		loadData(null);
		
		return view;
	};
}
