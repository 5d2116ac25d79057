/*
 * Stand-in for the native speaker library jdplay2 (the music speaker SDK's network side): the
 * native methods of com.garrafen.support.jdplay.api.JdPlay. The phone's network holds the speakers
 * a user has switched on (switchOn, what a person does outside the app); none at first. The
 * library reports them to the action listener the SDK sets on start (uuid, name, online), lets the
 * app select one and publish to it. A selected speaker that is on answers what it plays: play,
 * pause, volume and play mode change its state and it reports the new value; a play list handed
 * to it starts playing; asked for its play list it sends the one it holds; asked to rename itself
 * it does and reports success. Answers come a moment later on the library's own thread, as over
 * the network. Other requests get no answer (the SDK times them out). With no speaker selected
 * or on, nothing is published and the SDK's requests end as "device offline". reset() empties the
 * network for a new test. The other native methods (network changes, multi-room streaming,
 * suspend/resume) are Robolectric's default no-ops.
 */
package com.sylarex.stubs.jdplay;

import com.garrafen.support.jdplay.api.IJdPlayActionListener;
import com.garrafen.support.jdplay.api.JdPlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Implements(className = "com.garrafen.support.jdplay.api.JdPlay", isInAndroidSdk = false)
public class ShadowJdPlay {

    /** The version the stand-in reports for the library. */
    private static final String VERSION = "stand-in";

    /** Answer of the native calls that need a device when there is none. */
    private static final int NO_DEVICE = -1;

    /** How long a speaker takes to answer over the network, in ms. */
    private static final int ANSWER_DELAY = 50;

    /** A speaker in the phone's network and what it plays. */
    public static final class Speaker {
        public final String uuid;
        public String name;
        public boolean on = true;
        public int volume = 30;
        public int playstate = 1;
        public String playmode = "REPEAT_ALL";
        public String playlist = "";

        Speaker(String uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }
    }

    private static final Map<String, Speaker> speakers = new LinkedHashMap<>();
    private static IJdPlayActionListener listener;
    private static String selected;
    private static int nextRequest = 1;
    private static ScheduledExecutorService network;

    /** Switches every speaker off and takes it out of the network, as a new network holds none. */
    public static synchronized void reset() {
        speakers.clear();
    }

    /** Switches a speaker on in the phone's network; the library reports it. Returns it. */
    public static Speaker switchOn(String uuid, String name) {
        Speaker s;
        synchronized (ShadowJdPlay.class) {
            s = speakers.get(uuid);
            if (s == null) {
                s = new Speaker(uuid, name);
                speakers.put(uuid, s);
            }
            s.on = true;
        }
        devicesChanged();
        return s;
    }

    /** The speaker with this uuid, or null. */
    public static synchronized Speaker speaker(String uuid) {
        return speakers.get(uuid);
    }

    private static void devicesChanged() {
        IJdPlayActionListener l;
        synchronized (ShadowJdPlay.class) {
            l = listener;
        }
        if (l != null) {
            l.onDevicesStateChange();
        }
    }

    /** Calls the listener on the library's thread, a moment later. */
    private static synchronized void later(Runnable answer) {
        if (network == null) {
            network = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "jdplay-network");
                t.setDaemon(true);
                return t;
            });
        }
        network.schedule(answer, ANSWER_DELAY, TimeUnit.MILLISECONDS);
    }

    @Implementation
    protected static String nativeGetVersion() {
        return VERSION;
    }

    /** The library starts in a new app process: no device selected yet. */
    @Implementation
    protected static synchronized int nativeInit(String appId, String appSec) {
        selected = null;
        return 0;
    }

    @Implementation
    protected static int nativeSetActionListener(IJdPlayActionListener actionListener) {
        synchronized (ShadowJdPlay.class) {
            listener = actionListener;
        }
        // on start the library reports the speakers it finds
        devicesChanged();
        return 0;
    }

    /** JSON array of the known devices. */
    @Implementation
    protected static synchronized String nativeGetDeviceStatesInfo() {
        JSONArray list = new JSONArray();
        try {
            for (Speaker s : speakers.values()) {
                list.put(new JSONObject().put("uuid", s.uuid).put("name", s.name).put("onlineStatus", s.on ? 1 : 0)
                        .put("softwareVersion", "jdplay/linux/1.0").put("hardwareVersion", "").put("ip", "127.0.0.1"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list.toString();
    }

    @Implementation
    protected static synchronized int nativeSelectDevice(String deviceId) {
        if (!speakers.containsKey(deviceId)) {
            return NO_DEVICE;
        }
        selected = deviceId;
        return 0;
    }

    /**
     * Publishes to the selected speaker; qos carries the payload type and retain the action. The
     * id of the message is the request id in the upper 16 bits.
     */
    @Implementation
    protected static int nativePublishString(String target, String topic, int qos, int retain, String data,
                                             int token, int waitAck) {
        final Speaker s;
        final int request;
        synchronized (ShadowJdPlay.class) {
            s = selected == null ? null : speakers.get(selected);
            if (s == null || !s.on || listener == null) {
                return NO_DEVICE;
            }
            request = nextRequest++ & 0x7fff;
        }
        final IJdPlayActionListener l = listener;
        final String value = data == null ? "" : data;
        later(() -> answer(l, s, (short) request, qos, retain, value));
        return request << 16;
    }

    private static void answer(IJdPlayActionListener l, Speaker s, short request, int type, int action, String data) {
        long now = System.currentTimeMillis();
        if (type == JdPlay.PAYLOAD_TYPE_DEVICE && action == JdPlay.DEVICE_SET_DEVICE_NAME) {
            synchronized (ShadowJdPlay.class) {
                s.name = data;
            }
            l.onMessageArrived(0, now, request, type, action, "{\"code\":0,\"data\":\"\"}");
            devicesChanged();
            return;
        }
        if (type != JdPlay.PAYLOAD_TYPE_MEDIA) {
            return;
        }
        int report;
        String state;
        synchronized (ShadowJdPlay.class) {
            switch (action) {
                case JdPlay.MEDIA_PLAYLIST:
                    l.onMessageArrived(0, now, request, type, action, s.playlist);
                    return;
                case JdPlay.MEDIA_DATASOURCE:
                    if (!data.startsWith("epos=")) {
                        s.playlist = data;
                    }
                    s.playstate = 2;
                    report = JdPlay.MEDIA_PLAYSTATE;
                    state = String.valueOf(s.playstate);
                    break;
                case JdPlay.MEDIA_PLAY:
                    s.playstate = 2;
                    report = JdPlay.MEDIA_PLAYSTATE;
                    state = String.valueOf(s.playstate);
                    break;
                case JdPlay.MEDIA_PAUSE:
                    s.playstate = 3;
                    report = JdPlay.MEDIA_PLAYSTATE;
                    state = String.valueOf(s.playstate);
                    break;
                case JdPlay.MEDIA_VOLUME:
                    s.volume = Integer.parseInt(data);
                    report = JdPlay.MEDIA_VOLUME;
                    state = String.valueOf(s.volume);
                    break;
                case JdPlay.MEDIA_PLAYMODE:
                    s.playmode = data;
                    report = JdPlay.MEDIA_PLAYMODE;
                    state = s.playmode;
                    break;
                default:
                    return;
            }
        }
        l.onMessageArrived(0, now, (short) 0, type, report, state);
    }

    /** Without the phone's media server a file is addressed by its file URL. */
    @Implementation
    protected static String nativeDmsPathToUrl(String dmsPath) {
        return "file://" + dmsPath;
    }
}
