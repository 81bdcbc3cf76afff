/*
 * Text view whose typeface follows a font code. Inflation reads the code from index 0 of the
 * CustomView styleable. setFont can apply another code or a FontType, and resetFont and
 * setDefaultFont return to the code read at inflation.
 */
package talravex.jan.charades.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.FontType;
import talravex.jan.charades.utils.FontUtils;

public class CustomTextView extends AppCompatTextView {
    /**
     * Stays -1 when the attribute is absent, which setFont treats as regular.
     */
    private int fontType = -1;

    /**
     * Skips init, so the inherited typeface stays until setFont is called.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public CustomTextView(Context context, AttributeSet attributeSet, int i) {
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
     * Codes 1 to 6 pick italic, light, bold, regular, medium and thin; any other value falls back
     * to regular.
     */
    public void setFont(int type) {
        Typeface typeface;
        if (type == 1) {
            typeface = FontUtils.getItalicTypeface(getContext());
        } else if (type == 2) {
            typeface = FontUtils.getLightTypeface(getContext());
        } else if (type == 3) {
            typeface = FontUtils.getBoldTypeface(getContext());
        } else if (type == 4) {
            typeface = FontUtils.getRegularTypeface(getContext());
        } else if (type == 5) {
            typeface = FontUtils.getMediumTypeface(getContext());
        } else if (type != 6) {
            typeface = FontUtils.getRegularTypeface(getContext());
        } else {
            typeface = FontUtils.getThinTypeface(getContext());
        }
        setTypeface(typeface);
    }

    /**
     * Applies the enum's integer value through the same mapping.
     */
    public void setFont(FontType type) {
        setFont(type.getValue());
    }
}
