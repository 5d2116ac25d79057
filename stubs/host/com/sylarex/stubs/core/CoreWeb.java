/*
 * Stand-in for the vendor's web interfaces that answer from the server's account state, which
 * cannot be reached: the home-screen widgets' interface (devices, scenes and security mode of a
 * home, and their control), the push message history and the voice control relay. They read and
 * change the same homes, devices, scenes and records that the native core stand-in keeps in
 * CoreModel (a change is pushed to the apps as the core pushes its own). The HTTP side is
 * host/com/sylarex/stubs/server/VendorServer, which routes these requests here.
 */
package com.sylarex.stubs.core;

import com.gl.AcPanelStateInfo;
import com.gl.ColorBulbState;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.MacroFullInfo;
import com.gl.RecordInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SubRecordType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CoreWeb {

    /** Messages per page of the push message history. */
    public static final int PUSH_PAGE_SIZE = 20;

    /**
     * The widget interface's sub_type of the sub-devices it can show and control: it numbers them
     * by their hardware codes (those appwidget/utils/WidgetUtil reads), the core by SlaveType.
     */
    private static final Map<SlaveType, Integer> SLAVE_CODES = new EnumMap<>(SlaveType.class);
    /** Air conditioner modes, fan speeds and directions in the order of DbAcCtrlInfo's numbers. */
    private static final String[] AC_MODES = {"auto", "cold", "dehumidification", "airsupply", "heat"};
    private static final String[] AC_STEPS = {"auto", "d1", "d2", "d3", "d4"};
    private static final String[] PANEL_SPEEDS = {"low", "low", "mid", "high"};

    static {
        SLAVE_CODES.put(SlaveType.FEEDBACK_OUTLET, 17);
        SLAVE_CODES.put(SlaveType.MANIPULATOR, 48);
        SLAVE_CODES.put(SlaveType.FB1_1, 49);
        SLAVE_CODES.put(SlaveType.FB1_2, 50);
        SLAVE_CODES.put(SlaveType.FB1_3, 51);
        SLAVE_CODES.put(SlaveType.IO_MODULA, 52);
        SLAVE_CODES.put(SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_1, 55);
        SLAVE_CODES.put(SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_2, 56);
        SLAVE_CODES.put(SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_3, 57);
        SLAVE_CODES.put(SlaveType.FB1_NEUTRAL_1, 65);
        SLAVE_CODES.put(SlaveType.FB1_NEUTRAL_2, 66);
        SLAVE_CODES.put(SlaveType.FB1_NEUTRAL_3, 67);
        SLAVE_CODES.put(SlaveType.IO_MODULA_NEUTRAL, 68);
        SLAVE_CODES.put(SlaveType.CURTAIN, 97);
        SLAVE_CODES.put(SlaveType.AIR_CON_PANEL, 145);
    }

    private CoreWeb() {
    }

    /** Whether the server has this account. */
    public static boolean hasUser(String name) {
        synchronized (CoreModel.class) {
            return name != null && CoreModel.users.containsKey(name);
        }
    }

    /** The firmware the server offers for every device type: the one the stand-in's devices run. */
    public static String firmwareVersion() {
        return ShadowDeviceHandle.FIRMWARE;
    }

    // ---- push message history --------------------------------------------------------------

    /**
     * One page (from 1) of the messages pushed to an account, newest first: the event records of
     * the homes it belongs to. They are filed under the history's main types (2, 5); the server
     * has no messages of the companion types (3, 6).
     */
    public static String pushMessages(String user, int page, int type) {
        List<RecordInfo> all = new ArrayList<>();
        synchronized (CoreModel.class) {
            for (CoreModel.Home h : CoreModel.homes.values()) {
                if (user != null && h.admits(user) && (type == 2 || type == 5)) {
                    all.addAll(h.<RecordInfo>list("records"));
                }
            }
        }
        // newest first; of those of one second, the one recorded last first
        Collections.reverse(all);
        all.sort((a, b) -> Integer.compare(b.mTime, a.mTime));
        JsonArray messages = new JsonArray();
        for (int i = (page - 1) * PUSH_PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PUSH_PAGE_SIZE); i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(i + 1));
            m.addProperty("msg", all.get(i).mMessage);
            m.addProperty("time", String.valueOf(all.get(i).mTime));
            m.addProperty("type", String.valueOf(type));
            m.addProperty("url", "");
            m.addProperty("priority", "0");
            messages.add(m);
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        return answer.toString();
    }

    // ---- voice control relay ---------------------------------------------------------------

    /**
     * Carries out a spoken order on a home ("turn on the lamp", "run Good night", "打开台灯") and
     * says what was done, in Chinese for language 0 and 1, else in English.
     */
    public static String voiceOrder(String homeId, String txt, String language) {
        boolean chinese = "0".equals(language) || "1".equals(language);
        String order = txt == null ? "" : txt.toLowerCase(Locale.ROOT);
        CoreModel.Home h;
        CoreModel.Device target = null;
        MacroFullInfo scene = null;
        Boolean on;
        synchronized (CoreModel.class) {
            h = homeId == null ? null : CoreModel.homes.get(homeId);
            if (h == null) {
                return chinese ? "找不到这个家" : "No such home";
            }
            for (CoreModel.Device d : h.devices.values()) {
                String name = d.info.mName == null ? "" : d.info.mName.toLowerCase(Locale.ROOT);
                if (!name.isEmpty() && order.contains(name) && (target == null || name.length() > target.info.mName.length())) {
                    target = d;
                }
            }
            for (MacroFullInfo m : ShadowMacroHandle.macros(h).values()) {
                if (target == null && m.mName != null && !m.mName.isEmpty() && order.contains(m.mName.toLowerCase(Locale.ROOT))) {
                    scene = m;
                }
            }
            if (scene != null) {
                h.record("Scene " + scene.mName + " executed (voice)");
                CoreModel.runActions(null, h, scene.mActions);
                return (chinese ? "已执行场景 " : "Scene run: ") + scene.mName;
            }
            if (target == null) {
                return chinese ? "没有听懂: " + txt : "Sorry, I did not understand: " + txt;
            }
            // on or off from the words outside the device's name ("Office Socket" holds "off")
            order = order.replace(target.info.mName.toLowerCase(Locale.ROOT), " ");
            on = order.contains("off") || order.contains("close") || order.contains("关") ? Boolean.FALSE
                    : order.contains("on") || order.contains("open") || order.contains("开") ? Boolean.TRUE : null;
            if (on == null) {
                return (chinese ? "要打开还是关闭 " : "Turn on or off? ") + target.info.mName;
            }
            switchAll(target, on);
            CoreModel.subRecord(target, on ? 1 : 0, 0, SubRecordType.SERVER);
        }
        CoreModel.changed(h, target);
        return chinese ? (on ? "已打开 " : "已关闭 ") + target.info.mName
                : target.info.mName + (on ? " turned on" : " turned off");
    }

    /** Switches a whole device on or off, whatever kind it is. */
    private static void switchAll(CoreModel.Device d, boolean on) {
        boolean[] sw = CoreModel.switches(d);
        for (int i = 0; i < sw.length; i++) {
            sw[i] = on;
        }
        if (d.data.containsKey("curtain")) {
            d.put("curtain", on ? 100 : 0);
        }
        if (d.data.containsKey("manipulator")) {
            d.put("manipulator", on);
        }
        if (d.data.containsKey("colorBulb")) {
            ((ColorBulbState) d.data.get("colorBulb")).mOnOff = on;
        }
        if (d.data.containsKey("acPanel")) {
            ((AcPanelStateInfo) d.data.get("acPanel")).mPower = on;
        }
        if (d.data.containsKey("dbAc")) {
            ((DbAcCtrlInfo) d.data.get("dbAc")).mPowerState = on ? 0 : 1;
        }
    }

    // ---- widget interface ------------------------------------------------------------------

    /** Answers one request of the widget interface (a JSON body with "method" and "home_id"). */
    public static String widget(String body) {
        JsonObject req;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return "{\"ack\":\"fail\",\"error\":\"bad request\"}";
        }
        String method = str(req, "method");
        String homeId = str(req, "home_id");
        JsonObject answer = new JsonObject();
        answer.addProperty("method", method);
        answer.addProperty("seq", str(req, "seq"));
        answer.addProperty("home_id", homeId);
        CoreModel.Home h;
        CoreModel.Device changed = null;
        synchronized (CoreModel.class) {
            h = CoreModel.homes.get(homeId);
            if (h == null) {
                answer.addProperty("ack", "fail");
                answer.addProperty("error", "no such home");
                return answer.toString();
            }
            answer.addProperty("ack", "ok");
            switch (method) {
                case "getDeviceRequest": {
                    JsonArray devices = new JsonArray();
                    for (CoreModel.Device d : h.devices.values()) {
                        JsonObject dev = device(d);
                        if (dev != null) {
                            devices.add(dev);
                        }
                    }
                    answer.add("devices", devices);
                    break;
                }
                case "getDeviceStateRequest": {
                    CoreModel.Device d = find(h, str(req, "md5"), req.has("sub_id") ? req.get("sub_id").getAsInt() : 0);
                    JsonArray devices = new JsonArray();
                    if (d != null && device(d) != null) {
                        devices.add(device(d));
                    } else {
                        answer.addProperty("ack", "fail");
                    }
                    answer.add("devices", devices);
                    break;
                }
                case "getSceneRequest": {
                    answer.addProperty("center_id", CoreModel.hasCenter(h) ? h.info.mCtrlCenter : "");
                    JsonArray macros = new JsonArray();
                    List<MacroFullInfo> list = new ArrayList<>(ShadowMacroHandle.macros(h).values());
                    list.sort((a, b) -> Integer.compare(a.mOrder, b.mOrder));
                    for (MacroFullInfo m : list) {
                        JsonObject scene = new JsonObject();
                        scene.addProperty("macro_id", m.mMacroId);
                        scene.addProperty("name", m.mName);
                        scene.addProperty("icon", m.mIcon);
                        macros.add(scene);
                    }
                    answer.add("macros", macros);
                    break;
                }
                case "ctrlSceneRequest": {
                    MacroFullInfo m = ShadowMacroHandle.macros(h).get(req.has("macro_id") ? req.get("macro_id").getAsInt() : -1);
                    if (m == null) {
                        answer.addProperty("ack", "fail");
                    } else {
                        h.record("Scene " + m.mName + " executed (widget)");
                        CoreModel.runActions(null, h, m.mActions);
                    }
                    break;
                }
                case "getSecurityModeRequest": {
                    answer.addProperty("center_id", CoreModel.hasCenter(h) ? h.info.mCtrlCenter : "");
                    SecurityModeType mode = h.get("securityMode", SecurityModeType.DISARM);
                    answer.addProperty("mode", mode == SecurityModeType.NONE ? "" : mode.name().toLowerCase(Locale.ROOT));
                    break;
                }
                case "ctrlDeviceRequest": {
                    CoreModel.Device d = find(h, str(req, "md5"), req.has("sub_id") ? req.get("sub_id").getAsInt() : 0);
                    JsonElement data = d == null ? null : control(d, str(req, "type"), req.get("data"));
                    if (data == null) {
                        answer.addProperty("ack", "fail");
                    } else {
                        answer.add("data", data);
                        CoreModel.subRecord(d, 1, 0, SubRecordType.SERVER);
                        changed = d;
                    }
                    break;
                }
                default:
                    answer.addProperty("ack", "fail");
                    answer.addProperty("error", "no such method");
                    break;
            }
        }
        if (changed != null) {
            CoreModel.changed(h, changed);
        }
        return answer.toString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static CoreModel.Device find(CoreModel.Home h, String md5, int subId) {
        for (CoreModel.Device d : h.devices.values()) {
            if (md5.equalsIgnoreCase(d.info.mMd5) && d.info.mSubId == subId) {
                return d;
            }
        }
        return null;
    }

    /** The widget interface's sub_type of a device, or null for kinds it does not show. */
    private static Integer subType(CoreModel.Device d) {
        switch (d.info.mMainType) {
            case SYLAREX:
            case DATABASE:
            case CUSTOM:
                return d.info.mSubType;
            case SLAVE:
                return SLAVE_CODES.get(CoreModel.slaveType(d.info.mSubType));
            default:
                return null;
        }
    }

    /** A device as the widget interface lists it, with its state, or null for other kinds. */
    private static JsonObject device(CoreModel.Device d) {
        Integer subType = subType(d);
        if (subType == null) {
            return null;
        }
        JsonObject dev = new JsonObject();
        dev.addProperty("device_id", d.info.mDeviceId);
        dev.addProperty("name", d.info.mName);
        dev.addProperty("main_type", d.info.mMainType.name().toLowerCase(Locale.ROOT));
        dev.addProperty("sub_type", subType);
        dev.addProperty("sub_id", d.info.mSubId);
        dev.addProperty("md5", d.info.mMd5);
        dev.addProperty("room_id", d.info.mRoomId);
        dev.addProperty("in_room_order", d.info.mRoomOrder);
        JsonObject p = new JsonObject();
        boolean[] sw = CoreModel.switches(d);
        p.addProperty("status", d.info.mMainType == DeviceMainType.SYLAREX || d.info.mMainType == DeviceMainType.SLAVE ? 1 : 0);
        p.addProperty("sw", sw[0] ? 1 : 0);
        for (int i = 0; i < 4; i++) {
            p.addProperty("sw" + (i + 1), sw[i] ? 1 : 0);
        }
        p.addProperty("value", d.get("curtain", 0));
        if (d.info.mMainType == DeviceMainType.SLAVE && subType == 48) {
            p.addProperty("sw", d.get("manipulator", false) ? 1 : 0);
        }
        if (d.info.mMainType == DeviceMainType.SYLAREX && (subType == GlDevType.RGBW_BULB.ordinal()
                || subType == GlDevType.RGBW_LIGHT_STRIP.ordinal())) {
            ColorBulbState b = ShadowSingleHandle.bulb(d);
            p.addProperty("switch", b.mOnOff ? 1 : 0);
            p.addProperty("model", b.mMode);
            p.addProperty("white", b.mWhite);
            p.addProperty("red", b.mRed);
            p.addProperty("green", b.mGreen);
            p.addProperty("blue", b.mBlue);
            p.addProperty("bightness", b.mBrightness);
        }
        if (d.info.mMainType == DeviceMainType.SLAVE && subType == 145) {
            addPanel(p, ShadowSlaveControl.acPanel(d));
            p.addProperty("room_temp", ShadowSlaveControl.acPanel(d).mRoomTemperature);
        }
        if (d.info.mMainType == DeviceMainType.DATABASE && subType == DatabaseType.AC.ordinal()) {
            DbAcCtrlInfo ac = ShadowRcHandle.ac(d);
            p.addProperty("switch", ac.mPowerState == 0 ? "on" : "off");
            p.addProperty("model", AC_MODES[Math.floorMod(ac.mMode, AC_MODES.length)]);
            p.addProperty("speed", AC_STEPS[Math.floorMod(ac.mSpeed, AC_STEPS.length)]);
            p.addProperty("dir", AC_STEPS[Math.floorMod(ac.mDirection, AC_STEPS.length)]);
            p.addProperty("temp", (double) ac.mTemperature);
        }
        dev.add("property", p);
        return dev;
    }

    private static void addPanel(JsonObject p, AcPanelStateInfo panel) {
        p.addProperty("switch", panel.mPower ? "on" : "off");
        p.addProperty("model", panel.mMode == 1 ? "heat" : "cold");
        p.addProperty("speed", PANEL_SPEEDS[Math.max(0, Math.min(panel.mSpeed, 3))]);
        p.addProperty("temp", (int) panel.mTemperature);
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    /** Carries out a control on a device; answers its new state, or null when it cannot. */
    private static JsonElement control(CoreModel.Device d, String type, JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        switch (type) {
            case "socket":
            case "road":
            case "fb": {
                JsonObject o = data.getAsJsonObject();
                int which = num(o, "which");
                if (which < 1 || which > 8) {
                    return null;
                }
                CoreModel.switches(d)[which - 1] = num(o, "switch") == 1;
                return o;
            }
            case "manipulator": {
                JsonObject o = data.getAsJsonObject();
                d.put("manipulator", num(o, "switch") == 1);
                return o;
            }
            case "curtain":
            case "wifi_curtain": {
                JsonObject o = data.getAsJsonObject();
                if ("start".equals(str(o, "opt"))) {
                    d.put("curtain", Math.max(0, Math.min(num(o, "value"), 100)));
                }
                JsonObject now = new JsonObject();
                now.addProperty("value", d.get("curtain", 0));
                return now;
            }
            case "Color_Bulb": {
                JsonObject o = data.getAsJsonObject();
                d.put("colorBulb", new ColorBulbState(num(o, "switch") == 1, num(o, "model"), num(o, "white"),
                        num(o, "red"), num(o, "green"), num(o, "blue"), num(o, "bightness")));
                return o;
            }
            case "thermostats": {
                JsonObject o = data.getAsJsonObject();
                AcPanelStateInfo panel = ShadowSlaveControl.acPanel(d);
                panel.mPower = num(o, "switch") == 1;
                panel.mMode = (byte) num(o, "model");
                panel.mSpeed = (byte) num(o, "speed");
                panel.mTemperature = (byte) Math.max(16, Math.min(num(o, "temp"), 30));
                JsonObject now = new JsonObject();
                addPanel(now, panel);
                return now;
            }
            case "aircondition": {
                DbAcCtrlInfo ac = ShadowRcHandle.ac(d);
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    String value = str(o, "value");
                    switch (str(o, "attr")) {
                        case "switch":
                            ac.mPowerState = "on".equals(value) ? 0 : 1;
                            break;
                        case "model":
                            ac.mMode = Math.max(0, Arrays.asList(AC_MODES).indexOf(value));
                            break;
                        case "speed":
                            ac.mSpeed = Math.max(0, Arrays.asList(AC_STEPS).indexOf(value));
                            break;
                        case "dir":
                            ac.mDirection = Math.max(0, Arrays.asList(AC_STEPS).indexOf(value));
                            break;
                        case "temp":
                            ac.mTemperature = (int) Math.max(16, Math.min(Double.parseDouble(value), 30));
                            break;
                        default:
                            return null;
                    }
                }
                // the new state of the settings sent, as the device list shows them
                JsonObject p = device(d).getAsJsonObject("property");
                JsonArray now = new JsonArray();
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject o = new JsonObject();
                    String attr = str(e.getAsJsonObject(), "attr");
                    o.addProperty("attr", attr);
                    o.addProperty("value", p.get(attr).getAsString());
                    now.add(o);
                }
                return now;
            }
            case "database": {
                d.put("lastKey", (byte) num(data.getAsJsonObject(), "ctrl_value"));
                return data;
            }
            case "custom": {
                // a custom remote sends only the keys it has learned; key_id is the key's icon + 1
                int keyType = num(data.getAsJsonObject(), "key_id");
                for (KeyInfo k : d.<KeyInfo>list("keys")) {
                    if (k.mIcon != null && k.mIcon.ordinal() + 1 == keyType) {
                        d.put("lastKey", (byte) k.mKeyId);
                        return data;
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }
}
