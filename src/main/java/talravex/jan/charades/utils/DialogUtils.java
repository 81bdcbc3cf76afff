/*
 * Shows each of the app's dialog fragments with one call. Every method creates the fragment
 * through its newInstance factory, shows it on the given FragmentManager under a fixed tag, and
 * then attaches the caller's listener. Any exception is printed and swallowed. The method then
 * returns whatever instance exists: null if the factory threw, or an instance without a listener
 * if show threw before setDialogListener ran.
 */
package talravex.jan.charades.utils;

import androidx.fragment.app.FragmentManager;

import talravex.jan.charades.dialogs.BuyCategoryDialogFragment;
import talravex.jan.charades.dialogs.CancelGameDialogFragment;
import talravex.jan.charades.dialogs.DeleteAllDialogFragment;
import talravex.jan.charades.dialogs.DeleteDownloadedCategoryDialogFragment;
import talravex.jan.charades.dialogs.DeleteOwnCategoryDialogFragment;
import talravex.jan.charades.dialogs.DeleteRecordingDialogFragment;
import talravex.jan.charades.dialogs.LockedCategoryDialogFragment;
import talravex.jan.charades.dialogs.NoMoneyDialogFragment;
import talravex.jan.charades.dialogs.ProgressFragment;
import talravex.jan.charades.dialogs.SelectCategoryImgDialogFragment;
import talravex.jan.charades.dialogs.ShowTutorialDialogFragment;
import talravex.jan.charades.dialogs.SimpleDialogFragment;
import talravex.jan.charades.dialogs.UploadCategoryDialogFragment;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.interfaces.CancelListener;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.interfaces.SelectCategoryDialogListener;

public class DialogUtils {

    /**
     * The listener is attached after show(), which only schedules the fragment transaction; the
     * listener is therefore normally set before the dialog's lifecycle callbacks run.
     */
    public static BuyCategoryDialogFragment displayBuyCategory(FragmentManager fm, DialogListener listener) {
        BuyCategoryDialogFragment dialog = null;
        try {
            dialog = BuyCategoryDialogFragment.newInstance();
            // The tag lets callers find the dialog again with findFragmentByTag. Calling this
            // twice adds a second dialog under the same tag rather than reusing the first.
            dialog.show(fm, "fragment_buycategory_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same create, show, then attach sequence as displayBuyCategory, with its own tag.
     */
    public static CancelGameDialogFragment displayCancelGame(FragmentManager fm, DialogListener listener) {
        CancelGameDialogFragment dialog = null;
        try {
            dialog = CancelGameDialogFragment.newInstance();
            dialog.show(fm, "fragment_cancelgame_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The category type goes to the factory, so the fragment receives it when created rather than
     * through a setter; the listener type is SelectCategoryDialogListener instead of
     * DialogListener.
     */
    public static SelectCategoryImgDialogFragment displayCategoryImgDialog(FragmentManager fm, CategoryType categoryType, SelectCategoryDialogListener listener) {
        SelectCategoryImgDialogFragment dialog = null;
        try {
            dialog = SelectCategoryImgDialogFragment.newInstance(categoryType);
            dialog.show(fm, "fragment_select_category_img_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same create, show, then attach sequence; returns null only if newInstance throws.
     */
    public static DeleteAllDialogFragment displayDeleteAll(FragmentManager fm, DialogListener listener) {
        DeleteAllDialogFragment dialog = null;
        try {
            dialog = DeleteAllDialogFragment.newInstance();
            dialog.show(fm, "fragment_deleteall_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same pattern; the tag string differs from the other delete dialogs, so each can be looked up
     * separately.
     */
    public static DeleteDownloadedCategoryDialogFragment displayDeleteDownloadedCategory(FragmentManager fm, DialogListener listener) {
        DeleteDownloadedCategoryDialogFragment dialog = null;
        try {
            dialog = DeleteDownloadedCategoryDialogFragment.newInstance();
            dialog.show(fm, "fragment_deleteodeownloadedcategory_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same pattern, tagged separately from the downloaded-category delete dialog above.
     */
    public static DeleteOwnCategoryDialogFragment displayDeleteOwnCategory(FragmentManager fm, DialogListener listener) {
        DeleteOwnCategoryDialogFragment dialog = null;
        try {
            dialog = DeleteOwnCategoryDialogFragment.newInstance();
            dialog.show(fm, "fragment_deleteowncategory_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same pattern for the recording delete confirmation.
     */
    public static DeleteRecordingDialogFragment displayDeleteRecording(FragmentManager fm, DialogListener listener) {
        DeleteRecordingDialogFragment dialog = null;
        try {
            dialog = DeleteRecordingDialogFragment.newInstance();
            dialog.show(fm, "fragment_deleterecording_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same pattern; the caller's DialogListener receives the dialog's result.
     */
    public static LockedCategoryDialogFragment displayLockedCategory(FragmentManager fm, DialogListener listener) {
        LockedCategoryDialogFragment dialog = null;
        try {
            dialog = LockedCategoryDialogFragment.newInstance();
            dialog.show(fm, "fragment_lockedcategory_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same pattern; if show() throws, the returned instance has no listener.
     */
    public static NoMoneyDialogFragment displayNoMoney(FragmentManager fm, DialogListener listener) {
        NoMoneyDialogFragment dialog = null;
        try {
            dialog = NoMoneyDialogFragment.newInstance();
            dialog.show(fm, "fragment_nomoney_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The message goes to the factory, and the listener is attached with setCancelListener instead
     * of setDialogListener.
     */
    public static ProgressFragment displayProgress(FragmentManager fm, String message, CancelListener listener) {
        ProgressFragment dialog = null;
        try {
            dialog = ProgressFragment.newInstance(message);
            dialog.show(fm, "fragment_progress");
            dialog.setCancelListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * All four strings go to the factory; dialogType is passed through unchanged, and each call
     * reuses the single "fragment_simple_dialog" tag.
     */
    public static SimpleDialogFragment displaySimple(FragmentManager fm, String dialogType, String title, String bodyMessage, String negativeButton, DialogListener listener) {
        SimpleDialogFragment dialog = null;
        try {
            dialog = SimpleDialogFragment.newInstance(dialogType, title, bodyMessage, negativeButton);
            dialog.show(fm, "fragment_simple_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same create, show, then attach sequence as the other no-argument dialogs.
     */
    public static ShowTutorialDialogFragment displayTutorial(FragmentManager fm, DialogListener listener) {
        ShowTutorialDialogFragment dialog = null;
        try {
            dialog = ShowTutorialDialogFragment.newInstance();
            dialog.show(fm, "fragment_showtutorial_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The type and index go to the factory together, so the fragment receives both at creation.
     */
    public static UploadCategoryDialogFragment displayUploadCategory(FragmentManager fm, CategoryType categoryType, int categoryIndex, DialogListener listener) {
        UploadCategoryDialogFragment dialog = null;
        try {
            dialog = UploadCategoryDialogFragment.newInstance(categoryType, categoryIndex);
            dialog.show(fm, "fragment_uploadcategory_dialog");
            dialog.setDialogListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

}
