/*
 * Frame-by-frame image animation. getInstance reads an array resource of drawable ids once into an
 * int array. createAnimation pairs that array with an ImageView in a FrameAnimation. Once started,
 * the FrameAnimation reposts itself on the main looper to show each frame in turn and loop
 * forever, pausing while the view is detached and resuming when it is attached again.
 */
package com.sylarex.newthinker.utils.animutils;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.start.CrashApplication;

/**
 * Frame animations whose frames are the drawables of an array resource, shown one after another
 * at a given rate, over and over.
 */
public class AnimationsContainer {

    private final int[] frames;
    private final int fps;

    private AnimationsContainer(int[] frames, int fps) {
        this.frames = frames;
        this.fps = fps;
    }

    public static AnimationsContainer getInstance(int framesArrayResId, int fps) {
        TypedArray array = CrashApplication.getInstance().getResources().obtainTypedArray(framesArrayResId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            // An entry that is not a resource reference yields 0.
            frames[i] = array.getResourceId(i, 0);
        }
        // The TypedArray must be recycled, so the ids are copied out before this.
        array.recycle();
        return new AnimationsContainer(frames, fps);
    }

    public FrameAnimation createAnimation(ImageView imageView) {
        // Integer division gives the frame delay, e.g. 12 fps gives 83 ms; fps must be above 0,
        // since 0 would divide by zero here.
        return new FrameAnimation(imageView, frames, 1000 / fps);
    }

    public static class FrameAnimation {
        private final ImageView imageView;
        private final int[] frames;
        private final int delayMs;
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Index of the next frame to show; it survives a detach, so the animation resumes where it
         * stopped.
         */
        private int index;
        private boolean running;

        private final Runnable next = new Runnable() {
            @Override
            public void run() {
                // An empty frame array ends the loop without posting again.
                if (!running || frames.length == 0) {
                    return;
                }
                imageView.setImageResource(frames[index]);
                // Wraps around: with 4 frames the index runs 0, 1, 2, 3, 0 and so on.
                index = (index + 1) % frames.length;
                handler.postDelayed(this, delayMs);
            }
        };

        FrameAnimation(ImageView imageView, int[] frames, int delayMs) {
            this.imageView = imageView;
            this.frames = frames;
            this.delayMs = delayMs;
            imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (running) {
                        // Removing first leaves a single pending runnable, so reattaching never
                        // doubles the frame rate.
                        handler.removeCallbacks(next);
                        handler.post(next);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Only the pending post is dropped; running stays true, so a later attach
                    // restarts the loop.
                    handler.removeCallbacks(next);
                }
            });
        }

        public void start() {
            // A second start is ignored, so only one chain of posts ever runs.
            if (!running) {
                running = true;
                handler.post(next);
            }
        }
    }
}
