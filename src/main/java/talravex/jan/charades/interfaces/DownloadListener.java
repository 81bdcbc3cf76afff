/*
 * Callback receiving a Category together with a flag named isDownload.
 */
package talravex.jan.charades.interfaces;

import talravex.jan.charades.models.Category;

public interface DownloadListener {
    void downloadSuccess(Category category, boolean isDownload);
}
