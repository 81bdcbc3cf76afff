package talravex.jan.charades;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: runs the app from its launcher in Robolectric and prints what the
 * screen shows. Not part of the test run (mvn -B test -Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Host.launch().get();
        Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + (screen != null ? " / " + screen.getClass().getSimpleName() : ""));
        for (String text : Host.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
