// Stand-in for BottomBar (the library is not served), written from this app's callers: a LinearLayout
// whose child views are the tabs (declared in the layout with their ids). Clicking a child or
// selectTabAtPosition() selects it and tells the listener the child's id; the selected tab is marked
// selected and drawn fully opaque, the others half transparent.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private int mCurrentPosition;
    private OnTabSelectListener mListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position);
                }
            });
        }
        updateTabs();
    }

    public void setDefaultTabPosition(int position) {
        mCurrentPosition = position;
        updateTabs();
    }

    /** Also tells the new listener the current tab once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
        if (listener != null && mCurrentPosition < getChildCount()) {
            listener.onTabSelected(getChildAt(mCurrentPosition).getId());
        }
    }

    public void selectTabAtPosition(int position) {
        selectTabAtPosition(position, false);
    }

    /** Selecting the tab that is already selected does nothing. */
    public void selectTabAtPosition(int position, boolean animate) {
        if (position == mCurrentPosition) return;
        mCurrentPosition = position;
        updateTabs();
        if (mListener != null) {
            mListener.onTabSelected(getChildAt(position).getId());
        }
    }

    public int getCurrentTabPosition() {
        return mCurrentPosition;
    }

    public int getCurrentTabId() {
        return getChildAt(mCurrentPosition).getId();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == mCurrentPosition);
            getChildAt(i).setAlpha(i == mCurrentPosition ? 1f : 0.5f);
        }
    }
}
