// Stand-in for FlycoAnimation's FlipVerticalExit (the library is not served): flips out around the horizontal axis: rotationX 0 to 90 while fading out.
package com.flyco.animation.FlipExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipVerticalExit extends BaseAnimatorSet {
    public FlipVerticalExit() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION_X, 0, 90),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0));
    }
}
