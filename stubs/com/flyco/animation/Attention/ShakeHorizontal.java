// Stand-in for FlycoAnimation's ShakeHorizontal (the library is not served): shakes sideways: translationX swings 10dp left and right, back to 0.
package com.flyco.animation.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ShakeHorizontal extends BaseAnimatorSet {
    public ShakeHorizontal() {
    }

    @Override
    public void setAnimation(View view) {
        float d = view.getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -10 * d, 10 * d, -10 * d, 10 * d, -10 * d, 10 * d, 0));
    }
}
