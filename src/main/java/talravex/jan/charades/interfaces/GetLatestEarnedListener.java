/*
 * Callback receiving a Category array through its single finished method.
 */
package talravex.jan.charades.interfaces;

import talravex.jan.charades.models.Category;

public interface GetLatestEarnedListener {
    void finished(Category[] categories);
}
