// Stand-in for FlycoAnimation's SlideRightEnter (the library is not served): slides in from the right: translationX from the screen width to 0.
package com.flyco.animation.SlideEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideRightEnter extends BaseAnimatorSet {
    public SlideRightEnter() {
    }

    @Override
    public void setAnimation(View view) {
        float w = view.getResources().getDisplayMetrics().widthPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, w, 0));
    }
}
