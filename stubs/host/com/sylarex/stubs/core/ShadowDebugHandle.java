/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): DebugHandle. The
 * stand-in keeps the app's debug observer but writes no logs of its own to it.
 */
package com.sylarex.stubs.core;

import com.gl.DebugHandleObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.gl.DebugHandle$CppProxy", isInAndroidSdk = false)
public class ShadowDebugHandle {

    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, DebugHandleObserver observer) {
        CoreModel.client(ref).observers.put(DebugHandleObserver.class, observer);
    }
}
