// Stand-in for MPAndroidChart's Description (the library is not served): a text CombinedChart writes
// in its lower right corner while enabled.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public Description() {
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
