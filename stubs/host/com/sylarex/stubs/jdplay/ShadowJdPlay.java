/*
 * Stand-in for the native speaker library jdplay2 (the music speaker SDK's network side): the
 * native methods of com.garrafen.support.jdplay.api.JdPlay. The phone's network holds the speakers
 * a user has switched on (switchOn, what a person does outside the app); none at first. The
 * library reports them to the action listener the SDK sets on start (uuid, name, online), lets the
 * app select one and publish to it. A selected speaker that is on answers what it plays: play,
 * pause, volume and play mode change its state and it reports the new value; a play list handed
 * to it starts playing (a list named only by its md5 that it does not hold, it asks to be sent in
 * full); next and previous step through the list as its play mode says, reporting the song; asked
 * for its play list it sends the one it holds; asked to rename itself it does and reports success.
 * It keeps its alarms (add, edit, delete, list; its timed power on and off among them), its light (night mode, brightness) and its input
 * mode, and answers for its music: the songs on its own storage (songs, which a person copies
 * there) are its one music source, listed page by page and searched by name. A scene's music
 * action is handed to it by the hub (speak): it says the text if it is on. Answers come a moment
 * later on the library's own thread, as over the network. Other requests get no answer (the SDK
 * times them out). With no speaker selected or on, nothing is published and the SDK's requests
 * end as "device offline". reset() empties the network for a new test. The other native methods
 * (network changes, multi-room streaming, suspend/resume) are Robolectric's default no-ops.
 * The library also reports each speaker's firmware release and player version; a speaker that is
 * on and is selected reports its volume, play state and play mode, as after a change.
 */
package com.sylarex.stubs.jdplay;

