package talravex.jan.charades.dialogs;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import talravex.jan.charades.R;
import talravex.jan.charades.utils.PreferencesUtil;

/**
 * Base dialog fragment providing common dialog functionality.
 * Includes sound playback and keyboard management cleanup.
 */
public class BaseDialogFragment extends DialogFragment {

    protected InputMethodManager imm;

    // Players
    protected MediaPlayer playerGameMusic;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard is hidden only once the view is attached to a window, because before that
        // there is no token to hide it from.
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getView() != null && getView().getWindowToken() != null)
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Plays Buttons Sound if sound is enabled
     */
    protected void playBtnPress() {
        playSound(R.raw.menu_click);
    }

    /**
     * Does nothing while sound is disabled or the dialog is detached, so an earlier player stays
     * as it was. Otherwise only one player is kept, and the previous one is released before the
     * next is created.
     */
    protected void playSound(int soundID) {
        if(!PreferencesUtil.isSoundEnabled() || getActivity() == null)
            return;

        if(playerGameMusic != null) {
            playerGameMusic.reset();
            playerGameMusic.release();
        }

        playerGameMusic = MediaPlayer.create(getActivity(), soundID);
        // create returns null when the sound cannot be opened.
        if(playerGameMusic == null)
            return;
        playerGameMusic.setLooping(false);
        playerGameMusic.setVolume(0.6f, 0.6f);
        playerGameMusic.seekTo(0);
        playerGameMusic.start();
    }

    /**
     * Use this to show dialog instead of original show method.
     * This will avoid app crash if state of your app was saved (even if app is in background).
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // If the transaction throws IllegalStateException, the dialog is simply not shown and
        // nothing is reported.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException ignored) {

        }
    }

}
