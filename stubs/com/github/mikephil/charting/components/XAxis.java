// Stand-in for MPAndroidChart's XAxis (the library is not served): the horizontal axis; its position
// says where CombinedChart writes the labels.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTH_SIDED
    }

    private XAxisPosition mPosition;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
