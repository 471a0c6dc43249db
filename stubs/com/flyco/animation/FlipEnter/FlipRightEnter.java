// Stand-in for FlycoAnimation's FlipRightEnter (the library is not served): flips in from the right: rotationY 90 to 0 while moving in a quarter screen.
package com.flyco.animation.FlipEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipRightEnter extends BaseAnimatorSet {
    public FlipRightEnter() {
    }

    @Override
    public void setAnimation(View view) {
        float w = view.getResources().getDisplayMetrics().widthPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION_Y, 90, 0),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, w / 4, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.25f, 1));
    }
}
