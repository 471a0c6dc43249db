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
        return extreme(false, false);
    }

    public float getXMax() {
        return extreme(false, true);
    }

    public float getYMin() {
        return extreme(true, false);
    }

    public float getYMax() {
        return extreme(true, true);
    }

    /** The smallest or largest x or y of all entries; 0 without entries. */
    private float extreme(boolean y, boolean max) {
        List<Entry> entries = allEntries();
        if (entries.isEmpty()) return 0;
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (Entry e : entries) {
            float v = y ? e.getY() : e.getX();
            result = max ? Math.max(result, v) : Math.min(result, v);
        }
        return result;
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
