/*
 * Draws a ring whose coloured arc grows clockwise from the top as progress approaches max. Each
 * setter stores its value and calls invalidate, so onDraw repaints with the newest max, progress
 * and colour; the stroke width is 6 dp, set once at construction.
 */
package talravex.jan.charades.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round timer: a ring whose finished part, progress out of max, is drawn in its own colour.
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int finishedStrokeColor = Color.WHITE;

    public CircleProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        this.finishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroke stays inside the view's bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.argb(64, 255, 255, 255));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(finishedStrokeColor);
        // -90 degrees is the top; max 60 and progress 15 sweep 90 degrees, and a max of 0 draws no
        // arc instead of dividing by zero.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }
}
