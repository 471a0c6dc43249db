// Stand-in for FlycoAnimation's ZoomOutLeftExit (the library is not served): zooms out to the left: scale 1 to 0.1 while moving left half a screen.
package com.flyco.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomOutLeftExit extends BaseAnimatorSet {
    public ZoomOutLeftExit() {
    }

    @Override
    public void setAnimation(View view) {
        float w = view.getResources().getDisplayMetrics().widthPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0.1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0.1f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -w / 2),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0));
    }
}
