/*
 * Checks that categories and results written through the storage DAOs read back with the same
 * words, marks, types and filters. Before each test, setUp takes the Storage instance built over
 * Host.freshStart() and keeps its category and result DAOs in fields. The category and result
 * helpers build a model, save it and assert that the save succeeded, so a test body only arranges
 * rows and checks what the DAOs return. Counts such as databaseSize being 1 after one save hold
 * only if each test starts with an empty database.
 */
package talravex.jan.charades.database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talravex.jan.charades.Host;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.Result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Reassigned in setUp before every test, so no state carries over between tests through these
     * fields.
     */
    private Storage storage;
    private CategoryDAO categories;
    private ResultDAO results;

    @Before
    public void setUp() throws Exception {
        storage = Storage.getInstance(Host.freshStart());
        categories = storage.getCategoryDAO();
        results = storage.getResultDAO();
    }

    /**
     * The UUID is built from name, type and language, so two calls with the same arguments give
     * the same UUID; the numbering test shows that both rows are still stored.
     */
    private Category category(String name, CategoryDatabaseType type, String language) {
        Category category = new Category();
        category.setCategoryName(name);
        category.setCategoryUUID(name + "-" + type + "-" + language);
        category.setCategoryType("Animal");
        category.setCategoryDatabaseType(type);
        category.setLanguage(language);
        // Words are pipe-separated, and "dog (pet)" stays one word with its parentheses, as the
        // word-array assertion in the first test shows.
        category.setWords("cat|dog (pet)|owl");
        // Fills the success marks with one zero per word, so three words give "0|0|0".
        category.generateSuccessGuess();
        // The save is asserted here so that a failed insert stops the test during setup rather
        // than surfacing as a confusing count later.
        assertTrue(categories.save(category));
        return category;
    }

    private Result result(String language, String recordingPath) {
        Result result = new Result();
        result.setLanguage(language);
        result.setWords("cat|dog");
        // The marks run parallel to the words: cat is guessed and dog is not, which
        // getFormattedWords later renders as true and false tags.
        result.setSuccessGuess("1|0");
        result.setControlsType(ControlsType.Buttons);
        // The path may be null; the filter test relies on that to get a row without any recording.
        result.setRecordingPath(recordingPath);
        assertTrue(results.save(result));
        return result;
    }

    /**
     * Keeps the order the DAO returns, so the list comparisons also check the ordering and the
     * numbering.
     */
    private List<String> displayNames(CategoryDatabaseType type, String language) {
        List<String> names = new ArrayList<>();
        for (Category category : categories.loadByDatabaseType(type, language)) {
            names.add(category.getCategoryDisplayName());
        }
        return names;
    }

    @Test
    public void categorySavedReloadedAndUpdatedKeepsItsWords() {
        Category category = category("animals", CategoryDatabaseType.MyCreated, "en");
        int id = category.getId();
        // The id is filled in by save, which means a positive id shows the row was inserted.
        assertTrue(id > 0);

        Category loaded = categories.load(id);
        assertEquals("cat|dog (pet)|owl", loaded.getWords());
        assertEquals(Arrays.asList("cat", "dog (pet)", "owl"), loaded.getWordsAsArray());
        assertEquals("0|0|0", loaded.getSuccessGuess());
        assertEquals(CategoryDatabaseType.MyCreated, loaded.getCategoryDatabaseType());

        loaded.setWords("cat|owl");
        loaded.setSuccessGuess("1|0");
        loaded.setPlayed(true);
        // Saving a loaded category that already has an id updates its row, so the count stays at 1
        // instead of growing.
        assertTrue(categories.save(loaded));

        assertEquals(1, categories.databaseSize());
        Category updated = categories.load(id);
        assertEquals("cat|owl", updated.getWords());
        // Counts the "1" marks: "1|0" gives 1.
        assertEquals(1, updated.getSuccessGuessCount());
        assertTrue(updated.wasPlayed());
    }

    @Test
    public void sameNamedLocalAndDownloadedCategoriesAreNumberedByLanguage() {
        category("animals", CategoryDatabaseType.Local, "en");
        category("animals", CategoryDatabaseType.Local, "en");
        category("zoo", CategoryDatabaseType.Local, "en");
        category("animals", CategoryDatabaseType.Local, "ru");
        category("films", CategoryDatabaseType.Downloaded, "en");
        category("films", CategoryDatabaseType.Downloaded, "en");
        category("mine", CategoryDatabaseType.MyCreated, "en");
        category("mine", CategoryDatabaseType.MyCreated, "en");

        // Local and Downloaded names are capitalised and given Roman numerals per name within one
        // type and language, so "zoo" becomes "Zoo I" even when it is alone, and the Russian
        // "animals" starts again at I.
        assertEquals(Arrays.asList("Animals I", "Animals II", "Zoo I"), displayNames(CategoryDatabaseType.Local, "en"));
        assertEquals(Arrays.asList("Animals I"), displayNames(CategoryDatabaseType.Local, "ru"));
        assertEquals(Arrays.asList("Films I", "Films II"), displayNames(CategoryDatabaseType.Downloaded, "en"));
        // MyCreated categories get no numbering, so two rows with the same name both display as
        // "Mine".
        assertEquals(Arrays.asList("Mine", "Mine"), displayNames(CategoryDatabaseType.MyCreated, "en"));
    }

    @Test
    public void countFindAndDeleteLocalRows() {
        category("animals", CategoryDatabaseType.Local, "en");
        category("zoo", CategoryDatabaseType.Local, "en");
        Category downloaded = category("films", CategoryDatabaseType.Downloaded, "en");
        category("mine", CategoryDatabaseType.MyCreated, "en");

        assertEquals(2, categories.countByDatabaseType(CategoryDatabaseType.Local, "en"));
        assertEquals(0, categories.countByDatabaseType(CategoryDatabaseType.Local, "ru"));

        assertTrue(categories.hasByCategoryUUID(downloaded.getCategoryUUID()));
        assertEquals(downloaded.getId(), categories.loadByCategoryUUID(downloaded.getCategoryUUID()).getId());
        assertFalse(categories.hasByCategoryUUID("missing"));
        assertNull(categories.loadByCategoryUUID("missing"));

        // Returns the number of rows removed, here the two Local rows, and leaves the Downloaded
        // and MyCreated rows in place.
        assertEquals(2, categories.deleteAllLocalRows());
        assertEquals(0, categories.countByDatabaseType(CategoryDatabaseType.Local, "en"));
        assertEquals(1, categories.countByDatabaseType(CategoryDatabaseType.Downloaded, "en"));
        assertEquals(1, categories.countByDatabaseType(CategoryDatabaseType.MyCreated, "en"));
    }

    @Test
    public void resultsByLanguageWithAndWithoutTheRecordingFilter() throws Exception {
        // The temp file exists; "gone.mp4" sits in the same directory but is never created; one
        // row has a null path; and the ru row checks the language filter.
        File video = File.createTempFile("recording", ".mp4");
        result("en", video.getAbsolutePath());
        result("en", new File(video.getParentFile(), "gone.mp4").getAbsolutePath());
        result("en", null);
        result("ru", video.getAbsolutePath());

        // With the flag off, all three en rows come back whatever their path. With it on, only the
        // row whose file exists remains, while countByLanguage ignores recordings and still gives
        // 3.
        assertEquals(3, results.loadByLanguage("en", false).size());
        ArrayList<Result> recorded = results.loadByLanguage("en", true);
        assertEquals(1, recorded.size());
        assertEquals(video.getAbsolutePath(), recorded.get(0).getRecordingPath());
        assertEquals(3, results.countByLanguage("en"));
    }

    @Test
    public void resultKeepsItsControlsAndWords() {
        Result result = result("en", null);
        Result loaded = results.load(result.getId());
        assertEquals(ControlsType.Buttons, loaded.getControlsType());
        // Built from the words "cat|dog" and the marks "1|0" set in the result helper.
        assertEquals("<true>cat</true>, <false>dog</false>", loaded.getFormattedWords());
    }
}
