/*
 * Linear layout measured with the width constraint in both directions. When the width spec is
 * exact, the height comes out equal to the width.
 */
package talravex.jan.charades.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GridSquareLayout extends LinearLayout {

    public GridSquareLayout(Context context) {
        super(context);
        init();
    }

    public GridSquareLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        isInEditMode();
    }

    // Uses the width spec for both dimensions so the layout stays square.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
