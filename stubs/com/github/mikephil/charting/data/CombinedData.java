// Stand-in for MPAndroidChart's CombinedData (the library is not served): the bar and line data of a
// CombinedChart, the typeface of their value texts, and their x and y ranges.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {
    private BarData mBarData;
    private LineData mLineData;
    private Typeface mValueTypeface;

    public CombinedData() {
    }

    public void setData(LineData data) {
        mLineData = data;
    }

    public void setData(BarData data) {
        mBarData = data;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : allEntries()) min = Math.min(min, e.getX());
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : allEntries()) max = Math.max(max, e.getX());
        return max == -Float.MAX_VALUE ? 0 : max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : allEntries()) min = Math.min(min, e.getY());
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : allEntries()) max = Math.max(max, e.getY());
        return max == -Float.MAX_VALUE ? 0 : max;
    }

    private List<Entry> allEntries() {
        List<Entry> entries = new ArrayList<>();
        if (mBarData != null) {
            for (BaseDataSet<BarEntry> set : mBarData.getDataSets()) entries.addAll(set.getEntries());
        }
        if (mLineData != null) {
            for (LineDataSet set : mLineData.getDataSets()) entries.addAll(set.getEntries());
        }
        return entries;
    }
}
