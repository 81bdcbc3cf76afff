/*
 * Callback with image selection by CategoryType, plus a separate cancel method.
 */
package talravex.jan.charades.interfaces;

import talravex.jan.charades.enums.CategoryType;

public interface SelectCategoryDialogListener {
    void selectImage(CategoryType categoryType);
    void onCancel();
}
