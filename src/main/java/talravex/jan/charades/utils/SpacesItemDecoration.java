/*
 * Gives every RecyclerView item left and right padding of the given size, and adds top padding
 * only to the item at layout position 0. With space 16, item 0 gets 16 above it and the other
 * items get no top or bottom offset.
 */
package talravex.jan.charades.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;

        // Add top margin only for the first item
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
