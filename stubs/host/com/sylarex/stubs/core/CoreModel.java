/*
 * Stand-in for the native core library mx3_android, which talks to the hubs and to the vendor's
 * server and cannot be had. This class is what the server and the hubs hold, in memory, starting
 * empty: accounts, homes with their members, rooms and devices, the devices' states, timers,
 * scenes and security modes, each kept as it was given. Per phone (the files folder the app hands
 * to createApi) it keeps who is logged in, so a restarted app finds its session. The Shadow*
 * classes beside it receive the native calls of com.gl's CppProxy classes, answer them from here
 * and call the app's observers back through the EventLoop the app gave createApi.
 * What a person would do outside the app goes through a few static methods: reading the
 * verification code the "server" sent (verifyCode, like reading one's mailbox), switching a new
 * Wi-Fi device on in the phone's network (plugIn; plugInAirSwitch for an air switch) and pressing
 * a new sub-device's pairing button while a hub scans (pressPairButton), walking into or out of
 * the home with a location part (carryPart), switching a hotel music panel or a location part on
 * near the phone (switchOnMusicPanel, switchOnPart; Bluetooth LE devices, BleDevices), plugging a
 * load into a metering socket (plugInLoad).
 */
package com.sylarex.stubs.core;

import android.os.SystemClock;

