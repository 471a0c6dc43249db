// Stand-in for FlycoAnimation's ShakeVertical (the library is not served): shakes up and down: translationY swings 10dp up and down, back to 0.
package com.flyco.animation.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ShakeVertical extends BaseAnimatorSet {
    public ShakeVertical() {
    }

    @Override
    public void setAnimation(View view) {
        float d = view.getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, -10 * d, 10 * d, -10 * d, 10 * d, -10 * d, 10 * d, 0));
    }
}
