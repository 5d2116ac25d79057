/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): AirConHandle, the
 * central air conditioning, fresh air and floor heating units behind an AC manager. Each control
 * changes the kept AirConState of the units it names (or of the manager itself when it names
 * none) and the server pushes the change (DeviceHandleObserver.deviceStateChangeResp).
 */
package com.sylarex.stubs.core;

import com.gl.AcManageCtrlInfo;
import com.gl.AirConHandleObserver;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.FreshModeType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.AirConHandle$CppProxy", isInAndroidSdk = false)
public class ShadowAirConHandle {

    /** The unit's state; a unit fresh from the factory is off, cooling, slow, at 26 degrees. */
    static AirConState state(CoreModel.Device d) {
        return d.make("airCon", () -> new AirConState(false, AirConModeType.COOLING, AirConSpeedType.LOW, (byte) 26,
                (byte) 26, FreshModeType.AUTO, AirConSpeedType.LOW, (byte) 20, (byte) 20, false, 0, 0,
                DevConnectState.REMOTE));
    }

    /** What an AC manager scene action does to a unit. */
    static void apply(CoreModel.Device d, AcManageCtrlInfo info) {
        if (info == null) {
            return;
        }
        AirConState s = state(d);
        switch (info.mCtrlType) {
            case AIR_CON_POWER:
            case FRESH_POWER:
            case HEATING_POWER:
                s.mPower = info.mPower;
                break;
            case AIR_CON_MODE:
                s.mAirConMode = info.mAirConMode;
                break;
            case AIR_CON_SPEED:
                s.mAirConSpeed = info.mSpeed;
                break;
            case AIR_CON_TEMPERATURE:
                s.mAirConTemperature = info.mTemperature;
                break;
            case FRESH_MODE:
                s.mFreshMode = info.mFreshMode;
                break;
            case FRESH_SPEED:
                s.mFreshSpeed = info.mSpeed;
                break;
            case HEATING_TEMPERATURE:
                s.mHeatingTemperature = info.mTemperature;
                break;
            case HEATING_FROST_PROTECTION:
                s.mHeatingFrostProtection = info.mFrostProtection;
                break;
            default:
                break;
        }
    }

    /** Changes the named units (or the manager) and pushes their new states. */
    private static void control(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, Consumer<AirConState> change) {
        CoreModel.Client c = CoreModel.client(ref);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (h == null) {
                return;
            }
            List<CoreModel.Device> units = new ArrayList<>();
            for (DeviceInfo i : slaves == null ? new ArrayList<DeviceInfo>() : slaves) {
                CoreModel.Device d = h.device(i.mDeviceId);
                if (d != null) {
                    units.add(d);
                }
            }
            if (units.isEmpty() && h.device(deviceId) != null) {
                units.add(h.device(deviceId));
            }
            for (CoreModel.Device d : units) {
                change.accept(state(d));
                CoreModel.changed(h, d);
            }
        }
    }

    /**
     * In the generated proxy, nativeDestroy releases the native object behind ref. In this stub
     * the body is empty, so nothing is released and the AirConHandleObserver that native_init
     * stored for this client stays in its observers map.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, AirConHandleObserver observer) {
        CoreModel.client(ref).observers.put(AirConHandleObserver.class, observer);
    }

    @Implementation
    protected AirConState native_getState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = CoreModel.client(ref).device(homeId, deviceId);
            if (d == null) {
                AirConState off = copy(state(new CoreModel.Device(null)));
                off.mOnline = DevConnectState.OFFLINE;
                return off;
            }
            return copy(state(d));
        }
    }

    @Implementation
    protected void native_airConPower(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power) {
        control(ref, homeId, deviceId, slaves, s -> s.mPower = power);
    }

    @Implementation
    protected void native_airConMode(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConModeType mode) {
        control(ref, homeId, deviceId, slaves, s -> s.mAirConMode = mode);
    }

    @Implementation
    protected void native_airConSpeed(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConSpeedType speed) {
        control(ref, homeId, deviceId, slaves, s -> s.mAirConSpeed = speed);
    }

    @Implementation
    protected void native_airConTemperature(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, byte temperature) {
        control(ref, homeId, deviceId, slaves, s -> s.mAirConTemperature = temperature);
    }

    @Implementation
    protected void native_freshPower(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power) {
        control(ref, homeId, deviceId, slaves, s -> s.mPower = power);
    }

    @Implementation
    protected void native_freshMode(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, FreshModeType mode) {
        control(ref, homeId, deviceId, slaves, s -> s.mFreshMode = mode);
    }

    @Implementation
    protected void native_freshSpeed(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConSpeedType speed) {
        control(ref, homeId, deviceId, slaves, s -> s.mFreshSpeed = speed);
    }

    @Implementation
    protected void native_heatingPower(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power) {
        control(ref, homeId, deviceId, slaves, s -> s.mPower = power);
    }

    @Implementation
    protected void native_heatingFrostProtection(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean on) {
        control(ref, homeId, deviceId, slaves, s -> s.mHeatingFrostProtection = on);
    }

    @Implementation
    protected void native_heatingTemperature(long ref, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, byte temperature) {
        control(ref, homeId, deviceId, slaves, s -> s.mHeatingTemperature = temperature);
    }
}
