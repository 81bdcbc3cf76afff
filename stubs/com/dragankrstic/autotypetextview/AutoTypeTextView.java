// Stand-in for the auto-typing text view (not served), under the names the app calls: it types
// its text out letter by letter, then tells the app's listener.
package com.dragankrstic.autotypetextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import talravex.jan.charades.interfaces.AutotypeAnimationListener;

public class AutoTypeTextView extends AppCompatTextView {
    private static final long LETTER_DELAY_MS = 50;
    private AutotypeAnimationListener listener;
    private Runnable typing;

    public AutoTypeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setAnimationListener(AutotypeAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Types text out; the pause between letters grows with slowness.
     */
    public void H(final String text, final int slowness) {
        removeCallbacks(typing);
        setText("");
        typing = new Runnable() {
            private int typed;

            @Override
            public void run() {
                if (typed < text.length()) {
                    typed++;
                    setText(text.substring(0, typed));
                    postDelayed(this, LETTER_DELAY_MS * slowness);
                } else if (listener != null) {
                    listener.onFinishType();
                }
            }
        };
        postDelayed(typing, LETTER_DELAY_MS * slowness);
    }
}
