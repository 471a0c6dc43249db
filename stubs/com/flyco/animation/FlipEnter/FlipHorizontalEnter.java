// Stand-in for FlycoAnimation's FlipHorizontalEnter (the library is not served): flips in around the vertical axis: rotationY 90 to 0.
package com.flyco.animation.FlipEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipHorizontalEnter extends BaseAnimatorSet {
    public FlipHorizontalEnter() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION_Y, 90, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.25f, 1));
    }
}
