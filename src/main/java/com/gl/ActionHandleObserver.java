package com.gl;

/**
 * Observer given to ActionHandle.init; action values are decoded synchronously, so it has no callbacks.
 */
public abstract class ActionHandleObserver {
}
