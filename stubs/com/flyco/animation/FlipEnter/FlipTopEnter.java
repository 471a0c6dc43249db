// Stand-in for FlycoAnimation's FlipTopEnter (the library is not served): flips in from above: rotationX 90 to 0 while moving down a quarter screen.
package com.flyco.animation.FlipEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipTopEnter extends BaseAnimatorSet {
    public FlipTopEnter() {
    }

    @Override
    public void setAnimation(View view) {
        float h = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION_X, 90, 0),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -h / 4, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.25f, 1));
    }
}
