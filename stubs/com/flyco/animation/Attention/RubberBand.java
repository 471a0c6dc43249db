// Stand-in for FlycoAnimation's RubberBand (the library is not served): stretches like a rubber band: scaleX and scaleY swing around 1 in turn.
package com.flyco.animation.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class RubberBand extends BaseAnimatorSet {
    public RubberBand() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 1.25f, 0.75f, 1.15f, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0.75f, 1.25f, 0.85f, 1));
    }
}
