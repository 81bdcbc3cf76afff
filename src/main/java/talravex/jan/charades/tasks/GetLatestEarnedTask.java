/*
 * Runs the latestEarned server call off the main thread with the language and device id fixed at
 * construction, then hands the resulting array to the listener on the main thread. The params
 * passed to execute are not read, and nothing is stored locally, so a null result reaches the
 * listener as is.
 */
package talravex.jan.charades.tasks;

import android.os.AsyncTask;

import talravex.jan.charades.api.CategoriesClient;
import talravex.jan.charades.interfaces.GetLatestEarnedListener;
import talravex.jan.charades.models.Category;

/**
 * Asks the server which uploaded categories were accepted; the listener gets them, or null when
 * the call fails.
 */
public class GetLatestEarnedTask extends AsyncTask<String, Void, Category[]> {

    private final String language;
    private final String deviceUUID;
    private final GetLatestEarnedListener listener;

    public GetLatestEarnedTask(String language, String deviceUUID, GetLatestEarnedListener listener) {
        this.language = language;
        this.deviceUUID = deviceUUID;
        this.listener = listener;
    }

    @Override
    protected Category[] doInBackground(String... params) {
        return CategoriesClient.latestEarned(language, deviceUUID);
    }

    @Override
    protected void onPostExecute(Category[] categories) {
        listener.finished(categories);
    }
}
