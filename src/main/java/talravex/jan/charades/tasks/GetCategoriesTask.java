package talravex.jan.charades.tasks;

import android.os.AsyncTask;

import talravex.jan.charades.api.CategoriesClient;
import talravex.jan.charades.database.Storage;
import talravex.jan.charades.interfaces.GetCategoriesListener;
import talravex.jan.charades.models.Category;

/**
 * Asks the server for the categories of a language (the default ones when defaultCategories is
 * true) and stores them as new rows; the listener gets them, or null when the call fails.
 */
public class GetCategoriesTask extends AsyncTask<String, Void, Category[]> {

    private final Storage storage;
    private final String language;
    private final String deviceUUID;
    private final boolean defaultCategories;
    private final GetCategoriesListener listener;

    public GetCategoriesTask(Storage storage, String language, String deviceUUID, boolean defaultCategories, GetCategoriesListener listener) {
        this.storage = storage;
        this.language = language;
        this.deviceUUID = deviceUUID;
        this.defaultCategories = defaultCategories;
        this.listener = listener;
    }

    @Override
    protected Category[] doInBackground(String... params) {
        Category[] categories = defaultCategories
                ? CategoriesClient.getDefaultCategories(language, deviceUUID)
                : CategoriesClient.getCategories(language, deviceUUID);
        if (categories != null) {
            for (Category category : categories) {
                storage.getCategoryDAO().save(category);
            }
        }
        return categories;
    }

    @Override
    protected void onPostExecute(Category[] categories) {
        listener.finished(categories);
    }
}
