// Stand-in for FlycoAnimation's SlideLeftExit (the library is not served): slides out to the left: translationX 0 to minus the screen width.
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideLeftExit extends BaseAnimatorSet {
    public SlideLeftExit() {
    }

    @Override
    public void setAnimation(View view) {
        float w = view.getResources().getDisplayMetrics().widthPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -w));
    }
}
