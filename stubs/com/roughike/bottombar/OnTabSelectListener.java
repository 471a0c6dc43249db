// Stand-in for BottomBar's OnTabSelectListener (the library is not served): told the view id of the
// tab that got selected.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
