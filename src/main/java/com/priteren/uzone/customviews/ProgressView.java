package com.priteren.uzone.customviews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the home status circle: a grey track and a coloured arc of progress/max, drawn
 * with the last colours set. With animate on, each new colour set sweeps the arc in from zero.
 */
public class ProgressView extends View {

    int max = 100;
    int progress;
    float shownProgress;
    boolean animate;
    int[] colors = {Color.GRAY, Color.GRAY};
    float[] positions;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF oval = new RectF();

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        setShownProgress(progress);
    }

    public void setShownProgress(float shownProgress) {
        this.shownProgress = shownProgress;
        invalidate();
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setGradientColors(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
        sweep();
    }

    /** The two numbers after the colours are always 1 and 1f at the callers; they change nothing. */
    public void setColors(int[] colors, int mode, float scale) {
        setGradientColors(colors, null);
    }

    void sweep() {
        if (animate) {
            ObjectAnimator.ofFloat(this, "shownProgress", 0, progress).setDuration(1000).start();
        } else {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setShader(null);
        paint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, colors, positions));
        canvas.drawArc(oval, -90, 360f * shownProgress / max, false, paint);
    }
}
