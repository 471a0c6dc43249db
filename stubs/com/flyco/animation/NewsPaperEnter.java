// Stand-in for FlycoAnimation's NewsPaperEnter (the library is not served): enters like a spinning newspaper: scale 0.1 to 1 and rotation 720 to 0, fading in.
package com.flyco.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class NewsPaperEnter extends BaseAnimatorSet {
    public NewsPaperEnter() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.1f, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.1f, 1),
                ObjectAnimator.ofFloat(view, View.ROTATION, 720, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1));
    }
}
