package com.gl;

/**
 * Quick shortcut entry.
 */
public final class DeviceQuickInfo {
    /** Quick shortcut id. */
    public int mQuickId;
    /** Display order. */
    public int mOrder;
    /** Referenced key. */
    public int mKey;
    /**
     * Plain holder; fields are public and can be changed after construction.
     */
    public DeviceQuickInfo(int mQuickId, int mOrder, int mKey) {
        this.mQuickId = mQuickId;
        this.mOrder = mOrder;
        this.mKey = mKey;
    }

    /** Get shortcut id. */
    public int getQuickId() {
        return mQuickId;
    }
    /** Get display order. */
    public int getOrder() {
        return mOrder;
    }
    /** Get referenced key. */
    public int getKey() {
        return mKey;
    }
}
