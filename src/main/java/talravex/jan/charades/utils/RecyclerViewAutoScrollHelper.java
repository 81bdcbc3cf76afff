/*
 * Drives a RecyclerView with AutoScrollHelper so it creeps downward and wraps back to the top.
 * Horizontal scrolling is refused. Vertical scrolling is reported possible for any non-empty list,
 * and each step moves the view down one pixel whatever delta the helper asks for. When the last
 * item is fully shown, the list jumps to position 0, so the scroll loops through the items.
 */
package talravex.jan.charades.utils;

import androidx.core.widget.AutoScrollHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAutoScrollHelper extends AutoScrollHelper {

    private final RecyclerView mTarget;
    private final LinearLayoutManager manager;

    public RecyclerViewAutoScrollHelper(RecyclerView target, LinearLayoutManager manager) {
        super(target);
        this.manager = manager;
        this.mTarget = target;
    }

    @Override
    public boolean canTargetScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canTargetScrollVertically(int direction) {
        // An empty list stops auto-scrolling.
        if (manager.getItemCount() == 0) {
            return false;

        } else if (manager.getItemCount() == manager.findLastVisibleItemPosition() + 1) {
            if (manager.findLastCompletelyVisibleItemPosition() == manager.findLastVisibleItemPosition()) {
                manager.scrollToPosition(0);
            }
        }
        return true;
    }

    @Override
    public void scrollTargetBy(int deltaX, int deltaY) {
        // Ignores deltaY and always scrolls down by one pixel.
        mTarget.scrollBy(deltaX, 1);
    }
}
