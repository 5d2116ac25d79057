package com.sylarex.newthinker.handle;

import com.gl.SlaveControlObserver;

/**
 * Extends SlaveControlObserver without overrides, keeping every inherited callback's base
 * behavior.
 */
public class SlaveControlHandleImp extends SlaveControlObserver {

}
