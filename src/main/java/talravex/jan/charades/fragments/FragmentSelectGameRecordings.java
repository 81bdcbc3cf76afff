/*
 * Shows the saved recording results for the language stored in preferences as a spaced vertical
 * list, and opens the video player for a result when its row is tapped. An empty-state layout is
 * faded in when the list has no items and faded out otherwise. onCreateView wires the list before
 * the first load, and loadData is public so the list can be reloaded later. The floating button
 * leads to the screen for adding or editing an own category.
 */
package talravex.jan.charades.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import talravex.jan.charades.R;
import talravex.jan.charades.adapters.RecordingsCategoriesAdapter;
import talravex.jan.charades.enums.AppState;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.utils.SpacesItemDecoration;

public class FragmentSelectGameRecordings extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RecordingsCategoriesAdapter adapter;
    private LinearLayout ltEmpty;

    private void addCards() {
        // Reached from the floating button after its click sound; the add-or-edit state and its
        // arguments are passed to startFragment as they stand.
        startFragment(AppState.AddOrEditOwnCategory, true, -1);
    }

    private void findViews() {
        ltEmpty = view.findViewById(R.id.ltEmpty);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The spacing comes from a dimension resource, so it is already in pixels for this device,
        // and it is applied between rows as an item decoration.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.letsplay_list_margin);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
    }

    public static FragmentSelectGameRecordings newInstance() {
        FragmentSelectGameRecordings fragment = new FragmentSelectGameRecordings();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    private void setList() {
        adapter = new RecordingsCategoriesAdapter(requireContext());

        recyclerView.setAdapter(adapter);
        // The listener gets the adapter position of the tapped row, so the Result handed to the
        // video player is whatever the adapter holds at that index.
        adapter.addListener(position -> {
            playBtnPress();
            Result result = adapter.getItem(position);
            startVideoPlayer(result);
        });
    }

    private void updateData() {
        // Runs after every load, so the empty layout tracks the current item count both ways: zero
        // items shows it, one or more hides it.
        if (adapter.getItemCount() == 0) {
            fadeIn(ltEmpty);
        } else {
            fadeOut(ltEmpty);
        }
    }

    public void loadData() {
        // The query runs only once the storage object and the adapter both exist; the adapter gets
        // the results for the language currently stored in preferences.
        if (storage != null && adapter != null) {
            ArrayList<Result> list = storage.getResultDAO().loadByLanguage(PreferencesUtil.getLanguage(), true);
            adapter.setData(list);
        }
        updateData();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.fabBtn) {
            playBtnPress();
            addCards();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_game_recordings, container, false);

        // Order matters: setList needs the RecyclerView found here, and loadData fills the adapter
        // that setList creates.
        findViews();
        setList();
        loadData();

        return view;
    }

}
