// Stand-in for FlycoAnimation's Flash (the library is not served): blinks: alpha 1, 0, 1, 0, 1.
package com.flyco.animation.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class Flash extends BaseAnimatorSet {
    public Flash() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0, 1, 0, 1));
    }
}
