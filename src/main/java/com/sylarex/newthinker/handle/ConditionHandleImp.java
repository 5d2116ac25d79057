/*
 * Extends ConditionHandleObserver without overrides, keeping every inherited callback's base
 * behavior.
 */
package com.sylarex.newthinker.handle;

import com.gl.ConditionHandleObserver;

public class ConditionHandleImp extends ConditionHandleObserver {

}
