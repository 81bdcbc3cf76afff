/*
 * Callback reporting a clicked list position through onItemClick.
 */
package talravex.jan.charades.interfaces;

public interface RecordCategoriesListListener {
    void onItemClick(int position);
}
