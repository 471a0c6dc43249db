/*
 * Paints a segmented bar straight onto the canvas: each draw recomputes gap, step width and filled
 * count from the current bounds and level, so a level change only asks for a redraw, and alpha and
 * colour filter go to both paints.
 */
package com.selnevia.breastWorkout03.modle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Progress drawable of max equal steps with small gaps. ProgressBar passes its progress as the
 * level (0 to 10000); the steps up to that share are filled.
 */
public class StepProgressDrawable extends Drawable {
    private final int max;
    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepProgressDrawable(int max) {
        this.max = max;
        donePaint.setColor(Color.parseColor("#E91E63"));
        todoPaint.setColor(Color.parseColor("#E0E0E0"));
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // With no steps there is nothing to draw, and the divisions below would divide by zero.
        if (max <= 0)
            return;
        Rect bounds = getBounds();
        // The gap is a tenth of width/max, and the max-1 gaps are taken out first: width 1000, max
        // 5 gives gap 20 and steps of 184 ending exactly at 1000.
        float gap = bounds.width() / (max * 10f);
        float stepWidth = (bounds.width() - gap * (max - 1)) / max;
        // Level 5000 with max 5 gives 2.5, rounded up to 3 filled steps; level 10000 fills all.
        int done = Math.round(getLevel() * max / 10000f);
        for (int i = 0; i < max; i++) {
            float left = bounds.left + i * (stepWidth + gap);
            canvas.drawRect(left, bounds.top, left + stepWidth, bounds.bottom, i < done ? donePaint : todoPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        donePaint.setAlpha(alpha);
        todoPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        donePaint.setColorFilter(colorFilter);
        todoPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