import com.garrafen.support.jdplay.api.IJdPlayActionListener;
import com.garrafen.support.jdplay.api.JdPlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
        /** Its firmware release and the version of its player software. */
        public String release;
        public String jdplay;
        /** Its alarms as the app wrote them, each with the id the speaker gave it. */
        public final List<JSONObject> alarms = new ArrayList<>();
        private int lastAlarmId;
        public boolean nightLight;
        public int brightness = 50;
        /** Its inputs (key, name) and the one it plays from. */
        public final Map<String, String> modes = new LinkedHashMap<>();
        public String mode = "switchmode_online";
        /** Titles of the songs on its own storage. */
        public final List<String> songs = new ArrayList<>();
        /** What it said for scene actions, in order. */
        public final List<String> spoken = new ArrayList<>();

        Speaker(String uuid, String name) {
            this.uuid = uuid;
            this.name = name;
            modes.put("switchmode_online", "Wi-Fi");
            modes.put("switchmode_bt", "Bluetooth");
            modes.put("switchmode_linein", "Line in");
            // its timed power on and off (alarm types 2 and 3), switched off until they are set
            for (int type = 2; type <= 3; type++) {
                JSONObject timer = put(new JSONObject(), "id", String.valueOf(++lastAlarmId));
                put(timer, "alarmType", type);
                put(timer, "effect", 0);
                put(timer, "type", "absolute");
                put(timer, "time", "00:00:00");
                put(timer, "repeat", "00000000000");
                alarms.add(timer);
            }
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
        return switchOn(uuid, name, "1.0.0", "1.0.0");
    }

    /** Switches on a speaker that runs this firmware release and player version. Returns it. */
    public static Speaker switchOn(String uuid, String name, String release, String jdplay) {
        Speaker s;
        synchronized (ShadowJdPlay.class) {
            s = speakers.get(uuid);
            if (s == null) {
                s = new Speaker(uuid, name);
                s.release = release;
                s.jdplay = jdplay;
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

    /**
     * The hub hands a scene's music action to the speaker with this uuid over the network: a
     * speaker that is on says the text.
     */
    public static synchronized void speak(String uuid, String text) {
        Speaker s = speakers.get(uuid);
        if (s != null && s.on) {
            s.spoken.add(text);
        }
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
                String software = new JSONObject().put("os", "linux").put("release", s.release).put("jdplay", s.jdplay)
                        .toString();
                list.put(new JSONObject().put("uuid", s.uuid).put("name", s.name).put("onlineStatus", s.on ? 1 : 0)
                        .put("softwareVersion", software).put("hardwareVersion", "").put("ip", "127.0.0.1"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list.toString();
    }

    @Implementation
    protected static synchronized int nativeSelectDevice(String deviceId) {
        Speaker s = speakers.get(deviceId);
        if (s == null) {
            return NO_DEVICE;
        }
        selected = deviceId;
        if (s.on && listener != null) {
            // the selected speaker reports its volume, play state and play mode as after a change
            IJdPlayActionListener l = listener;
            String volume = String.valueOf(s.volume), state = String.valueOf(s.playstate), mode = s.playmode;
            later(() -> {
                long now = System.currentTimeMillis();
                l.onMessageArrived(0, now, (short) 0, JdPlay.PAYLOAD_TYPE_MEDIA, JdPlay.MEDIA_VOLUME, volume);
                l.onMessageArrived(0, now, (short) 0, JdPlay.PAYLOAD_TYPE_MEDIA, JdPlay.MEDIA_PLAYSTATE, state);
                l.onMessageArrived(0, now, (short) 0, JdPlay.PAYLOAD_TYPE_MEDIA, JdPlay.MEDIA_PLAYMODE, mode);
            });
        }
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
        if (type == JdPlay.PAYLOAD_TYPE_DEVICE) {
            String reply;
            boolean modeChanged;
            synchronized (ShadowJdPlay.class) {
                reply = device(s, action, data);
                modeChanged = action == JdPlay.DEVICE_SET_DEVICE_MODE && s.mode.equals(data);
            }
            if (reply != null) {
                l.onMessageArrived(0, now, request, type, action, reply);
            }
            if (modeChanged) {
                // and tells that it plays from another input now
                l.onMessageArrived(0, now, (short) 0, type, JdPlay.DEVICE_CHNAGE_MODE, data);
            }
            return;
        }
        if (type != JdPlay.PAYLOAD_TYPE_MEDIA) {
            return;
        }
        int report;
        String state;
        String song = null;
        synchronized (ShadowJdPlay.class) {
            switch (action) {
                case JdPlay.MEDIA_PLAYLIST:
                    l.onMessageArrived(0, now, request, type, action, s.playlist);
                    return;
                case JdPlay.MEDIA_GET_MUSIC_RESOURCE:
                    l.onMessageArrived(0, now, request, type, action, resource(s, data));
                    return;
                case JdPlay.MEDIA_SEARCH_MUSIC:
                    l.onMessageArrived(0, now, request, type, action, search(s, data));
                    return;
                case JdPlay.MEDIA_DATASOURCE:
                    if (data.startsWith("epos=")) {
                        JSONObject at = json(data.substring(5));
                        if (!at.optString("md5").equals(json(s.playlist).optString("md5"))) {
                            // not the list it holds: it asks for the whole list
                            l.onMessageArrived(0, now, (short) 0, type, JdPlay.MEDIA_ON_DATASOURCE_MISMATCH, "");
                            return;
                        }
                        song = moveTo(s, at.optInt("pos"));
                    } else {
                        s.playlist = data;
                        song = moveTo(s, json(data).optInt("pos"));
                    }
                    s.playstate = 2;
                    report = JdPlay.MEDIA_PLAYSTATE;
                    state = String.valueOf(s.playstate);
                    break;
                case JdPlay.MEDIA_NEXT:
                case JdPlay.MEDIA_PREV:
                    song = step(s, action == JdPlay.MEDIA_NEXT ? 1 : -1);
                    if (song == null) {
                        return;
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
        if (song != null) {
            l.onMessageArrived(0, now, (short) 0, type, JdPlay.MEDIA_METADATA, song);
        }
        l.onMessageArrived(0, now, (short) 0, type, report, state);
    }

    /** The answer of a device request (alarms, light, input mode), null for none. */
    private static String device(Speaker s, int action, String data) {
        switch (action) {
            case JdPlay.DEVICE_SET_ALARM: {
                // a new alarm: the speaker gives it its id and answers with it
                JSONObject alarm = json(data);
                put(alarm, "id", String.valueOf(++s.lastAlarmId));
                s.alarms.add(alarm);
                return String.valueOf(s.lastAlarmId);
            }
            case JdPlay.DEVICE_UPDATE_ALARM: {
                JSONObject alarm = json(data);
                int i = alarmAt(s, alarm.optString("id"));
                if (i >= 0) {
                    s.alarms.set(i, alarm);
                }
                return i >= 0 ? "1" : "0";
            }
            case JdPlay.DEVICE_DELETE_ALARM: {
                int i = alarmAt(s, data);
                if (i >= 0) {
                    s.alarms.remove(i);
                }
                return i >= 0 ? "1" : "0";
            }
            case JdPlay.DEVICE_QUERY_ALARM:
                return put(new JSONObject(), "alarms", new JSONArray(s.alarms)).toString();
            case JdPlay.DEVICE_SET_LED_MODE:
                s.nightLight = "1".equals(data);
                return "{\"code\":0,\"data\":\"\"}";
            case JdPlay.DEVICE_GET_LED_MODE:
                return s.nightLight ? "1" : "0";
            case JdPlay.DEVICE_SET_LED_BRIGHT:
                s.brightness = Integer.parseInt(data);
                return "{\"code\":0,\"data\":\"\"}";
            case JdPlay.DEVICE_GET_LED_BRIGHT:
                return String.valueOf(s.brightness);
            case JdPlay.DEVICE_GET_DEVICE_MODE: {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> m : s.modes.entrySet()) {
                    list.put(put(put(new JSONObject(), "modeKey", m.getKey()), "modeName", m.getValue()));
                }
                return put(put(new JSONObject(), "deviceModes", list), "currentMode", s.mode).toString();
            }
            case JdPlay.DEVICE_SET_DEVICE_MODE:
                if (!s.modes.containsKey(data)) {
                    return "{\"code\":-1,\"data\":\"\"}";
                }
                s.mode = data;
                return "{\"code\":0,\"data\":\"\"}";
            default:
                return null;
        }
    }

    private static int alarmAt(Speaker s, String id) {
        for (int i = 0; i < s.alarms.size(); i++) {
            if (s.alarms.get(i).optString("id").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The content of a music category the app asks for (a RequestParam): at the top ("All", type
     * 1) its one source, its own storage ("Local", type -1); the storage's songs page by page.
     * It has no other source.
     */
    private static String resource(Speaker s, String data) {
        JSONObject param = json(data);
        int type = param.optInt("type");
        JSONArray items = new JSONArray();
        if (type == 1) {
            items.put(put(put(put(put(new JSONObject(), "id", "local"), "name", "Local music"), "songListType", -1),
                    "nextType", 2));
            return event("category:end", items);
        }
        if (type != -1) {
            return event("category:end", items);
        }
        JSONObject page = param.optJSONObject("pageInfo");
        int size = page == null ? s.songs.size() : page.optInt("pageSize", 30);
        int from = page == null ? 0 : (page.optInt("pageIndex", 1) - 1) * size;
        for (int i = from; i < s.songs.size() && i < from + size; i++) {
            items.put(song(s, i));
        }
        return event(from + size >= s.songs.size() ? "songs:end" : "songs", items);
    }

    /** The songs on its storage whose title holds the keyword. */
    private static String search(Speaker s, String data) {
        String keyword = json(data).optString("keyword").toLowerCase();
        JSONArray items = new JSONArray();
        for (int i = 0; i < s.songs.size(); i++) {
            if (s.songs.get(i).toLowerCase().contains(keyword)) {
                items.put(song(s, i));
            }
        }
        return event("songs:end", items);
    }

    /** A song of its storage, as the SDK reads songs (EglSong). */
    private static JSONObject song(Speaker s, int i) {
        String title = s.songs.get(i);
        return put(put(put(put(new JSONObject(), "songId", "local-" + i), "name", title), "path", "/storage/" + title + ".mp3"),
                "isLocal", 1);
    }

    private static String event(String format, JSONArray items) {
        return put(put(put(new JSONObject(), "code", 0), "format", format), "data", items.toString()).toString();
    }

    /**
     * Moves to the song at pos of the list it holds and keeps the position in the list; the
     * song's metadata, or null for no such song.
     */
    private static String moveTo(Speaker s, int pos) {
        JSONObject list = json(s.playlist);
        JSONArray songs = list.optJSONArray("songs");
        JSONObject song = songs == null ? null : songs.optJSONObject(pos);
        if (song == null) {
            return null;
        }
        s.playlist = put(list, "pos", pos).toString();
        return put(put(put(new JSONObject(), "title", song.optString("song_name")), "artist", song.optString("singers")),
                "albumArtURI", song.optString("pic_url")).toString();
    }

    /** The next (1) or previous (-1) song of its list, as its play mode says; null for an empty list. */
    private static String step(Speaker s, int by) {
        JSONObject list = json(s.playlist);
        JSONArray songs = list.optJSONArray("songs");
        if (songs == null || songs.length() == 0) {
            return null;
        }
        int pos = list.optInt("pos");
        if ("SHUFFLE".equals(s.playmode)) {
            pos = (int) (Math.random() * songs.length());
        } else if (!"REPEAT_ONE".equals(s.playmode)) {
            pos = (pos + by + songs.length()) % songs.length();
        }
        return moveTo(s, pos);
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Without the phone's media server a file is addressed by its file URL. */
    @Implementation
    protected static String nativeDmsPathToUrl(String dmsPath) {
        return "file://" + dmsPath;
    }
}
