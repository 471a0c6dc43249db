// Stand-in for MPAndroidChart's BaseDataSet (the library is not served): a labelled list of entries
// with the drawing settings CombinedChart reads (colour, value texts, axis).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public abstract class BaseDataSet<T extends Entry> {
    protected final List<T> mEntries;
    protected final String mLabel;
    /**
     * The axis dependency is stored, but nothing reads it back because there is no getter, whereas
     * the library's data sets report it through getAxisDependency.
     */
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected int mColor = Color.rgb(140, 234, 255);
    protected boolean mDrawValues = true;
    protected int mValueTextColor = Color.BLACK;
    protected float mValueTextSize = 17f;

    public BaseDataSet(List<T> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getColor() {
        return mColor;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }
}
