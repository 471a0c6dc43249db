// Stand-in for MPAndroidChart's BarData (the library is not served): the bar sets of a chart and the
// bar width in x units.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<BaseDataSet<BarEntry>> mDataSets = new ArrayList<>();
    private float mBarWidth = 0.85f;

    public BarData() {
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public void addDataSet(BaseDataSet<BarEntry> set) {
        mDataSets.add(set);
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public List<BaseDataSet<BarEntry>> getDataSets() {
        return mDataSets;
    }
}
