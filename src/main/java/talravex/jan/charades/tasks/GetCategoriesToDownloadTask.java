package talravex.jan.charades.tasks;

import android.os.AsyncTask;

import talravex.jan.charades.api.CategoriesClient;
import talravex.jan.charades.interfaces.GetCategoriesListener;
import talravex.jan.charades.models.Category;

/**
 * Asks the server for the categories that can be downloaded; the listener gets them, or null when
 * the call fails.
 */
public class GetCategoriesToDownloadTask extends AsyncTask<String, Void, Category[]> {

    private final String language;
    private final String deviceUUID;
    private final GetCategoriesListener listener;

    public GetCategoriesToDownloadTask(String language, String deviceUUID, GetCategoriesListener listener) {
        this.language = language;
        this.deviceUUID = deviceUUID;
        this.listener = listener;
    }

    @Override
    protected Category[] doInBackground(String... params) {
        return CategoriesClient.getCategories(language, deviceUUID);
    }

    @Override
    protected void onPostExecute(Category[] categories) {
        listener.finished(categories);
    }
}
