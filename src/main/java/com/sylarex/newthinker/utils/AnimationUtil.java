/*
 * Builds slide animations that move a view vertically by fractions of its own height, with x
 * fixed.
 */
package com.sylarex.newthinker.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for panels that come up from and go down to the bottom edge.
 */
public class AnimationUtil {

    /**
     * Slides the view up from below its own height into place.
     */
    public static Animation createShowAnimation(Animation.AnimationListener listener, long durationMs) {
        // fromY 1 starts one full view height below its place and ends in place.
        return create(1f, 0f, listener, durationMs);
    }

    /**
     * Slides the view down out of its place by its own height.
     */
    public static Animation createHideAnimation(Animation.AnimationListener listener, long durationMs) {
        return create(0f, 1f, listener, durationMs);
    }

    private static Animation create(float fromY, float toY, Animation.AnimationListener listener, long durationMs) {
        // RELATIVE_TO_SELF values are fractions of the view's own size.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(durationMs);
        animation.setAnimationListener(listener);
        return animation;
    }
}
