// Stand-in for FlycoAnimation's BounceEnter (the library is not served): enters by scaling up from half size with a bounce: scale 0.5, 1.05, 0.95, 1.
package com.flyco.animation.BounceEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceEnter extends BaseAnimatorSet {
    public BounceEnter() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1.05f, 0.95f, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1.05f, 0.95f, 1),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1, 1, 1));
    }
}
