/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): RcHandle, the infrared
 * and radio remotes a hub plays (TV, set-top box, air conditioner, custom remotes). Their keys,
 * codes, channels and quick keys are kept in CoreModel as given; a key or channel sent is kept as
 * the remote's last one, an air conditioner's state follows the keys sent to it, and the answers
 * go to the RcHandleObserver (keys, channels) and DeviceHandleObserver (controls).
 */
package com.sylarex.stubs.core;

import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.ChannelCode;
import com.gl.ChannelInfo;
import com.gl.CodeCreateType;
import com.gl.DbAcCtrlInfo;
import com.gl.DbAirKeyType;
import com.gl.DevConnectState;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.OrderInfo;
import com.gl.RcHandleObserver;
import com.gl.RcStateInfo;
import com.gl.StateType;
import com.gl.SubDevInfo;
import com.gl.SubRecordType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;
import static com.sylarex.stubs.core.ShadowSlaveControl.control;

@Implements(className = "com.gl.RcHandle$CppProxy", isInAndroidSdk = false)
public class ShadowRcHandle {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    /** The air conditioner state a remote has sent; a remote that sent nothing yet: off, 26 degrees. */
    static DbAcCtrlInfo ac(CoreModel.Device d) {
        return d.make("dbAc", () -> new DbAcCtrlInfo(0, 0, 26, 0, 0));
    }

    private static List<KeyInfo> keys(CoreModel.Device d) {
        return d.list("keys");
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, RcHandleObserver observer) {
        client(ref).observers.put(RcHandleObserver.class, observer);
    }

    @Implementation
    protected String native_createCode(long ref, CodeCreateType type) {
        // a fresh random address for a radio (315/433 MHz) or LIVO key to learn
        StringBuilder sb = new StringBuilder(type.name()).append(':');
        for (int i = 0; i < 6; i++) {
            sb.append(String.format("%02X", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    @Implementation
    protected byte native_thinkerKeySetReq(long ref, String homeId, int deviceId, ActionFullType action, KeyInfo key, String code) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        int keyId = key.mKeyId;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                List<KeyInfo> keys = keys(d);
                Map<Integer, String> codes = d.map("keyCodes");
                KeyInfo old = null;
                for (KeyInfo k : keys) {
                    old = k.mKeyId == key.mKeyId ? k : old;
                }
                if (action == ActionFullType.INSERT) {
                    KeyInfo added = copy(key);
                    int next = d.get("nextKeyId", 1);
                    keyId = added.mKeyId = Math.max(next, key.mKeyId);
                    d.put("nextKeyId", keyId + 1);
                    if (old != null) {
                        keys.remove(old);
                    }
                    keys.add(added);
                    codes.put(keyId, code);
                } else if (old == null) {
                    state = StateType.FAILED;
                } else if (action == ActionFullType.UPDATE) {
                    keys.set(keys.indexOf(old), copy(key));
                    if (code != null && !code.isEmpty()) {
                        codes.put(keyId, code);
                    }
                } else {
                    keys.remove(old);
                    codes.remove(keyId);
                }
            }
        }
        StateType answer = state;
        int id = keyId;
        c.answer(RcHandleObserver.class, o -> o.thinkerKeySetResp(answer, homeId, deviceId, action, id));
        return 0;
    }

    @Implementation
    protected byte native_thinkerKeyGetReq(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        c.answer(RcHandleObserver.class, o -> o.thinkerKeyGetResp(state, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected ArrayList<KeyInfo> native_getKeyList(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            ArrayList<KeyInfo> list = d == null ? new ArrayList<>() : copies(keys(d));
            list.sort(Comparator.comparingInt(k -> k.mOrder));
            return list;
        }
    }

    @Implementation
    protected byte native_thinkerCtrlRcReq(long ref, String homeId, int deviceId, byte keyNumber) {
        return control(ref, homeId, deviceId, d -> {
            d.put("lastKey", keyNumber);
            CoreModel.subRecord(d, keyNumber, 0, SubRecordType.APP);
            return StateType.OK;
        });
    }

    @Implementation
    protected ArrayList<ChannelInfo> native_getChannelList(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            return d == null ? new ArrayList<>() : copies(d.<ChannelInfo>list("channels"));
        }
    }

    @Implementation
    protected void native_setChannelList(long ref, String homeId, int deviceId, ArrayList<ChannelInfo> channels) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            if (d != null) {
                d.put("channels", copies(channels));
            }
        }
    }

