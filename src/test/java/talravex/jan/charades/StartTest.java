/*
 * Drives a fresh install from the launcher through the language picker. It checks that the picker
 * comes first, picks the second row, and confirms with the floating button. It then starts the
 * restart intent the picker leaves queued and checks that the menu comes up in Russian. A last
 * plain launch checks that the choice is kept.
 */
package talravex.jan.charades;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talravex.jan.charades.activities.MenuActivity;
import talravex.jan.charades.utils.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Gives the simple class name of the fragment that fills R.id.content_frame. If that frame is
     * empty, findFragmentById returns null and the call throws, so the test fails rather than
     * getting a name.
     */
    private static String topFragment(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName();
    }

    @Test
    public void freshInstallPicksALanguageAndRestartsIntoTheMenu() throws Exception {
        Activity picker = Host.launch().get();
        assertTrue(picker instanceof MenuActivity);
        assertEquals("FragmentSelectLanguage", topFragment(picker));
        assertTrue(Host.visibleTexts(picker).contains("Русский"));

        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Row 1 is picked because the later checks expect "ru". Its view holder exists only once
        // the list has been laid out, which Host.launch and the earlier checks have already waited
        // for.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ltRoot).performClick();
        Host.idle();
        picker.findViewById(R.id.fabBtn).performClick();
        Host.idle();

        // Robolectric never starts activities by itself. The picker's restart intent stays queued
        // on its shadow, so the test takes it and starts it by hand.
        assertTrue(picker.isFinishing());
        Intent restart = shadowOf(picker).getNextStartedActivity();
        assertNotNull(restart);
        Activity menu = Host.start(restart).get();
        assertEquals("FragmentMainMenu", topFragment(menu));
        assertEquals("ru", menu.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(Host.visibleTexts(menu).contains("Играть"));
        assertEquals("ru", PreferencesUtil.getLanguage());

        // This launch carries no extras, so the Russian locale can only come from stored state.
        // That shows the choice lasts past the restart.
        Activity again = Host.start(new Intent(menu, MenuActivity.class)).get();
        assertEquals("FragmentMainMenu", topFragment(again));
        assertEquals("ru", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
