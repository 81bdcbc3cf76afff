/*
 * Opens each dialog that DialogUtils offers inside an activity from Host.launch and checks its
 * texts, its callbacks and its dismissal. A single DialogListener appends "yes" or "no" to the
 * heard list, so one test can compare the whole order of callbacks across every yes/no dialog. The
 * check helper opens a dialog once for OK and once for Cancel, lets the main looper run, clicks
 * the button and asserts that the fragment manager no longer holds the fragment's tag. The other
 * tests cover the upload dialog's author field, the cancelling of the progress dialog and the
 * choice made in the image picker.
 */
package talravex.jan.charades.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import talravex.jan.charades.Host;
import talravex.jan.charades.R;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.interfaces.SelectCategoryDialogListener;
import talravex.jan.charades.utils.DialogUtils;
import talravex.jan.charades.utils.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit creates a fresh instance for each test method, so this list starts empty in every
     * test; that is why progressAndImageDialogsReportTheirOutcome can read index 0.
     */
    private final List<String> heard = new ArrayList<>();

    private final DialogListener listener = new DialogListener() {
        @Override
        public void onYes() {
            heard.add("yes");
        }

        @Override
        public void onNo() {
            heard.add("no");
        }
    };

    /**
     * Throws NullPointerException if the dialog has no view with that id, which is why check looks
     * for the title view before reading it.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the dialog twice: OK must reach onYes and close it, cancel onNo and close it. */
    private void check(FragmentActivity activity, BiFunction<FragmentManager, DialogListener, DialogFragment> open) {
        // OK comes before Cancel, so each dialog adds "yes" and then "no" to heard.
        for (int button : new int[]{R.id.btnOk, R.id.btnCancel}) {
            DialogFragment fragment = open.apply(activity.getSupportFragmentManager(), listener);
            // Lets the pending show transaction run so that getDialog returns the shown dialog.
            Host.idle();
            Dialog dialog = fragment.getDialog();
            assertTrue(dialog.isShowing());
            // Some layouts have no title view. In that case the title counts as empty, and the
            // description alone has to carry text.
            String title = dialog.findViewById(R.id.txtTitle) != null ? text(dialog, R.id.txtTitle) : "";
            // The fragment's class name is the failure message, so a failing run names the dialog
            // at fault.
            assertFalse(fragment.getClass().getSimpleName(), title.isEmpty() && text(dialog, R.id.txtDesc).isEmpty());
            assertFalse(text(dialog, button).isEmpty());
            dialog.findViewById(button).performClick();
            Host.idle();
            // A missing tag after idling shows that the click dismissed the dialog as well as
            // notifying the listener.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(fragment.getTag()));
        }
    }

    @Test
    public void everyYesNoDialogShowsItsTextsAndReportsItsButtons() throws Exception {
        FragmentActivity activity = (FragmentActivity) Host.launch("en").get();
        check(activity, DialogUtils::displayBuyCategory);
        check(activity, DialogUtils::displayCancelGame);
        check(activity, DialogUtils::displayDeleteAll);
        check(activity, DialogUtils::displayDeleteDownloadedCategory);
        check(activity, DialogUtils::displayDeleteOwnCategory);
        check(activity, DialogUtils::displayDeleteRecording);
        check(activity, DialogUtils::displayLockedCategory);
        check(activity, DialogUtils::displayNoMoney);
        check(activity, DialogUtils::displayTutorial);
        check(activity, (fm, l) -> DialogUtils.displaySimple(fm, "info", "Title", "Body", "Close", l));
        check(activity, (fm, l) -> DialogUtils.displayUploadCategory(fm, CategoryType.Animal, 12, l));
        List<String> expected = new ArrayList<>();
        // Eleven dialogs are checked above, each adding yes then no, so the expected list holds 22
        // entries in alternating order.
        for (int i = 0; i < 11; i++) {
            expected.add("yes");
            expected.add("no");
        }
        assertEquals(expected, heard);
    }

    @Test
    public void uploadDialogKeepsTheAuthorWhicheverButton() throws Exception {
        FragmentActivity activity = (FragmentActivity) Host.launch("en").get();
        DialogFragment fragment = DialogUtils.displayUploadCategory(activity.getSupportFragmentManager(), CategoryType.Animal, 12, listener);
        Host.idle();
        ((TextView) fragment.getDialog().findViewById(R.id.editAuthor)).setText("Ann");
        fragment.getDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals("Ann", PreferencesUtil.getAuthor());
    }

    @Test
    public void progressAndImageDialogsReportTheirOutcome() throws Exception {
        FragmentActivity activity = (FragmentActivity) Host.launch("en").get();
        ProgressFragment progress = DialogUtils.displayProgress(activity.getSupportFragmentManager(), "Loading", () -> heard.add("cancelled"));
        Host.idle();
        assertEquals("Loading", text(progress.getDialog(), R.id.txtMessage));
        progress.getDialog().cancel();
        Host.idle();
        // Cancelling the dialog runs the callback passed to displayProgress.
        assertEquals("cancelled", heard.get(0));

        // A one-element array lets the anonymous listener record the choice, since a local
        // variable it captures must be effectively final.
        final CategoryType[] chosen = new CategoryType[1];
        SelectCategoryImgDialogFragment images = DialogUtils.displayCategoryImgDialog(activity.getSupportFragmentManager(), CategoryType.Animal,
                new SelectCategoryDialogListener() {
                    @Override
                    public void selectImage(CategoryType categoryType) {
                        chosen[0] = categoryType;
                    }

                    @Override
                    public void onCancel() {
                        heard.add("no image");
                    }
                });
        Host.idle();
        RecyclerView grid = images.getDialog().findViewById(R.id.recyclerView);
        View city = null;
        // Only rows currently attached to the grid are searched, so City has to be among the
        // laid-out items or city stays null and the click throws.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.txtCategory)).getText().toString().equals(activity.getString(R.string.category_city))) {
                city = grid.getChildAt(i).findViewById(R.id.delimiter);
            }
        }
        city.performClick();
        // The tap above only selects City; OK is what delivers it to selectImage.
        images.getDialog().findViewById(R.id.btnOk).performClick();
        Host.idle();
        assertEquals(CategoryType.City, chosen[0]);
    }
}