    @Implementation
    protected ArrayList<DeviceQuickInfo> native_getDeviceQuickList(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            ArrayList<DeviceQuickInfo> list = d == null ? new ArrayList<>() : copies(d.<DeviceQuickInfo>list("quickKeys"));
            list.sort(Comparator.comparingInt(q -> q.mOrder));
            return list;
        }
    }

    @Implementation
    protected RcStateInfo native_getRcState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Client c = client(ref);
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return new RcStateInfo(0, DevConnectState.OFFLINE, 0, 0, CarrierType.CARRIER_RESERVE, 0, 0, 0, 0, 0, "");
            }
            CoreModel.Device hub = ShadowSlaveHandle.host(c.home(homeId), d);
            SubDevInfo sub = d.get("sub", (SubDevInfo) null);
            DbAcCtrlInfo ac = ac(d);
            DevConnectState online = hub == null ? DevConnectState.OFFLINE
                    : CoreModel.lan.containsKey(hub.info.mMd5) ? DevConnectState.LOCAL : DevConnectState.REMOTE;
            return new RcStateInfo(hub == null ? 0 : hub.info.mDeviceId, online, sub == null ? 0 : sub.mCtrlId,
                    sub == null ? 0 : sub.mFileId, sub == null || sub.mCarrier == null ? CarrierType.CARRIER_RESERVE : sub.mCarrier,
                    ac.mPowerState, ac.mMode, ac.mTemperature, ac.mSpeed, ac.mDirection, sub == null ? "" : sub.mACMD5);
        }
    }

    @Implementation
    protected byte native_ctrlIrChannelReq(long ref, String homeId, int deviceId, ArrayList<Byte> digits) {
        return channel(ref, homeId, deviceId, digits.toString());
    }

    @Implementation
    protected byte native_ctrlDbChannelReq(long ref, String homeId, int deviceId, ArrayList<ChannelCode> codes) {
        StringBuilder keys = new StringBuilder();
        for (ChannelCode code : codes) {
            keys.append(code.mKey).append(' ');
        }
        return channel(ref, homeId, deviceId, keys.toString().trim());
    }

    private static byte channel(long ref, String homeId, int deviceId, String channel) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                d.put("lastChannel", channel);
            }
        }
        c.answer(RcHandleObserver.class, o -> o.thinkerChannelCtrlResp(state, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected void native_roomDeviceQuickSet(long ref, String homeId, int deviceId, ActionFullType action, DeviceQuickInfo info) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            if (d == null) {
                return;
            }
            List<DeviceQuickInfo> list = d.list("quickKeys");
            DeviceQuickInfo old = null;
            for (DeviceQuickInfo q : list) {
                old = q.mQuickId == info.mQuickId ? q : old;
            }
            if (action == ActionFullType.INSERT) {
                DeviceQuickInfo added = copy(info);
                added.mQuickId = d.get("nextQuickId", 1);
                d.put("nextQuickId", added.mQuickId + 1);
                list.add(added);
            } else if (old != null && action == ActionFullType.UPDATE) {
                list.set(list.indexOf(old), copy(info));
            } else if (old != null) {
                list.remove(old);
            }
        }
    }

    @Implementation
    protected void native_roomDeviceQuickOrder(long ref, String homeId, int deviceId, ArrayList<OrderInfo> orders) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            for (OrderInfo o : d == null ? new ArrayList<OrderInfo>() : orders) {
                for (DeviceQuickInfo q : d.<DeviceQuickInfo>list("quickKeys")) {
                    if (q.mQuickId == o.mId) {
                        q.mOrder = o.mOrder;
                    }
                }
            }
        }
    }

    @Implementation
    protected void native_roomDeviceKeyOrder(long ref, String homeId, int deviceId, ArrayList<OrderInfo> orders) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            for (OrderInfo o : d == null ? new ArrayList<OrderInfo>() : orders) {
                for (KeyInfo k : keys(d)) {
                    if (k.mKeyId == o.mId) {
                        k.mOrder = o.mOrder;
                    }
                }
            }
        }
    }

    @Implementation
    protected byte native_thinkerCtrlDbIrReq(long ref, String homeId, int deviceId, byte[] code, byte sum) {
        return control(ref, homeId, deviceId, d -> {
            d.put("lastIrCode", code == null ? new byte[0] : code.clone());
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_thinkerCtrlDbAc1Req(long ref, String homeId, int deviceId, byte[] code, DbAcCtrlInfo info) {
        return control(ref, homeId, deviceId, d -> {
            d.put("dbAc", copy(info));
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_thinkerCtrlDbAc2Req(long ref, String homeId, int deviceId, DbAirKeyType key) {
        // one key of the air conditioner's remote; mode, fan speed and direction step round
        return control(ref, homeId, deviceId, d -> {
            DbAcCtrlInfo ac = ac(d);
            switch (key) {
                case AIR_SWITCH:
                    ac.mPowerState = ac.mPowerState == 0 ? 1 : 0;
                    break;
                case AIR_MODE:
                    ac.mMode = (ac.mMode + 1) % 5;
                    break;
                case AIR_WIN_DIR:
                    ac.mDirection = (ac.mDirection + 1) % 4;
                    break;
                case AIR_WIN_SPEED:
                    ac.mSpeed = (ac.mSpeed + 1) % 4;
                    break;
                case AIR_TEMP_PLUS:
                    ac.mTemperature = Math.min(30, ac.mTemperature + 1);
                    break;
                case AIR_TEMP_MINUS:
                    ac.mTemperature = Math.max(16, ac.mTemperature - 1);
                    break;
                default:
                    break;
            }
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_thinkerCtrlDbAc3Req(long ref, String homeId, int deviceId, byte number, byte temperature) {
        // the code library's key number with the temperature it sets
        return control(ref, homeId, deviceId, d -> {
            DbAcCtrlInfo ac = ac(d);
            ac.mTemperature = temperature;
            d.put("lastKey", number);
            return StateType.OK;
        });
    }
}
