// Stand-in for FlycoAnimation's BounceLeftEnter (the library is not served): enters from the left of the screen and bounces into place.
package com.flyco.animation.BounceEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceLeftEnter extends BaseAnimatorSet {
    public BounceLeftEnter() {
    }

    @Override
    public void setAnimation(View view) {
        float w = view.getResources().getDisplayMetrics().widthPixels;
        float d = view.getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -w, 30 * d, -10 * d, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1, 1, 1));
    }
}
