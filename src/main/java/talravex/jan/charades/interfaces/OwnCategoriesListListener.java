/*
 * Callback with delete, play and click actions, each taking a position.
 */
package talravex.jan.charades.interfaces;

public interface OwnCategoriesListListener {
    void deleteItem(int position);
    void playItem(int position);
    void onItemClick(int position);
}
