// Stand-in for MPAndroidChart's ComponentBase (the library is not served): a chart part that can be
// switched on or off; CombinedChart draws only enabled parts.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
