// Stand-in for FlycoAnimation's Swing (the library is not served): swings: rotation 10, -10, 6, -6, 3, -3 degrees, back to 0.
package com.flyco.animation.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class Swing extends BaseAnimatorSet {
    public Swing() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION, 0, 10, -10, 6, -6, 3, -3, 0));
    }
}
