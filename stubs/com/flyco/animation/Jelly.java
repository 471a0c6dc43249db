// Stand-in for FlycoAnimation's Jelly (the library is not served): enters like jelly: grows from 0.3 with scaleX and scaleY wobbling in turn, fading in.
package com.flyco.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class Jelly extends BaseAnimatorSet {
    public Jelly() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.3f, 1.1f, 0.9f, 1.05f, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.3f, 0.9f, 1.1f, 0.95f, 1),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1, 1, 1, 1));
    }
}
