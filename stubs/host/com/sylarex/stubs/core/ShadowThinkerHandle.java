/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): ThinkerHandle, the hub
 * itself: learning and sending remote codes, its router settings, its GSM module, its
 * temperature/humidity reading and calibration. Settings are kept on the hub in CoreModel and
 * answered through the ThinkerHandleObserver. A hub learning a code waits for a remote to be
 * pressed in front of it (pressRemoteKey, what a user does outside the app), or until learning is
 * cancelled; so does a hub matching an air conditioner's remote (smart match).
 * The stand-in's hubs hold no SIM card.
 */
package com.sylarex.stubs.core;

import com.gl.GSMModelInfo;
import com.gl.GSMModelModel;
import com.gl.GSMModelState;
import com.gl.LanguageType;
import com.gl.StateType;
import com.gl.StudyState;
import com.gl.TempAndHumInfo;
import com.gl.TempHumInfo;
import com.gl.ThinkerHandleObserver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.ThinkerHandle$CppProxy", isInAndroidSdk = false)
public class ShadowThinkerHandle {

    /** What a hub that learns for a smart match (rather than for a key) keeps under "studying". */
    private static final String MATCHING = "match";

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    static GSMModelInfo gsm(CoreModel.Device d) {
        return d.make("gsm", () -> new GSMModelInfo(GSMModelState.NO_SIM, GSMModelModel.NORMAL, "", "", false,
                new ArrayList<>(), LanguageType.ENGLISH));
    }

