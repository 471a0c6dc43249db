// Stand-in for FlycoAnimation's BounceBottomEnter (the library is not served): enters from below the screen and bounces into place.
package com.flyco.animation.BounceEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceBottomEnter extends BaseAnimatorSet {
    public BounceBottomEnter() {
    }

    @Override
    public void setAnimation(View view) {
        float h = view.getResources().getDisplayMetrics().heightPixels;
        float d = view.getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, h, -30 * d, 10 * d, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1, 1, 1));
    }
}
