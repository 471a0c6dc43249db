// Stand-in for MPAndroidChart's AxisBase (the library is not served): holds the axis settings
// CombinedChart reads when it draws (range limits, grid lines, label step, label formatter).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected Float mAxisMaximum;
    protected Float mAxisMinimum;
    protected boolean mDrawGridLines = true;
    protected float mGranularity = 1f;
    protected ValueFormatter mValueFormatter = new ValueFormatter() {
    };

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public Float getAxisMaximum() {
        return mAxisMaximum;
    }

    public Float getAxisMinimum() {
        return mAxisMinimum;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
