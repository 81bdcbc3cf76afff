/*
 * Callback reporting completion with a single success flag.
 */
package talravex.jan.charades.interfaces;

public interface UploadWordsListener {
    void finished(boolean isSuccess);
}
