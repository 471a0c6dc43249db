// Stand-in for MPAndroidChart's YAxis (the library is not served): the left or right value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT
    }
}
