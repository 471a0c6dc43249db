// Stand-in for FlycoAnimation's FlipVerticalSwingEnter (the library is not served): flips in around the horizontal axis and swings: rotationX 90, -15, 15, 0.
package com.flyco.animation.FlipEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipVerticalSwingEnter extends BaseAnimatorSet {
    public FlipVerticalSwingEnter() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION_X, 90, -15, 15, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.25f, 0.5f, 0.75f, 1));
    }
}
