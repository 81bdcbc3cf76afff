/*
 * Callback set of four methods: a reset, a mode change with a determinate flag, and two float
 * progress reports.
 */
package talravex.jan.charades.interfaces;

public interface CircularProgressViewListener {
    void onAnimationReset();
    void onModeChanged(boolean determinate);
    void onProgressUpdate(float progress);
    void onProgressUpdateEnd(float progress);
}
