/*
 * Carries every field of an upload into one background call of uploadWords, then reports the
 * outcome back on the main thread. All inputs are fixed at construction and execute's params are
 * not read. Success means only that the client returned a non-null response; the response's
 * contents are dropped.
 */
package talravex.jan.charades.tasks;

import android.os.AsyncTask;

import talravex.jan.charades.api.CategoriesClient;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.interfaces.UploadWordsListener;

/**
 * Uploads an own category's words; the listener learns whether the server took them.
 */
public class UploadWordsTask extends AsyncTask<String, Void, Boolean> {

    private final String deviceUUID;
    private final String language;
    private final String categoryUUID;
    private final String categoryName;
    private final CategoryType categoryType;
    private final String categoryImg;
    private final String authorName;
    private final int priceCoins;
    private final String words;
    private final UploadWordsListener listener;

    public UploadWordsTask(String deviceUUID, String language, String categoryUUID, String categoryName, CategoryType categoryType,
                           String categoryImg, String authorName, int priceCoins, String words, UploadWordsListener listener) {
        this.deviceUUID = deviceUUID;
        this.language = language;
        this.categoryUUID = categoryUUID;
        this.categoryName = categoryName;
        this.categoryType = categoryType;
        this.categoryImg = categoryImg;
        this.authorName = authorName;
        this.priceCoins = priceCoins;
        this.words = words;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Any non-null reply counts as success, so a null from the client, whatever its cause,
        // becomes false.
        return CategoriesClient.uploadWords(deviceUUID, language, categoryUUID, categoryName, categoryType, categoryImg,
                authorName, priceCoins, words) != null;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        // Runs on the main thread after doInBackground returns, so the listener may touch views.
        listener.finished(isSuccess);
    }
}
