// Stand-in for MPAndroidChart's LineDataSet (the library is not served): a set of points CombinedChart
// joins with straight lines, with circles of the given radius at the points.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends BaseDataSet<Entry> {
    public enum Mode {
        LINEAR
    }

    private float mLineWidth = 1f;
    private Mode mMode = Mode.LINEAR;
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mCircleRadius = 4f;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Width in dp. */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    /** Radius in dp. */
    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public Mode getMode() {
        return mMode;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }
}
