/*
 * Callback receiving a whole Category array when finished is called.
 */
package talravex.jan.charades.interfaces;

import talravex.jan.charades.models.Category;

public interface GetCategoriesListener {
    void finished(Category[] categories);
}
