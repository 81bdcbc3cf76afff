/*
 * Edit text whose typeface is set once at inflation from the font code at index 0 of the
 * CustomView styleable; no method changes it later.
 */
package talravex.jan.charades.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import talravex.jan.charades.R;
import talravex.jan.charades.utils.FontUtils;

public class CustomEditText extends AppCompatEditText {
    private int fontType = -1;

    /**
     * Without attributes, init is skipped and no typeface is applied.
     */
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public CustomEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomView, 0, 0);
        if (obtainStyledAttributes.hasValue(0)) {
            this.fontType = obtainStyledAttributes.getInt(0, -1);
        }
        obtainStyledAttributes.recycle();
        int type = this.fontType;
        // Codes 1, 2 and 3 pick italic, light and bold; any other code, including the default -1,
        // picks regular.
        setTypeface(type != 1 ? type != 2 ? type != 3 ? FontUtils.getRegularTypeface(getContext()) : FontUtils.getBoldTypeface(getContext()) : FontUtils.getLightTypeface(getContext()) : FontUtils.getItalicTypeface(getContext()));
    }
}
