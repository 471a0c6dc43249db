// Stand-in for FlycoAnimation's ZoomInBottomEnter (the library is not served): zooms in from below: scale 0.1 to 1 while moving up half a screen.
package com.flyco.animation.ZoomEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomInBottomEnter extends BaseAnimatorSet {
    public ZoomInBottomEnter() {
    }

    @Override
    public void setAnimation(View view) {
        float h = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.1f, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.1f, 1),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, h / 2, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1));
    }
}
