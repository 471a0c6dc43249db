// Stand-in for FlycoAnimation's BaseAnimatorSet (the library is not served), written from this app's
// callers: a subclass puts its animators for a view into animatorSet in setAnimation(View); playOn(View)
// builds and starts them with the set duration. Built on android.animation.
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected AnimatorSet animatorSet = new AnimatorSet();
    private long duration = 500;

    public BaseAnimatorSet() {
    }

    public abstract void setAnimation(View view);

    public BaseAnimatorSet duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
