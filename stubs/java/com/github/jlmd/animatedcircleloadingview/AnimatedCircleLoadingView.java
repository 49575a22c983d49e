// Stand-in for the circle loading view library (not served here): a small view that draws a ring
// filled to the set percent, and a solid green disc once stopOk is called.
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a still ring, then a plain green disc after stopOk, with no animation, unlike the
 * library's view, which animates both its progress and its finish.
 */
public class AnimatedCircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean ok;
    private int percent;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDeterminate() {
        ok = false;
        percent = 0;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void stopOk() {
        ok = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStrokeWidth(stroke);
        if (ok) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#2e9d3c"));
            canvas.drawOval(bounds, paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.parseColor("#4b8ce8"));
        canvas.drawArc(bounds, -90, 360f * percent / 100, false, paint);
    }
}
