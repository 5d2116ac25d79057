/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): Api.createApi. It
 * registers the app instance (its files folder and the EventLoop the answers are posted to) in
 * CoreModel and returns an Api whose handles are answered by the Shadow* classes of this package;
 * a phone still logged in from an earlier start is sent its account's homes.
 */
package com.sylarex.stubs.core;

import com.gl.Api;
import com.gl.CompanyType;
import com.gl.EventLoop;
import com.gl.HomeHandleObserver;
import com.gl.StateType;
import com.gl.ThreadLauncher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "com.gl.Api", isInAndroidSdk = false)
public class ShadowApi {

    @Implementation
    protected static Object createApi(String filesDir, EventLoop eventLoop, ThreadLauncher normalLauncher,
                                      ThreadLauncher mediaLauncher, ThreadLauncher mqttLauncher, String serverIp,
                                      short serverPortUdp, short localPort, boolean isDebug, CompanyType companyType) {
        CoreModel.Client client = CoreModel.newClient(filesDir, eventLoop);
        // Once the app has installed its observers, a phone that is still logged in gets its
        // account's homes, as the core fetches them when it connects.
        client.post(() -> {
            if (client.user() != null) {
                client.answer(HomeHandleObserver.class, o -> o.homeGetResp(StateType.OK));
            }
        });
        return proxy(Api.CppProxy.class, client.id * CoreModel.REFS);
    }

    /** A handle's CppProxy (its only constructor is private) for this native ref. */
    static <T> T proxy(Class<T> type, long ref) {
        return ReflectionHelpers.callConstructor(type, ClassParameter.from(long.class, ref));
    }
}