import com.gl.AcManageCtrlInfo;
import com.gl.AcPanelStateInfo;
import com.gl.ActionInfo;
import com.gl.AsyncTask;
import com.gl.ColorBulbState;
import com.gl.DbAcCtrlInfo;
import com.gl.DeviceHandleObserver;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.EventLoop;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.LightSwitchState;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.MemberInfo;
import com.gl.MTHandleObserver;
import com.gl.RecordInfo;
import com.gl.RoomHandleObserver;
import com.gl.RoomInfo;
import com.gl.SlaveType;
import com.gl.StateType;
import com.gl.SubRecordInfo;
import com.gl.SubRecordType;
import com.gl.SwitchCtrlInfo;
import com.gl.TempAndHumInfo;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sylarex.stubs.jdplay.ShadowJdPlay;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class CoreModel {

    /** An account on the server. */
    static final class User {
        final String name;
        String password;
        final Map<String, Object> data = new HashMap<>();

        User(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    /** Something that keeps named values and lists (a home, a device). */
    static class Bag {
        final Map<String, Object> data = new HashMap<>();

        @SuppressWarnings("unchecked")
        <T> T make(String key, Supplier<T> init) {
            Object v = data.get(key);
            if (v == null) {
                v = init.get();
                data.put(key, v);
            }
            return (T) v;
        }

        <T> T get(String key, T init) {
            return make(key, () -> init);
        }

        void put(String key, Object value) {
            data.put(key, value);
        }

        <T> List<T> list(String key) {
            return make(key, ArrayList::new);
        }

        <K, V> Map<K, V> map(String key) {
            return make(key, LinkedHashMap::new);
        }
    }

    /** A home on the server with what its hubs report. */
    static final class Home extends Bag {
        final HomeInfo info;
        /** the admin, the members and the invited accounts (not valid until they accept) */
        final List<MemberInfo> members = new ArrayList<>();
        final Map<Integer, RoomInfo> rooms = new LinkedHashMap<>();
        final Map<Integer, Device> devices = new LinkedHashMap<>();
        int nextRoomId = 1;
        int nextDeviceId = 1;

        Home(HomeInfo info) {
            this.info = info;
        }

        Device device(int id) {
            return devices.get(id);
        }

        MemberInfo member(String account) {
            for (MemberInfo m : members) {
                if (m.mAccount.equals(account)) {
                    return m;
                }
            }
            return null;
        }

        /** Whether the account is the admin or a member who accepted the invitation. */
        boolean admits(String account) {
            MemberInfo m = member(account);
            return account.equals(info.mAdmin) || m != null && m.mValid;
        }

        void record(String message) {
            List<RecordInfo> records = list("records");
            records.add(new RecordInfo(now(), message));
        }
    }

    /** A hub or sub-device of a home: its record plus its state and lists. */
    static final class Device extends Bag {
        DeviceInfo info;

        Device(DeviceInfo info) {
            this.info = info;
        }
    }

    /** One app instance: its event loop, its observers and its files folder. */
    static final class Client {
        final long id;
        final String filesDir;
        final EventLoop loop;
        final Map<Class<?>, Object> observers = new HashMap<>();
        /** the home a running discovery is for, null when none runs */
        String discoverHome;

        Client(long id, String filesDir, EventLoop loop) {
            this.id = id;
            this.filesDir = filesDir;
            this.loop = loop;
        }

        /** The logged-in account of this phone, or null. */
        User user() {
            synchronized (CoreModel.class) {
                String name = sessions.get(filesDir);
                return name == null ? null : users.get(name);
            }
        }

        void post(Runnable task) {
            loop.post(new AsyncTask() {
                @Override
                public void execute() {
                    task.run();
                }
            });
        }

        /** Calls the observer the app installed for this type, later, on the app's event loop. */
        <T> void answer(Class<T> type, Consumer<T> call) {
            Object observer = observers.get(type);
            if (observer != null) {
                post(() -> call.accept(type.cast(observer)));
            }
        }

        /** The home with this id if the logged-in account is its admin or member, else null. */
        Home home(String homeId) {
            User u = user();
            Home h = homeId == null ? null : homes.get(homeId);
            if (u == null || h == null) {
                return null;
            }
            return h.admits(u.name) ? h : null;
        }

        /** The state a request about this home is answered with. */
        StateType state(String homeId) {
            if (user() == null) {
                return StateType.SESSION_ERROR;
            }
            return home(homeId) == null ? StateType.HOME_ERROR : StateType.OK;
        }

        /** The device of a home the logged-in account may see, or null. */
        Device device(String homeId, int deviceId) {
            Home h = home(homeId);
            return h == null ? null : h.device(deviceId);
        }

        /** The state a request about a device is answered with. */
        StateType state(String homeId, int deviceId) {
            StateType s = state(homeId);
            return s == StateType.OK && device(homeId, deviceId) == null ? StateType.FAILED : s;
        }

        /** Homes the logged-in account administers or belongs to, in creation order. */
        List<Home> homes() {
            List<Home> list = new ArrayList<>();
            User u = user();
            if (u != null) {
                for (Home h : homes.values()) {
                    if (h.admits(u.name)) {
                        list.add(h);
                    }
                }
            }
            return list;
        }
    }

    /** Handle numbers within a client; a handle's native ref is client id * 100 + its number. */
    static final int REFS = 100;

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Home> homes = new LinkedHashMap<>();
    /** files folder of a phone -> account logged in there */
    static final Map<String, String> sessions = new HashMap<>();
    /** account -> last verification code sent to it */
    static final Map<String, Integer> mailbox = new HashMap<>();
    /** sessions of verified codes not yet used */
    static final Set<String> verified = new HashSet<>();
    /** files folder of a phone -> what the core keeps on that phone (settings while logged out) */
    static final Map<String, Map<String, Object>> phones = new HashMap<>();
    static final Map<Long, Client> clients = new HashMap<>();
    static long nextClientId = 1;
    static int serial;

    /** Copies records field by field, leaving out what Robolectric's instrumentation adds to a class. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getName().startsWith("__robo") || f.getName().startsWith("$");
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();

    private CoreModel() {
    }

    /** The last verification code the server sent to this phone number or e-mail, or null. */
    public static synchronized Integer verifyCode(String account) {
        return mailbox.get(account);
    }

    /** Forgets every account, home and session, as a fresh server would. */
    public static synchronized void reset() {
        users.clear();
        homes.clear();
        lan.clear();
        lanNumbers = 0;
        airSwitches.clear();
        routers.clear();
        sessions.clear();
        mailbox.clear();
        verified.clear();
        phones.clear();
        clients.clear();
        BleDevices.reset();
    }

    /** The Wi-Fi devices switched on in the phone's network, md5 -> what they answer a discovery with. */
    static final Map<String, DiscoverDeviceInfo> lan = new LinkedHashMap<>();

    /** The loopback host numbers given out so far: the next device takes the next, which no device has. */
    static int lanNumbers;

    /**
     * Switches on a new device of the company's own Wi-Fi kind (a hub, a socket, a bulb...) in the
     * phone's network, not yet bound to any home, as a user unpacking one would; discovery finds it.
     * Returns its md5.
     */
    public static synchronized String plugIn(GlDevType type, String name) {
        String md5 = newId("lan/" + type).substring(0, 12).toUpperCase();
        int n = ++lanNumbers;
        // each device its own loopback address (the app tells found devices apart by address)
        lan.put(md5, new DiscoverDeviceInfo(name, DeviceMainType.SYLAREX, type.ordinal(), md5, "127.0.0." + n,
                (short) n, DiscoverType.NO_HOME, ""));
        return md5;
    }

    /** The air switches (MT) switched on in the phone's network: serial number -> MAC. */
    static final Map<String, String> airSwitches = new LinkedHashMap<>();

    /**
     * Switches on a new air switch (MT) with this MAC in the phone's network, as plugIn does for the
     * company's own devices: its discovery answers with the MAC, and the vendor's server knows its
     * serial number (printed on it and in its code) and MAC. Returns the serial number.
     */
    public static synchronized String plugInAirSwitch(String mac) {
        String sn = newId("mt/" + mac).substring(0, 12).toUpperCase();
        airSwitches.put(sn, mac.toUpperCase());
        return sn;
    }

    /** md5 of a device in the network -> the router settings it was given */
    static final Map<String, String> routers = new HashMap<>();

    /**
     * A new sub-device (a sensor, a switch, a panel...) of this type announcing itself, as a user
     * pressing its pairing button does: the first hub that scans for one adds it. Returns whether
     * a hub was scanning.
     */
    public static boolean pressPairButton(DeviceMainType mainType, int subType) {
        return ShadowSlaveHandle.pair(mainType, subType);
    }

    /**
     * The person carrying the location part with this md5 walks into (true) or out of the home: the
     * home's location hosts see the part arrive or leave now. Returns whether a home has the part.
     */
    public static boolean carryPart(String md5, boolean in) {
        return ShadowCenterHandle.carryPart(md5, in);
    }

    /**
     * Plugs a load drawing these watts (0: unplugs it) into the metering socket with this md5: from
     * now on, while the socket is on, it draws the load. Returns whether a home has the socket.
     */
    public static boolean plugInLoad(String md5, int watts) {
        return ShadowPlugHandle.plugInLoad(md5, watts);
    }

    /**
     * Switches on a new hotel music panel near the phone, as a user unpacking one would: it
     * advertises over Bluetooth LE until a phone connects and writes it a Wi-Fi network, joins that
     * network if it is around it (the phone is on it or its Wi-Fi sees it), and is then on it with
     * no home, where discovery finds it with its Bluetooth MAC (BleDevices). Returns its Bluetooth
     * address.
     */
    public static String switchOnMusicPanel() {
        return BleDevices.switchOnMusicPanel();
    }

    /**
     * Switches on a new location part near the phone: it advertises over Bluetooth LE, and a phone
     * that connects reads its md5 and firmware version (BleDevices). Returns its md5.
     */
    public static String switchOnPart() {
        return BleDevices.switchOnPart();
    }

    /** The home a device (the company's own Wi-Fi device or a music panel) with this md5 is bound to, or null. */
    static synchronized Home homeOf(String md5) {
        for (Home h : homes.values()) {
            for (Device d : h.devices.values()) {
                if (md5.equals(d.info.mMd5)
                        && (d.info.mMainType == DeviceMainType.SYLAREX || d.info.mMainType == DeviceMainType.GUOGEE)) {
                    return h;
                }
            }
        }
        return null;
    }

    /** Tells every app logged into an account of the home, as the server pushes a change. */
    static synchronized <T> void push(Home h, Class<T> type, Consumer<T> call) {
        for (Client c : clients.values()) {
            if (c.home(h.info.mHomeId) != null) {
                c.answer(type, call);
            }
        }
    }

    /** Pushes that a device's state changed. */
    static void changed(Home h, Device d) {
        String homeId = h.info.mHomeId;
        int id = d.info.mDeviceId;
        push(h, DeviceHandleObserver.class, o -> o.deviceStateChangeResp(StateType.OK, homeId, id));
    }

    static synchronized Client newClient(String filesDir, EventLoop loop) {
        Client c = new Client(nextClientId++, filesDir, loop);
        clients.put(c.id, c);
        return c;
    }

    static synchronized Client client(long ref) {
        return clients.get(ref / REFS);
    }

    static synchronized Map<String, Object> phoneData(String filesDir) {
        return phones.computeIfAbsent(filesDir, k -> new HashMap<>());
    }

    /** The stand-in's clock in seconds: the wall clock, run on by the time a test lets pass (idleFor). */
    static int now() {
        return (int) ((System.currentTimeMillis() + SystemClock.uptimeMillis()) / 1000L);
    }

    /** A new 32-digit hex id, like the md5 ids the server hands out. */
    static synchronized String newId(String seed) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((seed + "/" + (++serial)).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hub types: the hosts that sub-devices, remotes and scenes hang on. */
    static final GlDevType[] HUBS = {GlDevType.THINKER, GlDevType.THINKER_MINI, GlDevType.THINKER_PRO,
            GlDevType.THINKER_485, GlDevType.THINKER_MINI_86};

    /** Whether the device is one of the company's own Wi-Fi devices of one of these types. */
    static boolean isType(DeviceInfo d, GlDevType... types) {
        if (d.mMainType == DeviceMainType.SYLAREX) {
            for (GlDevType t : types) {
                if (d.mSubType == t.ordinal()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Copies of the devices of a home the logged-in account may see, in the order they were added. */
    static synchronized ArrayList<DeviceInfo> deviceInfos(Client c, String homeId) {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        Home h = c.home(homeId);
        if (h != null) {
            for (Device d : h.devices.values()) {
                list.add(copy(d.info));
            }
        }
        return list;
    }

    /** Gives the device the home's next id (and, without a name, the app's name for its type). */
    static synchronized Device addDevice(Client c, Home h, DeviceInfo info) {
        info.mDeviceId = h.nextDeviceId++;
        Object namer = c == null ? null : c.observers.get(RoomHandleObserver.class);
        if ((info.mName == null || info.mName.isEmpty()) && namer != null) {
            info.mName = ((RoomHandleObserver) namer).getNewDeviceTypeName(info.mMainType, info.mSubType);
        }
        Device d = new Device(info);
        h.devices.put(info.mDeviceId, d);
        return d;
    }

    static synchronized void replaceInfo(Device d, DeviceInfo info) {
        d.info = info;
    }

    /** Whether the home's control center names one of its devices. */
    static synchronized boolean hasCenter(Home h) {
        if (h == null || h.info.mCtrlCenter == null || h.info.mCtrlCenter.isEmpty()) {
            return false;
        }
        for (Device d : h.devices.values()) {
            if (h.info.mCtrlCenter.equals(d.info.mMd5)) {
                return true;
            }
        }
        return false;
    }

    /** The temperature and humidity the first of these devices that measures them reports. */
    static synchronized TempAndHumInfo reading(Collection<Device> devices) {
        for (Device d : devices) {
            if (d.data.containsKey("temperatureTen")) {
                return new TempAndHumInfo(d.get("temperatureTen", 0), d.get("humidity", 0));
            }
        }
        return new TempAndHumInfo(0, 0);
    }

    /** The sub-device type a type number stands for (the enum's order is the protocol's). */
    static SlaveType slaveType(int type) {
        SlaveType[] values = SlaveType.values();
        return type >= 0 && type < values.length ? values[type] : SlaveType.RESERVE;
    }

    /**
     * The value text of a scene action or condition: a JSON array of its kind and its values, the
     * stand-in's own form (the app only stores these texts and hands them back).
     */
    static String code(String kind, Object... values) {
        JsonArray a = new JsonArray();
        a.add(kind);
        for (Object v : values) {
            a.add(GSON.toJsonTree(v));
        }
        return a.toString();
    }

    /** Value number i (from 0) of a value text of this kind, or the fallback if it is not one. */
    static <T> T part(String code, String kind, int i, Class<T> type, T fallback) {
        try {
            JsonArray a = JsonParser.parseString(code).getAsJsonArray();
            return kind.equals(a.get(0).getAsString()) && a.size() > i + 1 ? GSON.fromJson(a.get(i + 1), type) : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The kind of a value text, or "". */
    static String kind(String code) {
        try {
            return JsonParser.parseString(code).getAsJsonArray().get(0).getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Carries out a scene's actions on the home's devices and pushes their new states. */
    static synchronized void runActions(Client c, Home h, List<ActionInfo> actions) {
        runActions(h, actions, 0);
    }

    private static void runActions(Home h, List<ActionInfo> actions, int depth) {
        if (actions == null) {
            return;
        }
        for (ActionInfo a : actions) {
            if (a.mType == MacroActionType.MACRO) {
                // a scene's action turns another scene's automatic run on ("0101") or off ("0100")
                MacroFullInfo m = ShadowMacroHandle.macros(h).get(a.mCtrlMacro);
                if (m != null) {
                    m.mAutoOn = "0101".equals(a.mValue);
                }
            } else if (a.mType == MacroActionType.DEVICE) {
                for (Device d : h.devices.values()) {
                    if (a.mMd5 != null && a.mMd5.equalsIgnoreCase(d.info.mMd5) && a.mSubId == d.info.mSubId) {
                        apply(d, a.mValue);
                        changed(h, d);
                    }
                }
            } else if (a.mType == MacroActionType.MTS) {
                // the air switch's roads are switched, and pushed, as from its own screen
                for (Device d : h.devices.values()) {
                    if (a.mMd5 != null && a.mMd5.equalsIgnoreCase(d.info.mMd5) && a.mSubId == d.info.mSubId) {
                        apply(d, a.mValue);
                        push(h, MTHandleObserver.class, o -> o.fromServerMTSStateChange(a.mCamUid));
                    }
                }
            } else if (a.mType == MacroActionType.JDPLAY) {
                // the hub hands a music action's text to the speaker of its uid
                ShadowJdPlay.speak(a.mCamUid, a.mVoice);
            }
        }
    }

    /** Keeps what a device did, for its history (SlaveHandle.thinkerSubRecordReq). */
    static void subRecord(Device d, int value, int path, SubRecordType source) {
        d.<SubRecordInfo>list("subRecords").add(new SubRecordInfo(now(), value, path, source));
    }

    /** The device's switches A to H (relays, wall switches, sockets). */
    static boolean[] switches(Device d) {
        return d.make("switches", () -> new boolean[8]);
    }

    /** Sets the switches whose control flag is set, as a SwitchCtrlInfo asks (or toggles them, mRockBack). */
    static void setSwitches(Device d, SwitchCtrlInfo s) {
        boolean[] on = switches(d);
        boolean[] ctrl = {s.mACtrl, s.mBCtrl, s.mCCtrl, s.mDCtrl};
        boolean[] to = {s.mAOn, s.mBOn, s.mCOn, s.mDOn};
        for (int i = 0; i < 4; i++) {
            if (ctrl[i]) {
                on[i] = s.mRockBack ? !on[i] : to[i];
            }
        }
    }

    /** What an action's value text does to a device's state. */
    static void apply(Device d, String value) {
        String kind = kind(value);
        switch (kind) {
            case ShadowActionHandle.FEEDBACK_SWITCH:
            case ShadowActionHandle.WIFI_SOCKET:
                setSwitches(d, part(value, kind, 0, SwitchCtrlInfo.class, ShadowActionHandle.noSwitch()));
                break;
            case ShadowActionHandle.LIGHT_SWITCH:
                LightSwitchState light = part(value, kind, 0, LightSwitchState.class, null);
                if (light != null) {
                    d.put("light", light);
                    switches(d)[0] = light.mOnOff;
                }
                break;
            case ShadowActionHandle.CURTAIN:
                d.put("curtain", (int) part(value, kind, 0, Byte.class, (byte) 0));
                break;
            case ShadowActionHandle.MANIPULATOR:
                d.put("manipulator", part(value, kind, 0, Boolean.class, false));
                break;
            case ShadowActionHandle.SIREN:
                d.put("sirenSeconds", part(value, kind, 0, Short.class, (short) 0));
                break;
            case ShadowActionHandle.RC_KEY:
                d.put("lastKey", part(value, kind, 0, Byte.class, (byte) 0));
                break;
            case ShadowActionHandle.AC_PANEL:
                d.put("acPanel", part(value, kind, 0, AcPanelStateInfo.class, null));
                break;
            case ShadowActionHandle.COLOR_BULB:
                d.put("colorBulb", part(value, kind, 0, ColorBulbState.class, null));
                break;
            case ShadowActionHandle.DB_AC:
                d.put("dbAc", part(value, kind, 0, DbAcCtrlInfo.class, null));
                break;
            case ShadowActionHandle.AC_MANAGE:
                ShadowAirConHandle.apply(d, part(value, kind, 0, AcManageCtrlInfo.class, null));
                break;
            case ShadowActionHandle.MTS:
                for (Integer road : part(value, kind, 1, Integer[].class, new Integer[0])) {
                    ShadowMTHandle.roads(d).put(road, part(value, kind, 0, Boolean.class, false));
                }
                break;
            default:
                break;
        }
    }

    /** A copy of a record, as it would come back across the native boundary. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T record) {
        return record == null ? null : (T) GSON.fromJson(GSON.toJson(record), record.getClass());
    }

    static <T> ArrayList<T> copies(Collection<? extends T> records) {
        ArrayList<T> list = new ArrayList<>();
        if (records != null) {
            for (T r : records) {
                list.add(copy(r));
            }
        }
        return list;
    }
}
