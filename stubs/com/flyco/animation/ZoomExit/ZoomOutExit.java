// Stand-in for FlycoAnimation's ZoomOutExit (the library is not served): zooms out: scale 1 to 0 while fading out.
package com.flyco.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomOutExit extends BaseAnimatorSet {
    public ZoomOutExit() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0));
    }
}
