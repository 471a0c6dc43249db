// Stand-in for FlycoAnimation's ZoomInEnter (the library is not served): zooms in: scale 0 to 1 while fading in.
package com.flyco.animation.ZoomEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomInEnter extends BaseAnimatorSet {
    public ZoomInEnter() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0, 1),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1));
    }
}
