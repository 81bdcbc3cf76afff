// Stand-in for the particles background view (not served): a plain view that draws a few dots
// and lines in the given colours while it runs.
package com.doctoror.particlesdrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ParticlesView extends View {
    private final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running = true;

    public ParticlesView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        particlePaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
    }

    public void setParticleColor(int color) {
        particlePaint.setColor(color);
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        // Draws one fixed line and three fixed dots here, unlike the library's view, which
        // animates moving particles.
        float w = getWidth(), h = getHeight();
        canvas.drawLine(w * 0.2f, h * 0.3f, w * 0.7f, h * 0.6f, linePaint);
        canvas.drawCircle(w * 0.2f, h * 0.3f, 6, particlePaint);
        canvas.drawCircle(w * 0.7f, h * 0.6f, 6, particlePaint);
        canvas.drawCircle(w * 0.5f, h * 0.85f, 6, particlePaint);
    }
}
