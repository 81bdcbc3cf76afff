/*
 * Covers the user's own categories, from the tab that lists them to the editor that creates and
 * changes them, and checks both the UI and the rows in storage. Before each test the menu is
 * launched, Play is tapped and the pager is moved to page 3, where FragmentSelectGameOwn shows.
 * The helpers find the tab and editor fragments through Host.find, type into their fields and read
 * MyCreated English categories straight from the DAO. create runs the full flow of opening the
 * editor, naming, adding words, saving and closing, and returns the newest stored category.
 */
package talravex.jan.charades.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import talravex.jan.charades.Host;
import talravex.jan.charades.R;
import talravex.jan.charades.activities.GameActivity;
import talravex.jan.charades.database.Storage;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.utils.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OwnCategoriesTest {

    private Activity menu;
    private Storage storage;

    @Before
    public void openTheOwnTab() throws Exception {
        menu = Host.launch("en").get();
        storage = Storage.getInstance(menu);
        Host.tap(menu, R.id.ltPlayGame);
        ((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(3);
        Host.idle();
    }

    private View ownTab() {
        return Host.find(menu, FragmentSelectGameOwn.class).getView();
    }

    private View editor() {
        return Host.find(menu, FragmentAddOrEditOwnCategory.class).getView();
    }

    private void type(int id, String text) {
        ((EditText) editor().findViewById(id)).setText(text);
    }

    /**
     * The typed word is read when the add icon is tapped, so the text has to be set first.
     */
    private void addWord(String word) {
        type(R.id.editWord, word);
        Host.tap(editor(), R.id.imgAddWord);
    }

    private List<Category> stored() {
        return storage.getCategoryDAO().loadByDatabaseType(CategoryDatabaseType.MyCreated, "en");
    }

    /**
     * Returns the holder at that adapter position, or null if that row is not laid out.
     */
    private RecyclerView.ViewHolder row(int position) {
        return ((RecyclerView) ownTab().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position);
    }

    private Category create(String name, String... words) {
        Host.tap(ownTab(), R.id.fabBtn);
        type(R.id.editCategory, name);
        for (String word : words) {
            addWord(word);
        }
        Host.tap(editor(), R.id.fabBtnSave);
        Host.tap(editor(), R.id.imgClose);
        // Assumes the DAO lists the newest category last.
        return stored().get(stored().size() - 1);
    }

    @Test
    public void aNewCategoryIsStoredAndListed() {
        // The empty-state layout is visible before any category exists.
        assertEquals(View.VISIBLE, ownTab().findViewById(R.id.ltEmpty).getVisibility());
        Category category = create("animals", "cat", "dog");

        assertEquals("cat|dog", category.getWords());
        // One zero mark is stored per word, so two words give "0|0".
        assertEquals("0|0", category.getSuccessGuess());
        assertEquals("en", category.getLanguage());
        assertTrue(category.hasCategoryUUID());
        // A plain category costs 5 coins per word, so two words cost 10.
        assertEquals(2 * 5, category.getPriceCoins());
        RecyclerView list = ownTab().findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // Rows are labelled with their position and name, as in "1. animals".
        assertTrue(Host.visibleTexts(list).contains("1. animals"));
    }

    @Test
    public void editingRenamesRemovesAWordAndKeepsTheUuid() {
        Category before = create("animals", "cat", "dog");
        // Tapping a row opens the editor with the category's name already filled in.
        row(0).itemView.findViewById(R.id.delimiter).performClick();
        Host.idle();
        assertEquals("animals", ((TextView) editor().findViewById(R.id.editCategory)).getText().toString());
        type(R.id.editCategory, "pets");
        ((RecyclerView) editor().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
        Host.idle();

        View pick = editor();
        // The edit icon opens the image picker, which then becomes the current screen.
        Host.tap(pick, R.id.imgEdit);
        View images = Host.screen(menu);
        RecyclerView grid = images.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.txtCategory)).getText().toString().equals(menu.getString(R.string.category_animal))) {
                // A second tap lands before the grid is laid out again.
                grid.getChildAt(i).findViewById(R.id.delimiter).performClick();
                grid.getChildAt(i).findViewById(R.id.delimiter).performClick();
            }
        }
        // OK sets the editor's category image to the Animal drawable.
        Host.tap(images, R.id.btnOk);
        assertEquals(R.drawable.category_animal, shadowOf(((android.widget.ImageView) editor().findViewById(R.id.imgCategory)).getDrawable()).getCreatedFromResId());
        PreferencesUtil.setAuthor("Ann");
        Host.tap(editor(), R.id.fabBtnSave);
        assertEquals(menu.getString(R.string.dialog_save_success), ShadowToast.getTextOfLatestToast());

        List<Category> all = stored();
        assertEquals(1, all.size());
        assertEquals("pets", all.get(0).getCategoryName());
        assertEquals("dog", all.get(0).getWords());
        assertEquals("Animal", all.get(0).getCategoryType());
        // The UUID is kept, so saving updated the existing row instead of adding one, and the size
        // stays 1.
        assertEquals(before.getCategoryUUID(), all.get(0).getCategoryUUID());
        // The price is 20 even though only one word is left, unlike the 5 coins per word of the
        // plain category in aNewCategoryIsStoredAndListed.
        assertEquals(10 + 5 + 5, all.get(0).getPriceCoins());
    }

    @Test
    public void emptyNameNoWordsAndEmptyWordAreRefused() {
        Host.tap(ownTab(), R.id.fabBtn);
        // An empty word is refused with a toast. Saving with no name gives the empty-category
        // toast, and saving with a name but no words gives the no-words toast.
        addWord("");
        assertEquals(menu.getString(R.string.dialog_emptyword), ShadowToast.getTextOfLatestToast());
        Host.tap(editor(), R.id.fabBtnSave);
        assertEquals(menu.getString(R.string.dialog_emptycategory), ShadowToast.getTextOfLatestToast());
        type(R.id.editCategory, "animals");
        Host.tap(editor(), R.id.fabBtnSave);
        assertEquals(menu.getString(R.string.dialog_nowords), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void deleteAsksThenRemovesFromStorageAndList() {
        create("animals", "cat");
        // Delete asks for confirmation first. Cancel keeps the row, and OK removes it from both
        // storage and the adapter.
        row(0).itemView.findViewById(R.id.fabBtnDelete).performClick();
        Host.idle();
        Host.tap(menu, R.id.btnCancel);
        assertEquals(1, stored().size());
        row(0).itemView.findViewById(R.id.fabBtnDelete).performClick();
        Host.idle();
        Host.tap(menu, R.id.btnOk);
        assertTrue(stored().isEmpty());
        assertEquals(0, ((RecyclerView) ownTab().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void playStartsAGameWithTheCategory() {
        Category category = create("animals", "cat", "dog");
        row(0).itemView.findViewById(R.id.fabBtnPlay).performClick();
        Host.idle();
        // Play starts GameActivity for a result and passes the category id as ARG_CATEGORY_ID; -1
        // is the fallback if that extra is absent.
        android.content.Intent game = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(category.getId(), game.getIntExtra("ARG_CATEGORY_ID", -1));
    }

    @Test
    public void uploadFailsWithTheHiddenServerAndMarksNothing() throws Exception {
        create("animals", "cat", "dog");
        row(0).itemView.findViewById(R.id.delimiter).performClick();
        Host.idle();
        // The earn button opens the upload dialog, and the author is typed in it before OK.
        Host.tap(editor(), R.id.fabBtnEarn);
        ((EditText) Host.screen(menu).findViewById(R.id.editAuthor)).setText("Ann");
        Host.tap(menu, R.id.btnOk);
        assertEquals(menu.getString(R.string.dialog_upload_error), ShadowToast.getTextOfLatestToast());
        // After the failed upload the author is still stored, the category is not marked uploaded,
        // and the earn button stays visible.
        assertEquals("Ann", PreferencesUtil.getAuthor());
        assertFalse(stored().get(0).wasUploaded());
        assertEquals(View.VISIBLE, editor().findViewById(R.id.fabBtnEarn).getVisibility());
    }
}
