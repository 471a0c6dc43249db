// Stand-in for AnimatedRecyclerView (the library is not served), written from this app's callers: a
// RecyclerView whose items fade and slide up into place when a layout animation is scheduled
// (scheduleLayoutAnimation(), which the app calls after setting or changing the data).
package com.mlsdev.animatedrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

public class AnimatedRecyclerView extends RecyclerView {

    public AnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AnimationSet itemAnimation = new AnimationSet(true);
        itemAnimation.addAnimation(new AlphaAnimation(0f, 1f));
        itemAnimation.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        itemAnimation.setDuration(400);
        setLayoutAnimation(new LayoutAnimationController(itemAnimation, 0.15f));
    }
}
