/*
 * One-method callback, onCancel, with no arguments and no result.
 */
package talravex.jan.charades.interfaces;

public interface CancelListener {
    void onCancel();
}
