/*
 * Text view used as a button. Its typeface comes from a font code that is read from the CustomView
 * attribute at inflation and reapplied by resetFont or setDefaultFont.
 */
package talravex.jan.charades.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.FontType;
import talravex.jan.charades.utils.FontUtils;

public class CustomButton extends AppCompatTextView {
    /**
     * Stays -1 when the attribute is absent, and setFont turns -1 into regular.
     */
    private int fontType = -1;

    /**
     * No attributes, so init is skipped and no font code is applied.
     */
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public CustomButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomView, 0, 0);
        if (obtainStyledAttributes.hasValue(0)) {
            this.fontType = obtainStyledAttributes.getInt(0, -1);
        }
        obtainStyledAttributes.recycle();
        setFont(this.fontType);
    }

    public void resetFont() {
        setDefaultFont();
    }

    public void setDefaultFont() {
        setFont(this.fontType);
    }

    /**
     * Only codes 1 (italic), 2 (light) and 3 (bold) are mapped; every other code, including 4 to
     * 6, gives regular.
     */
    public void setFont(int i) {
        setTypeface(i != 1 ? i != 2 ? i != 3 ? FontUtils.getRegularTypeface(getContext()) : FontUtils.getBoldTypeface(getContext()) : FontUtils.getLightTypeface(getContext()) : FontUtils.getItalicTypeface(getContext()));
    }

    public void setFont(FontType type) {
        setFont(type.getValue());
    }
}
