/*
 * Abstract base of the remote-control key views. Public fields hold the key's id, type, name, box,
 * the key data it sends, a separate name label and the edit and vibration flags; the screens that
 * lay out the keys read and write these fields directly.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.been.RcFunctionKeyInfo;
import com.sylarex.newthinker.been.RcKeyInfo;

/**
 * A remote-control key placed by absolute position: viewRect is its box in the key container,
 * nameTextView the label that the screen adds beside it, and rcKeyInfo / rcFunKeyInfo the key
 * it sends.
 */
public abstract class BaseView extends View {

    public String viewId;
    public int viewType;
    public String viewName;
    public Rect viewRect = new Rect();
    public RcKeyInfo rcKeyInfo;
    public RcFunctionKeyInfo rcFunKeyInfo;
    public TextView nameTextView;
    public boolean isEditState;
    public boolean feelVibrate;
    public int barSize;
    public int defaultWidth;
    public int defaultHeight;

    public BaseView(Context context) {
        super(context);
        nameTextView = new TextView(context);
        // The default size is 60 dp square, converted to pixels with the screen density, e.g. 180
        // px at density 3.
        defaultWidth = (int) (60 * context.getResources().getDisplayMetrics().density);
        defaultHeight = defaultWidth;
    }

    /** Clears the pressed look. */
    public abstract void refreshBackground();
}
