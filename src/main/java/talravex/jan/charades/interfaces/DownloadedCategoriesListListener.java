/*
 * Callback with delete and play actions, each given a list position.
 */
package talravex.jan.charades.interfaces;

public interface DownloadedCategoriesListListener {
    void deleteItem(int position);
    void playItem(int position);
}
