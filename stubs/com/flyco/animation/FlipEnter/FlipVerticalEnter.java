// Stand-in for FlycoAnimation's FlipVerticalEnter (the library is not served): flips in around the horizontal axis: rotationX 90 to 0.
package com.flyco.animation.FlipEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipVerticalEnter extends BaseAnimatorSet {
    public FlipVerticalEnter() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION_X, 90, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.25f, 1));
    }
}
