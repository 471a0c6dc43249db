// Stand-in for FlycoAnimation's ZoomOutBottomExit (the library is not served): zooms out downwards: scale 1 to 0.1 while moving down half a screen.
package com.flyco.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomOutBottomExit extends BaseAnimatorSet {
    public ZoomOutBottomExit() {
    }

    @Override
    public void setAnimation(View view) {
        float h = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0.1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0.1f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, h / 2),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0));
    }
}
