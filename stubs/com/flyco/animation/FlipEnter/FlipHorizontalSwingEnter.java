// Stand-in for FlycoAnimation's FlipHorizontalSwingEnter (the library is not served): flips in around the vertical axis and swings: rotationY 90, -15, 15, 0.
package com.flyco.animation.FlipEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipHorizontalSwingEnter extends BaseAnimatorSet {
    public FlipHorizontalSwingEnter() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION_Y, 90, -15, 15, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.25f, 0.5f, 0.75f, 1));
    }
}
