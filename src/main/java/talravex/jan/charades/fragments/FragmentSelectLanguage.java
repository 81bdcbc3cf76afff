/*
 * Lets the user pick the game language from a list, either at first start or from settings
 * depending on a boolean argument. The confirm button stays hidden until a language is selected.
 * Confirming a language clears the cached download list, stores the language, reloads the
 * typeface, updates analytics and restarts the app. From settings, confirming the language already
 * in use only closes the screen. In the first-start mode the screen also reports the current value
 * of every preference to analytics.
 */
package talravex.jan.charades.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import talravex.jan.charades.R;
import talravex.jan.charades.adapters.LanguageAdapter;
import talravex.jan.charades.utils.AnalyticsUtils;
import talravex.jan.charades.utils.DataUtils;
import talravex.jan.charades.utils.FontUtils;
import talravex.jan.charades.utils.PreferencesUtil;

public class FragmentSelectLanguage extends BaseFragment implements View.OnClickListener {

    /**
     * Key used both to write the flag in newInstance and to read it in obtainIntent.
     */
    private final static String ARG_CHANGE_FROM_SETTINGS = "ARG_CHANGE_FROM_SETTINGS";

    private boolean changeFromSettings;

    private RecyclerView recyclerView;
    private LanguageAdapter adapter;
    private FloatingActionButton fabBtn;
    private ImageView imgClose;

    private void findViews() {
        recyclerView = view.findViewById(R.id.recyclerView);
        fabBtn = view.findViewById(R.id.fabBtn);
        imgClose = view.findViewById(R.id.imgClose);

        // Hidden until a row is tapped, or until onCreateView preselects the current language in
        // settings mode.
        fabBtn.setVisibility(View.GONE);
    }

    public static FragmentSelectLanguage newInstance() {
        return newInstance(false);
    }

    public static FragmentSelectLanguage newInstance(boolean changeFromSettings) {
        FragmentSelectLanguage fragment = new FragmentSelectLanguage();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CHANGE_FROM_SETTINGS, changeFromSettings);

        fragment.setArguments(args);

        return fragment;
    }

    private void obtainIntent() {
        if (getArguments() != null) {
            // An absent key reads as false, which is the first-start mode.
            changeFromSettings = getArguments().getBoolean(ARG_CHANGE_FROM_SETTINGS, false);
        }
    }

    private void setList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LanguageAdapter(requireContext());

        recyclerView.setAdapter(adapter);
        adapter.addListener(position -> {
            // The click sound plays only in settings mode, in both the row handler and the confirm
            // button.
            if (changeFromSettings) {
                playBtnPress();
            }
            adapter.setSelected(position);
            // Fades in only when not already visible, so further taps just move the selection.
            if (fabBtn.getVisibility() != View.VISIBLE) {
                fadeIn(fabBtn);
            }
        });
    }

    private void setListeners() {
        fabBtn.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    private void updateStatus() {
        // INVISIBLE rather than GONE, so the close icon keeps its layout space in first-start
        // mode.
        imgClose.setVisibility(changeFromSettings ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.fabBtn) {
            if (changeFromSettings) {
                playBtnPress();
            }

            String newLang = adapter.getSelectedLang();
            // Nothing is selected yet, so the click is ignored.
            if (newLang == null) {
                return;
            }

            // First start always applies the selection. From settings, the selection is applied
            // only when it differs from the stored language: stored "en" with "en" selected just
            // closes the screen.
            if (!changeFromSettings || !PreferencesUtil.getLanguage().equals(newLang)) {
                // Clearing the shared cache makes the download screen fetch categories again for
                // the new language.
                DataUtils.downloadedCategories = null;
                PreferencesUtil.setFirstTimeLang(true);
                PreferencesUtil.setLanguage(newLang);
                FontUtils.reinitTypeface(newLang);
                AnalyticsUtils.setLanguage(getActivity(), PreferencesUtil.getLanguage());
                restartApp();
            } else {
                closeFragment();
            }
        } else if (id == R.id.imgClose) {
            closeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_language, container, false);

        findViews();
        // Must run before updateStatus and the branch below, because both read changeFromSettings.
        obtainIntent();
        updateStatus();
        setList();
        setListeners();

        if (changeFromSettings) {
            // Preselects the stored language, so confirming without a change takes the close path.
            adapter.setSelected(PreferencesUtil.getLanguage());
            if (fabBtn.getVisibility() != View.VISIBLE) {
                fadeIn(fabBtn);
            }
        } else {
            AnalyticsUtils.setLanguage(getActivity(), PreferencesUtil.getLanguage());
            AnalyticsUtils.setRoundTime(getActivity(), PreferencesUtil.getRoundTime().name());
            AnalyticsUtils.setBonusTime(getActivity(), PreferencesUtil.getBonusTime().name());
            AnalyticsUtils.setControls(getActivity(), PreferencesUtil.getControls().name());
            AnalyticsUtils.setSound(getActivity(), PreferencesUtil.getSound().name());
            AnalyticsUtils.setVibration(getActivity(), PreferencesUtil.getVibration().name());
            AnalyticsUtils.setGraphics(getActivity(), PreferencesUtil.getGraphics().name());
            AnalyticsUtils.setRecording(getActivity(), PreferencesUtil.getRecord().name());
        }

        return view;
    }

}
