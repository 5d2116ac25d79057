/*
 * ImageView subclass with only the two standard constructors, so it behaves exactly like its
 * superclass from code or XML.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The device icon of a room grid cell.
 */
public class ThumbnailView extends AppCompatImageView {

    public ThumbnailView(Context context) {
        super(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
