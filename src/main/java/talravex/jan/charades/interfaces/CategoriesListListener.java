/*
 * Callback passing a list position and a confirmed flag on click.
 */
package talravex.jan.charades.interfaces;

public interface CategoriesListListener {
    void onItemClick(int position, boolean confirmed);
}
