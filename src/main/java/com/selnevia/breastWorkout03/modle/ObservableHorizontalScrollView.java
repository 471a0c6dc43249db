package com.selnevia.breastWorkout03.modle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal ruler of the profile screen. When the finger lifts, the view waits until the fling
 * has stopped and then settles on the nearest whole unit of the ruler: one kilogram per 7 dp of
 * scroll, the step Activity_GetHeight_Weight reads the weight with.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    private static final int UNIT_DP = 7;
    private static final int CHECK_DELAY_MS = 100;
    private int lastScrollX;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            int x = getScrollX();
            if (x != lastScrollX) {
                // still moving
                lastScrollX = x;
                postDelayed(this, CHECK_DELAY_MS);
                return;
            }
            float unit = UNIT_DP * getResources().getDisplayMetrics().density;
            int target = Math.round(Math.round(x / unit) * unit);
            if (target != x)
                smoothScrollTo(target, getScrollY());
        }
    };

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void handleTouchUp() {
        lastScrollX = getScrollX();
        removeCallbacks(settleCheck);
        postDelayed(settleCheck, CHECK_DELAY_MS);
    }
}
