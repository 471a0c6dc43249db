// Stand-in for FlycoAnimation's FallEnter (the library is not served): falls in: scale 2 to 1 while fading in.
package com.flyco.animation.FallEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FallEnter extends BaseAnimatorSet {
    public FallEnter() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 2, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 2, 1),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1));
    }
}
