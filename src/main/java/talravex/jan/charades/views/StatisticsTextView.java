/*
 * Shows statistics text in which <true> and <false> tag pairs become colour spans. formatSpans
 * finds each pair, colours its range through formatColorSpan, then deletes the tags with remove.
 * Each step ends in setText, which is overridden to rebuild spannableStringBuilder from the shown
 * text, so later steps work on the current text. The font code from the layout attribute sets the
 * base typeface.
 */
package talravex.jan.charades.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.FontType;
import talravex.jan.charades.utils.FontUtils;

public class StatisticsTextView extends AppCompatTextView {
    private int fontType = -1;
    /**
     * Count raised by each format call and lowered once per span that clearSpans removes.
     */
    private int mSpanCount;
    private SpannableStringBuilder spannableStringBuilder;

    public StatisticsTextView(Context context) {
        super(context);
    }

    public StatisticsTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public StatisticsTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    private Object getFontSpan(Typeface typeface) {
        return new CustomTypefaceSpan(typeface);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomView, 0, 0);
        if (obtainStyledAttributes.hasValue(0)) {
            this.fontType = obtainStyledAttributes.getInt(0, -1);
        }
        obtainStyledAttributes.recycle();
        setFont(this.fontType);
    }

    /**
     * Strips every span, of any type, from the current text and redisplays it.
     */
    public void clearSpans() {
        SpannableStringBuilder builder = this.spannableStringBuilder;
        Object[] spans = builder.getSpans(0, builder.length(), Object.class);
        for (Object span : spans) {
            this.spannableStringBuilder.removeSpan(span);
            this.mSpanCount--;
        }
        setText(this.spannableStringBuilder);
    }

    /**
     * start must lie in [0, length) and end in [start, length], otherwise IllegalArgumentException
     * is thrown, so empty text always fails.
     */
    public void formatColorSpan(int start, int end, int color) {
        if (start < 0 || start >= this.spannableStringBuilder.length()) {
            throw new IllegalArgumentException("Invalid start index.");
        } else if (end < start || end > this.spannableStringBuilder.length()) {
            throw new IllegalArgumentException("Invalid end index.");
        } else {
            this.mSpanCount++;
            // Text inserted at either edge takes the colour.
            this.spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setText(this.spannableStringBuilder);
        }
    }

    /**
     * Same index checks, but the typeface span uses flags 0 rather than the inclusive flags.
     */
    public void formatFontSpan(int start, int end, Typeface typeface) {
        if (start < 0 || start >= this.spannableStringBuilder.length()) {
            throw new IllegalArgumentException("Invalid start index.");
        } else if (end < start || end > this.spannableStringBuilder.length()) {
            throw new IllegalArgumentException("Invalid end index.");
        } else {
            this.mSpanCount++;
            this.spannableStringBuilder.setSpan(getFontSpan(typeface), start, end, 0);
            setText(this.spannableStringBuilder);
        }
    }

    /**
     * Indexes come from the String text, which replaceFirst keeps in step with the builder.
     * Example <true>5</true>: start 0, end 7, colour on [0, 7); removing [0, 6) leaves 5</true>
     * with the colour on 5; (end + 7) - 6 then gives a removal of [1, 8), which leaves 5. A tag
     * without its partner yields index -1, and formatColorSpan throws.
     */
    public void formatSpans(String text) {
        setText(text);
        while (text.contains("<true>") || text.contains("</true>")) {
            int start = text.indexOf("<true>");
            int end = text.indexOf("</true>");
            formatColorSpan(start, end, -10372763);
            int openTagEnd = start + 6;
            remove(start, openTagEnd);
            int closeTagStart = end - 6;
            remove(closeTagStart, (end + 7) - 6);
            text = text.replaceFirst("<true>", "").replaceFirst("</true>", "");
        }
        // Runs only after every true pair is gone; here the open tag is 7 characters long and the
        // close tag 8.
        while (text.contains("<false>") || text.contains("</false>")) {
            int start = text.indexOf("<false>");
            int end = text.indexOf("</false>");
            formatColorSpan(start, end, -2207161);
            int openTagEnd = start + 7;
            remove(start, openTagEnd);
            int closeTagStart = end - 7;
            remove(closeTagStart, (end + 8) - 7);
            text = text.replaceFirst("<false>", "").replaceFirst("</false>", "");
        }
    }

    /**
     * Deletes [start, end) and redisplays the result through setText.
     */
    public void remove(int start, int end) {
        this.spannableStringBuilder.delete(start, end);
        setText(this.spannableStringBuilder);
    }

    public void resetFont() {
        setDefaultFont();
    }

    public void setDefaultFont() {
        setFont(this.fontType);
    }

    /**
     * Codes 1 to 6 give italic, light, bold, regular, medium and thin; any other code, including
     * -1, gives regular.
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

    public void setFont(FontType type) {
        setFont(type.getValue());
    }

    /**
     * Every setText, the one-argument form included, reaches this method and replaces the builder.
     */
    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        this.spannableStringBuilder = new SpannableStringBuilder(charSequence);
        super.setText(this.spannableStringBuilder, bufferType);
    }
}
