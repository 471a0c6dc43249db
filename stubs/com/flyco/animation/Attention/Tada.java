// Stand-in for FlycoAnimation's Tada (the library is not served): tada: shrinks a little, then grows while wiggling, back to normal.
package com.flyco.animation.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class Tada extends BaseAnimatorSet {
    public Tada() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                ObjectAnimator.ofFloat(view, View.ROTATION, 0, -3, -3, 3, -3, 3, -3, 3, -3, 0));
    }
}
