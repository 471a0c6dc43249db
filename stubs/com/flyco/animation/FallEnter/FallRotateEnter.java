// Stand-in for FlycoAnimation's FallRotateEnter (the library is not served): falls in turning: scale 2 to 1 and rotation 45 to 0 while fading in.
package com.flyco.animation.FallEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FallRotateEnter extends BaseAnimatorSet {
    public FallRotateEnter() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 2, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 2, 1),
                ObjectAnimator.ofFloat(view, View.ROTATION, 45, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1));
    }
}
