// Stand-in for FlycoAnimation's FlipHorizontalExit (the library is not served): flips out around the vertical axis: rotationY 0 to 90 while fading out.
package com.flyco.animation.FlipExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipHorizontalExit extends BaseAnimatorSet {
    public FlipHorizontalExit() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0, 90),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0));
    }
}
