/*
 * Clickable span whose text colour depends on a pressed flag set by LinkTouchMovementMethod, and
 * whose click forwards its url to a listener.
 */
package talravex.jan.charades.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.ClickableSpanListener;

public class TouchableSpan extends ClickableSpan {
    private int mBg;
    private boolean mIsPressed;
    private int mNormalTextColor;
    private int mPressedTextColor;
    private String url;
    private ClickableSpanListener listener;

    /**
     * The three colours are read from resources once, here. The listener is kept as given; if it
     * is null, clicks do nothing.
     */
    public TouchableSpan(Context context, ClickableSpanListener listener, String url) {
        this.mNormalTextColor = context.getResources().getColor(R.color.credits_url_normal);
        this.mPressedTextColor = context.getResources().getColor(R.color.credits_url_pressed);
        this.mBg = context.getResources().getColor(R.color.credits_url_bg);
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onLinkClick(this.url);
        }
    }

    public void setPressed(boolean pressed) {
        this.mIsPressed = pressed;
    }

    /**
     * After the superclass styling, the text colour is replaced by the pressed or normal colour,
     * and the background and underline are set.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(this.mIsPressed ? this.mPressedTextColor : this.mNormalTextColor);
        textPaint.bgColor = this.mBg;
        textPaint.setUnderlineText(true);
    }
}
