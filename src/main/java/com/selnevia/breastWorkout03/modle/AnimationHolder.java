package com.selnevia.breastWorkout03.modle;

import android.graphics.drawable.AnimationDrawable;

/**
 * Holds one AnimationDrawable. getAnimation returns null until setAnimation is called.
 */
public class AnimationHolder {
    private AnimationDrawable animation;
    private int actionId;

    public AnimationDrawable getAnimation() {
        return animation;
    }

    public void setAnimation(AnimationDrawable animation) {
        this.animation = animation;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    /**
     * The action id this animation belongs to; the cache holds action k at index k - 1.
     */
    public int getActionId() {
        return actionId;
    }
}
