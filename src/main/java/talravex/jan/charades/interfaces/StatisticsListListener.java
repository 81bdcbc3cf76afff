/*
 * Callback whose single method, playItem, takes a list position.
 */
package talravex.jan.charades.interfaces;

public interface StatisticsListListener {
    void playItem(int position);
}