    /** Changes a hub setting; the answer says whether the hub is there. */
    private static StateType set(CoreModel.Client c, String homeId, int deviceId, Consumer<CoreModel.Device> change) {
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                change.accept(d);
            }
        }
        return state;
    }

    /**
     * A user holds a remote control in front of the first hub that is learning (or matching) and
     * presses one of its keys: the hub reports the key's signal (its type and code, in hex) and
     * stops learning; a matching hub reports the signal's bytes as decimal numbers instead. Returns
     * whether a hub was learning.
     */
    public static boolean pressRemoteKey(int type, String code) {
        CoreModel.Home home = null;
        int hubId = 0;
        Object mode = null;
        synchronized (CoreModel.class) {
            for (CoreModel.Home h : CoreModel.homes.values()) {
                for (CoreModel.Device d : h.devices.values()) {
                    if (home == null && (mode = d.data.remove("studying")) != null) {
                        home = h;
                        hubId = d.info.mDeviceId;
                    }
                }
            }
        }
        if (home == null) {
            return false;
        }
        String homeId = home.info.mHomeId;
        int id = hubId;
        if (MATCHING.equals(mode)) {
            ArrayList<String> signal = new ArrayList<>();
            for (int i = 0; i + 1 < code.length(); i += 2) {
                signal.add(String.valueOf(Integer.parseInt(code.substring(i, i + 2), 16)));
            }
            CoreModel.push(home, ThinkerHandleObserver.class, o -> o.onSmartMatchResponse(homeId, id, signal));
        } else {
            CoreModel.push(home, ThinkerHandleObserver.class, o -> o.onThinkerStudyResponse(homeId, id, StudyState.SUCCESS, type, code));
        }
        return true;
    }

    /**
     * Empty in this stub: the generated proxy's nativeDestroy releases the native object behind
     * ref, but here it frees nothing. The observer stored by native_init and the hub settings stay
     * in CoreModel.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, ThinkerHandleObserver observer) {
        client(ref).observers.put(ThinkerHandleObserver.class, observer);
    }

    @Implementation
    protected TempAndHumInfo native_getThinkerTempAndHum(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            TempAndHumInfo raw = CoreModel.reading(d == null ? new ArrayList<>() : Collections.singletonList(d));
            TempHumInfo offset = d == null ? new TempHumInfo(0, 0) : d.get("tempHumOffset", new TempHumInfo(0, 0));
            // offsets are whole degrees and percent, the temperature is in tenths
            return new TempAndHumInfo(raw.mTemperatureTen + offset.mTempOffset * 10, raw.mHumidity + offset.mHumOffset);
        }
    }

    @Implementation
    protected byte native_thinkerEnterStudy(long ref, String homeId, int deviceId) {
        StateType state = set(client(ref), homeId, deviceId, d -> d.put("studying", true));
        return (byte) (state == StateType.OK ? 0 : 1);
    }

    @Implementation
    protected byte native_thinkerEnterMatch(long ref, String homeId, int deviceId) {
        StateType state = set(client(ref), homeId, deviceId, d -> d.put("studying", MATCHING));
        return (byte) (state == StateType.OK ? 0 : 1);
    }

    @Implementation
    protected byte native_thinkerCancelStudy(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        boolean[] was = new boolean[1];
        StateType state = set(c, homeId, deviceId, d -> was[0] = d.data.remove("studying") != null);
        if (state == StateType.OK) {
            StudyState answer = was[0] ? StudyState.CANCEL : StudyState.FAILED;
            c.answer(ThinkerHandleObserver.class, o -> o.onThinkerStudyResponse(homeId, deviceId, answer, 0, ""));
        }
        return (byte) (state == StateType.OK ? 0 : 1);
    }

    @Implementation
    protected byte native_thinkerSendButtonCode(long ref, String homeId, int deviceId, byte[] code, byte codeType) {
        CoreModel.Client c = client(ref);
        StateType state = set(c, homeId, deviceId, d -> d.put("lastIrCode", code == null ? new byte[0] : code.clone()));
        boolean sent = state == StateType.OK;
        c.answer(ThinkerHandleObserver.class, o -> o.onSendCodeResponse(homeId, deviceId, sent));
        return 0;
    }

    /**
     * The hub's router settings: its own Wi-Fi (ssid, key, disabled, hidden) and how it reaches the
     * internet (proto dhcp / static with its addresses / sta with the network it joins).
     */
    static JsonObject router(CoreModel.Device d) {
        return d.make("router", () -> {
            JsonObject r = new JsonObject();
            r.addProperty("ssid", d.info == null ? "" : d.info.mName);
            r.addProperty("key", "");
            r.addProperty("disabled", "0");
            r.addProperty("hidden", "0");
            r.addProperty("proto", "dhcp");
            return r;
        });
    }

    /**
     * The app sends a JSON command as a quoted string ("{\"action\":...}"); the hub does it and
     * answers a JSON object with the same action: the settings asked for, or result 1.
     */
    @Implementation
    protected byte native_thinkerSetRouterInfo(long ref, String homeId, int deviceId, String routerInfo) {
        CoreModel.Client c = client(ref);
        JsonElement sent = JsonParser.parseString(routerInfo);
        JsonObject cmd = JsonParser.parseString(sent.isJsonPrimitive() ? sent.getAsString() : routerInfo).getAsJsonObject();
        String action = cmd.get("action").getAsString();
        JsonObject answer = new JsonObject();
        StateType state = set(c, homeId, deviceId, d -> {
            JsonObject r = router(d);
            answer.addProperty("action", action);
            switch (action) {
                case "GetWifiSetting":
                    for (String k : new String[]{"ssid", "key", "disabled", "hidden"}) {
                        answer.add(k, r.get(k));
                    }
                    break;
                case "GetWanSetting":
                    answer.add("roto", r.get("proto"));
                    if (r.has("ip")) {
                        answer.add("ipaddr", r.get("ip"));
                        answer.add("netmask", r.get("mask"));
                        answer.add("gwaddr", r.get("gateway"));
                        JsonArray dns = new JsonArray();
                        dns.add(r.get("dns"));
                        answer.add("dns", dns);
                    }
                    if (r.has("staSsid")) {
                        answer.add("ssid", r.get("staSsid"));
                        answer.add("key", r.get("staKey"));
                    }
                    break;
                case "GetWifiList":
                    // the stand-in's hubs see no other Wi-Fi networks
                    answer.add("data", new JsonArray());
                    break;
                case "SettingWan":
                    r.add("proto", cmd.get("proto"));
                    for (String k : new String[]{"ip", "mask", "gateway", "dns"}) {
                        if (cmd.has(k)) {
                            r.add(k, cmd.get(k));
                        }
                    }
                    if (cmd.has("ssid")) {
                        r.add("staSsid", cmd.get("ssid"));
                        r.add("staKey", cmd.get("key"));
                    }
                    answer.add("proto", cmd.get("proto"));
                    answer.addProperty("result", 1);
                    break;
                case "SettingWifi":
                    r.add("ssid", cmd.get("ssid"));
                    r.add("key", cmd.get("key"));
                    answer.addProperty("result", 1);
                    break;
                case "EnableWifi":
                case "DisableWifi":
                    r.addProperty("disabled", action.equals("DisableWifi") ? "1" : "0");
                    answer.addProperty("result", 1);
                    break;
                case "ShowWifi":
                case "HideWifi":
                    r.addProperty("hidden", action.equals("HideWifi") ? "1" : "0");
                    answer.addProperty("result", 1);
                    break;
                default:
                    answer.addProperty("result", 0);
                    break;
            }
        });
        if (state == StateType.OK) {
            String reply = answer.toString();
            c.answer(ThinkerHandleObserver.class, o -> o.onThinkerSetRouterInfoResponse(homeId, deviceId, reply));
        }
        return 0;
    }

    @Implementation
    protected byte native_toDeviceGSMCallSet(long ref, String homeId, int deviceId, boolean enabled, String number) {
        CoreModel.Client c = client(ref);
        StateType state = set(c, homeId, deviceId, d -> {
            gsm(d).mCallEn = enabled;
            gsm(d).mCallNum = number;
        });
        c.answer(ThinkerHandleObserver.class, o -> o.fromDeviceGSMCallSet(state, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceGSMInfoGet(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        GSMModelInfo[] info = {null};
        StateType state = set(c, homeId, deviceId, d -> info[0] = copy(gsm(d)));
        GSMModelInfo answer = info[0] != null ? info[0] : copy(gsm(new CoreModel.Device(null)));
        c.answer(ThinkerHandleObserver.class, o -> o.fromDeviceGSMInfoGet(state, homeId, deviceId, answer));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceGSMLangSet(long ref, String homeId, int deviceId, LanguageType language) {
        CoreModel.Client c = client(ref);
        StateType state = set(c, homeId, deviceId, d -> gsm(d).mLanguage = language);
        c.answer(ThinkerHandleObserver.class, o -> o.fromDeviceGSMLangSet(state, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceGSMModelSet(long ref, String homeId, int deviceId, String action, GSMModelModel model) {
        // the app passes the action word: "set" sets the mode, "test" tries the module (with no SIM
        // card, nothing is sent)
        CoreModel.Client c = client(ref);
        StateType state = set(c, homeId, deviceId, d -> {
            if ("set".equals(action)) {
                gsm(d).mModel = model;
            }
        });
        c.answer(ThinkerHandleObserver.class, o -> o.fromDeviceGSMModelSet(state, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceGSMSmsSet(long ref, String homeId, int deviceId, String action, String number) {
        // the numbers the hub texts an alarm to; the app passes the action word first ("insert" adds
        // the number, "delete" removes it)
        CoreModel.Client c = client(ref);
        StateType state = set(c, homeId, deviceId, d -> {
            ArrayList<String> sms = gsm(d).mSmsList;
            if ("delete".equals(action)) {
                sms.remove(number);
            } else if ("insert".equals(action) && !sms.contains(number)) {
                sms.add(number);
            }
        });
        c.answer(ThinkerHandleObserver.class, o -> o.fromDeviceGSMSmsSet(state, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceTempHumOffsetGet(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        TempHumInfo[] offset = {new TempHumInfo(0, 0)};
        StateType state = set(c, homeId, deviceId, d -> offset[0] = copy(d.get("tempHumOffset", new TempHumInfo(0, 0))));
        c.answer(ThinkerHandleObserver.class, o -> o.fromDeviceTempHumOffsetGet(state, homeId, deviceId, offset[0]));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceTempHumOffsetSet(long ref, String homeId, int deviceId, TempHumInfo offset) {
        CoreModel.Client c = client(ref);
        StateType state = set(c, homeId, deviceId, d -> d.put("tempHumOffset", copy(offset)));
        c.answer(ThinkerHandleObserver.class, o -> o.fromDeviceTempHumOffsetSet(state, homeId, deviceId));
        return 0;
    }
}
