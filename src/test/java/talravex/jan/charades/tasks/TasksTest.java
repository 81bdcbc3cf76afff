/*
 * A Robolectric test runs each of the app's four network tasks to completion and collects what
 * their callbacks receive, in run order.
 */
package talravex.jan.charades.tasks;

import android.os.AsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import talravex.jan.charades.Host;
import talravex.jan.charades.database.Storage;
import talravex.jan.charades.enums.CategoryType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * With the hidden server address every call fails before it leaves the app: each task reports the
 * app's failure value, and nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    private Storage storage;
    /**
     * Filled by the callbacks in the order the tasks run, which the index checks below rely on.
     */
    private final List<Object> reported = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        storage = Storage.getInstance(Host.freshStart());
    }

    private void run(AsyncTask<String, Void, ?> task) throws Exception {
        // get() blocks until the background work ends; idling the main looper then runs the posted
        // result delivery, so the callback has fired before the next task starts.
        task.execute().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void failedCallsReportNullOrFalse() throws Exception {
        run(new GetCategoriesTask(storage, "en", "device", true, categories -> reported.add(categories)));
        run(new GetCategoriesToDownloadTask("en", "device", categories -> reported.add(categories)));
        run(new GetLatestEarnedTask("en", "device", categories -> reported.add(categories)));
        run(new UploadWordsTask("device", "en", "uuid", "animals", CategoryType.Animal, null, "Ann", 5, "cat|dog",
                isSuccess -> reported.add(isSuccess)));

        assertEquals(4, reported.size());
        assertNull(reported.get(0));
        assertNull(reported.get(1));
        assertNull(reported.get(2));
        // The upload task reports false rather than null.
        assertEquals(false, reported.get(3));
        // No category rows are written despite the storage passed to GetCategoriesTask.
        assertEquals(0, storage.getCategoryDAO().databaseSize());
    }
}
