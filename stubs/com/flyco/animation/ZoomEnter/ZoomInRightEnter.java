// Stand-in for FlycoAnimation's ZoomInRightEnter (the library is not served): zooms in from the right: scale 0.1 to 1 while moving in half a screen.
package com.flyco.animation.ZoomEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomInRightEnter extends BaseAnimatorSet {
    public ZoomInRightEnter() {
    }

    @Override
    public void setAnimation(View view) {
        float w = view.getResources().getDisplayMetrics().widthPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.1f, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.1f, 1),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, w / 2, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1));
    }
}
