/*
 * Passes each possible result point ZXing reports during decoding to the ViewfinderView, which
 * draws it at the next redraw.
 */
package com.sylarex.newthinker.mt;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Shows the points the decoder finds on the viewfinder.
 */
final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // Called on the decode thread, which is why addPossibleResultPoint is synchronized and
        // uses postInvalidate rather than invalidate.
        viewfinderView.addPossibleResultPoint(point);
    }
}
