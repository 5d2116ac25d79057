/*
 * All three callbacks are no-ops, so an unmodified instance behaves like no listener at all;
 * overriding one leaves the other two silent.
 */
package com.sylarex.newthinker.interfaceimp;

import android.view.animation.Animation;

/**
 * AnimationListener with empty defaults, so callers override only the events they handle.
 */
public class AnimationListenerImp implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
