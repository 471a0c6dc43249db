/*
 * Draws a seek bar whose track is a row of colored bands, each as wide as its share of the summed
 * segment values, with the normal seek bar drawn over them. Callers add bands one color at a time
 * with addSegment, then give their sizes with setSegmentValues, which redraws. onDraw reads the
 * segment list, so addSegment must be called before the view is first drawn.
 */
package com.selnevia.breastWorkout03.bmi_chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;

public class CustomSeekBar extends AppCompatSeekBar {

    private ArrayList<ChartSegment> segments;
    private int totalValue;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSegment(int color) {
        if (segments == null) {
            segments = new ArrayList<>();
        }

        ChartSegment segment = new ChartSegment();
        segment.color = color;

        segments.add(segment);
    }

    /**
     * values needs at least as many entries as there are segments. Extra entries are ignored.
     * totalValue is the divisor for every band width.
     */
    public void setSegmentValues(int[] values) {
        totalValue = 0;
        for (int i = 0; i < segments.size(); i++) {
            ChartSegment segment = segments.get(i);
            segment.value = values[i];
            totalValue += values[i];
        }

        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (segments.size() > 0) {
            int thumbOffset = getThumbOffset();
            int seekBarWidth = getWidth() - thumbOffset * 2;
            int seekBarHeight = getHeight();

            int start = thumbOffset;

            for (int i = 0; i < segments.size(); i++) {
                ChartSegment segment = segments.get(i);

                Paint paint = new Paint();
                paint.setColor(segment.color);

                // With width 300 and values {10, 20, 30}, the bands get 50, 100 and 150 pixels.
                // Integer truncation can leave a gap, which the last band's stretch closes.
                int end = start + (int) (seekBarWidth * segment.value / totalValue);

                // Let the last segment reach the end of the bar
                if (i == segments.size() - 1 && end != seekBarWidth) {
                    end = thumbOffset + seekBarWidth;
                }

                Rect r = new Rect();
                // Bands are inset from the top and bottom by half the thumb offset.
                int top = thumbOffset / 2;
                int bottom = seekBarHeight - thumbOffset / 2;

                r.set(start, top, end, bottom);

                canvas.drawRect(r, paint);

                start = end;
            }
            // The seek bar and thumb are drawn after the bands so they sit on top. With no
            // segments, nothing is drawn at all.
            super.onDraw(canvas);

        }
    }
}
