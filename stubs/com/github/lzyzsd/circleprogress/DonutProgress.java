// Stand-in for circleprogress's DonutProgress (used instead of the served 1.1.0 one, which lacks
// setShowText and setProgress(float)), written from this app's callers: draws a thin unfinished ring,
// a finished arc for progress/max from the top clockwise and, when showText, the percentage in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private float mProgress;
    private boolean mShowText;

    /**
     * Only this constructor exists, and it reads none of the donut_* layout attributes, whereas
     * the library's constructors also style the ring from them.
     */
    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setColor(Color.rgb(66, 145, 241));
        mFinishedPaint.setStrokeWidth(10 * density);
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setColor(Color.rgb(204, 204, 204));
        mUnfinishedPaint.setStrokeWidth(10 * density);
        mTextPaint.setColor(Color.rgb(66, 145, 241));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A max of zero or below is kept here, giving an empty ring and 0%; the library's setMax
     * ignores such a value.
     */
    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setShowText(boolean showText) {
        mShowText = showText;
        invalidate();
    }

    /** Width in pixels. */
    public void setFinishedStrokeWidth(float width) {
        mFinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Width in pixels. */
    public void setUnfinishedStrokeWidth(float width) {
        mUnfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        mUnfinishedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(mFinishedPaint.getStrokeWidth(), mUnfinishedPaint.getStrokeWidth());
        float size = Math.min(getWidth(), getHeight());
        float r = (size - stroke) / 2;
        if (r <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, mUnfinishedPaint);
        float sweep = mMax > 0 ? 360f * mProgress / mMax : 0;
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, sweep, false, mFinishedPaint);
        if (mShowText) {
            mTextPaint.setTextSize(r / 2);
            String text = (mMax > 0 ? (int) (mProgress * 100 / mMax) : 0) + "%";
            canvas.drawText(text, cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
    }
}
