/*
 * Two-method callback that keeps a yes answer apart from a no answer.
 */
package talravex.jan.charades.interfaces;

public interface DialogListener {
    void onYes();
    void onNo();
}
