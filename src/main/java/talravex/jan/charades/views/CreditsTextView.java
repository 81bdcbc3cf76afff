/*
 * Shows credit text whose markup tag pairs become styled spans. formatSpans finds each italic,
 * normal, bold and url pair, adds spans through the format methods, then deletes the tags with
 * remove. Each of those steps ends in setText, which is overridden so spannableStringBuilder
 * always wraps the text last shown. Url pairs get a TouchableSpan holding the listener that
 * setListener stored. The font code read at inflation sets the base typeface.
 */
package talravex.jan.charades.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.FontType;
import talravex.jan.charades.interfaces.ClickableSpanListener;
import talravex.jan.charades.utils.FontUtils;

public class CreditsTextView extends AppCompatTextView {
    /**
     * Font code from the layout attribute; it stays -1 when the attribute is absent, and setFont
     * maps -1 to regular.
     */
    private int fontType = -1;
    /**
     * Running tally raised by each format call and lowered once per span that clearSpans removes.
     */
    private int mSpanCount;
    private SpannableStringBuilder spannableStringBuilder;

    private ClickableSpanListener listener;

    /**
     * Built without attributes, so init never runs and no typeface is applied until setFont is
     * called.
     */
    public CreditsTextView(Context context) {
        super(context);
    }

    public CreditsTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public CreditsTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    private Object getFontSpan(Typeface typeface) {
        return new CustomTypefaceSpan(typeface);
    }

    /**
     * Reads index 0 of the CustomView styleable as the font code, recycles the array, then applies
     * that font.
     */
    private void init(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomView, 0, 0);
        if (obtainStyledAttributes.hasValue(0)) {
            this.fontType = obtainStyledAttributes.getInt(0, -1);
        }
        obtainStyledAttributes.recycle();
        setFont(this.fontType);
    }

    /**
     * Removes every span the builder holds, of any type, and redisplays the plain text.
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
     * is thrown, so empty text always fails; the span stores the listener current at this call.
     */
    public void formatClickableSpan(int start, int end, String url) {
        if (start < 0 || start >= this.spannableStringBuilder.length()) {
            throw new IllegalArgumentException("Invalid start index.");
        } else if (end < start || end > this.spannableStringBuilder.length()) {
            throw new IllegalArgumentException("Invalid end index.");
        } else {
            this.mSpanCount++;
            // Text inserted at either edge joins the span.
            this.spannableStringBuilder.setSpan(new TouchableSpan(getContext(), this.listener, url), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setText(this.spannableStringBuilder);
        }
    }

    public void formatColorSpan(int start, int end, int color) {
        if (start < 0 || start >= this.spannableStringBuilder.length()) {
            throw new IllegalArgumentException("Invalid start index.");
        } else if (end < start || end > this.spannableStringBuilder.length()) {
            throw new IllegalArgumentException("Invalid end index.");
        } else {
            this.mSpanCount++;
            this.spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setText(this.spannableStringBuilder);
        }
    }

    /**
     * Unlike the colour, underline and clickable spans, the typeface span is set with flags 0.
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
     * Indexes come from the String text, which replaceFirst keeps in step with the builder. The
     * span runs from the open tag to the close tag; cutting the open tag shifts the close tag left
     * by the open tag's length. Example a<bold>b</bold>c: start 1, end 8, span [1, 8); removing
     * [1, 7) leaves ab</bold>c with the span on b; removing [2, 9) leaves abc. A lone or reversed
     * tag yields -1 or end < start, and the format call throws.
     */
    public void formatSpans(String text) {
        setText(text);
        // Each loop finishes before the next begins: italic first, then normal, bold and url.
        while (text.contains("<italic>") || text.contains("</italic>")) {
            int start = text.indexOf("<italic>");
            int end = text.indexOf("</italic>");
            formatFontSpan(start, end, FontUtils.getItalicTypeface(getContext()));
            int openTagEnd = start + 8;
            remove(start, openTagEnd);
            int closeTagStart = end - 8;
            // (end + 9) - 8 is the shifted close-tag start plus the nine characters of the closing
            // tag.
            remove(closeTagStart, (end + 9) - 8);
            text = text.replaceFirst("<italic>", "").replaceFirst("</italic>", "");
        }
        while (text.contains("<normal>") || text.contains("</normal>")) {
            int start = text.indexOf("<normal>");
            int end = text.indexOf("</normal>");
            formatFontSpan(start, end, FontUtils.getRegularTypeface(getContext()));
            int openTagEnd = start + 8;
            remove(start, openTagEnd);
            int closeTagStart = end - 8;
            remove(closeTagStart, (end + 9) - 8);
            text = text.replaceFirst("<normal>", "").replaceFirst("</normal>", "");
        }
        while (text.contains("<bold>") || text.contains("</bold>")) {
            int start = text.indexOf("<bold>");
            int end = text.indexOf("</bold>");
            formatFontSpan(start, end, FontUtils.getBoldTypeface(getContext()));
            int openTagEnd = start + 6;
            remove(start, openTagEnd);
            int closeTagStart = end - 6;
            remove(closeTagStart, (end + 7) - 6);
            text = text.replaceFirst("<bold>", "").replaceFirst("</bold>", "");
        }
        while (text.contains("<url>") || text.contains("</url>")) {
            int start = text.indexOf("<url>");
            int end = text.indexOf("</url>");
            // The same range gets a colour, an underline and a clickable span; the listener later
            // receives the whole current text string as the url.
            formatColorSpan(start, end, -1);
            formatUnderlineSpan(start, end);
            formatClickableSpan(start, end, text);
            int openTagEnd = start + 5;
            remove(start, openTagEnd);
            int closeTagStart = end - 5;
            remove(closeTagStart, (end + 6) - 5);
            text = text.replaceFirst("<url>", "").replaceFirst("</url>", "");
        }
    }

    public void formatUnderlineSpan(int start, int end) {
        if (start < 0 || start >= this.spannableStringBuilder.length()) {
            throw new IllegalArgumentException("Invalid start index.");
        } else if (end < start || end > this.spannableStringBuilder.length()) {
            throw new IllegalArgumentException("Invalid end index.");
        } else {
            this.mSpanCount++;
            this.spannableStringBuilder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setText(this.spannableStringBuilder);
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
     * Codes 1 to 6 give italic, light, bold, regular, medium and thin; any other code gives
     * regular.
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
     * Spans built before this call keep the previous listener, because each TouchableSpan stores
     * the listener when it is created.
     */
    public void setListener(ClickableSpanListener clickableSpanListener) {
        this.listener = clickableSpanListener;
    }

    /**
     * TextView's one-argument setText also reaches this method, so the format and remove methods
     * always edit the text set last.
     */
    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        this.spannableStringBuilder = new SpannableStringBuilder(charSequence);
        super.setText(this.spannableStringBuilder, bufferType);
    }
}
