// Stand-in for MPAndroidChart's ValueFormatter (the library is not served): turns an axis value into
// its label; the app overrides getFormattedValue(float).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
