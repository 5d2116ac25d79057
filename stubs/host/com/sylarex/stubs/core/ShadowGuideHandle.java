/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): GuideHandle, the
 * discovery of the company's Wi-Fi devices in the phone's network. A discovery reports every
 * device switched on there (CoreModel.plugIn, or a music panel that joined it, BleDevices) as
 * belonging to no home, to the home asked about or to another home, through the
 * GuideHandleObserver the app installed. Router settings sent to a
 * found hub are kept on it and confirmed through the ThinkerHandleObserver.
 */
package com.sylarex.stubs.core;

import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GuideHandleObserver;
import com.gl.ThinkerHandleObserver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.GuideHandle$CppProxy", isInAndroidSdk = false)
public class ShadowGuideHandle {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, GuideHandleObserver observer) {
        client(ref).observers.put(GuideHandleObserver.class, observer);
    }

    /** One round of discovery, seen from the home the app is in. */
    private static void discover(CoreModel.Client c, String homeId) {
        List<DiscoverDeviceInfo> found = new ArrayList<>();
        synchronized (CoreModel.class) {
            for (DiscoverDeviceInfo d : CoreModel.lan.values()) {
                DiscoverDeviceInfo info = copy(d);
                CoreModel.Home h = CoreModel.homeOf(d.mMD5);
                info.mDiscoverEnum = h == null ? DiscoverType.NO_HOME
                        : h.info.mHomeId.equals(homeId) ? DiscoverType.MY_HOME : DiscoverType.OTHER_HOME;
                found.add(info);
            }
        }
        for (DiscoverDeviceInfo info : found) {
            c.answer(GuideHandleObserver.class, o -> o.deviceDiscoverNewResp(info));
        }
    }

    @Implementation
    protected byte native_startDiscoverDevice(long ref, String homeId) {
        CoreModel.Client c = client(ref);
        c.discoverHome = homeId;
        discover(c, homeId);
        return 0;
    }

    @Implementation
    protected byte native_stopDiscoverDevice(long ref) {
        client(ref).discoverHome = null;
        return 0;
    }

    @Implementation
    protected void native_glSentDiscoverToIp(long ref, int seconds) {
        CoreModel.Client c = client(ref);
        discover(c, c.discoverHome);
    }

    @Implementation
    protected byte native_deviceGoUpdate(long ref, DiscoverDeviceInfo info) {
        // the stand-in's devices already run the newest firmware: the next discovery shows them
        // as they are
        CoreModel.Client c = client(ref);
        discover(c, c.discoverHome);
        return 0;
    }

    @Implementation
    protected byte native_setThinkerRouterInfo(long ref, DiscoverDeviceInfo info, String routerInfo) {
        CoreModel.Client c = client(ref);
        synchronized (CoreModel.class) {
            if (!CoreModel.lan.containsKey(info.mMD5)) {
                return 1;
            }
            CoreModel.routers.put(info.mMD5, routerInfo);
            // the app sends {"action":"SettingWan","proto":"sta","ssid":..,"key":..} as a quoted string;
            // the hub joins that network as a music panel does (BleDevices), or leaves the phone's network
            JsonObject wan = JsonParser.parseString(JsonParser.parseString(routerInfo).getAsString()).getAsJsonObject();
            if (!BleDevices.MusicPanel.joins(wan.get("ssid").getAsString(), wan.get("key").getAsString())) {
                CoreModel.lan.remove(info.mMD5);
            }
        }
        c.answer(ThinkerHandleObserver.class, o -> o.onThinkerSetRouterInfoResponse("", 0, routerInfo));
        return 0;
    }
}
