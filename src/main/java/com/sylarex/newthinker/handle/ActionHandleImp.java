/*
 * Extends ActionHandleObserver without overrides, keeping every inherited callback's base
 * behavior.
 */
package com.sylarex.newthinker.handle;

import com.gl.ActionHandleObserver;

public class ActionHandleImp extends ActionHandleObserver {
}
