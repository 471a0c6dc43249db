// Stand-in for FlycoAnimation's ZoomInExit (the library is not served): zooms towards the viewer while leaving: scale 1 to 1.5 while fading out.
package com.flyco.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomInExit extends BaseAnimatorSet {
    public ZoomInExit() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 1.5f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 1.5f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0));
    }
}
