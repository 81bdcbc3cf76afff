/*
 * Movement method that tracks which TouchableSpan a finger is on. A down press marks the span
 * pressed and selects its text. Moving off the span clears both. Lifting the finger unpresses the
 * span and hands the event to LinkMovementMethod, which dispatches the click. TouchableSpan reads
 * the pressed flag to choose its text colour.
 */
package talravex.jan.charades.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Span pressed by the current gesture; null once the finger leaves it or the gesture ends.
     */
    private TouchableSpan mPressedSpan;

    /**
     * Turns the touch point into text coordinates by subtracting padding and adding scroll, finds
     * the character offset on that line, and returns the first TouchableSpan covering it, or null.
     */
    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX() - textView.getTotalPaddingLeft();
        int y = (int) motionEvent.getY() - textView.getTotalPaddingTop();
        Layout layout = textView.getLayout();
        int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(y + textView.getScrollY()), x + textView.getScrollX());
        TouchableSpan[] spans = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, TouchableSpan.class);
        if (spans.length > 0) {
            return spans[0];
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        // Up, cancel and all other actions fall to the last branch.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.mPressedSpan = getPressedSpan(textView, spannable, motionEvent);
            if (this.mPressedSpan != null) {
                this.mPressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(this.mPressedSpan), spannable.getSpanEnd(this.mPressedSpan));
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan pressedSpan = getPressedSpan(textView, spannable, motionEvent);
            if (this.mPressedSpan != null && pressedSpan != this.mPressedSpan) {
                this.mPressedSpan.setPressed(false);
                Selection.removeSelection(spannable);
                this.mPressedSpan = null;
            }
        } else {
            if (this.mPressedSpan != null) {
                this.mPressedSpan.setPressed(false);
                // Reached only while a span is still pressed, so a finger that slid off produces
                // no click.
                super.onTouchEvent(textView, spannable, motionEvent);
            }
            Selection.removeSelection(spannable);
            this.mPressedSpan = null;
        }
        // Every event is reported as consumed.
        return true;
    }
}
