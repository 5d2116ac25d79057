/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): SlaveControl, the
 * control of a hub's sub-devices (light switches, curtains, switch robots, relays, door locks, AC
 * panels). Each control changes the device's state in CoreModel, adds to its history, and is
 * answered through the DeviceHandleObserver (deviceStateCtrlResp, then the pushed
 * deviceStateChangeResp).
 */
package com.sylarex.stubs.core;

import com.gl.AcPanelStateInfo;
import com.gl.DeviceHandleObserver;
import com.gl.DoorLockAppPassword;
import com.gl.LightSwitchState;
import com.gl.SlaveControlObserver;
import com.gl.StateType;
import com.gl.SubRecordType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.function.Function;

import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.SlaveControl$CppProxy", isInAndroidSdk = false)
public class ShadowSlaveControl {

    /** An AC panel's state; a new panel is off, in the first mode and speed, at 26 degrees. */
    static AcPanelStateInfo acPanel(CoreModel.Device d) {
        return d.make("acPanel", () -> new AcPanelStateInfo(false, (byte) 0, (byte) 0, (byte) 26, (byte) 26));
    }

    /**
     * Runs a control on a device: the change returns the state to answer with (OK, or why not).
     */
    static byte control(long ref, String homeId, int deviceId, Function<CoreModel.Device, StateType> change) {
        CoreModel.Client c = CoreModel.client(ref);
        StateType state = c.state(homeId, deviceId);
        CoreModel.Home h;
        CoreModel.Device d;
        synchronized (CoreModel.class) {
            h = c.home(homeId);
            d = c.device(homeId, deviceId);
            if (d != null) {
                state = change.apply(d);
            }
        }
        StateType answer = state;
        c.answer(DeviceHandleObserver.class, o -> o.deviceStateCtrlResp(answer, homeId, deviceId));
        if (answer == StateType.OK) {
            CoreModel.changed(h, d);
        }
        return 0;
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, SlaveControlObserver observer) {
        CoreModel.client(ref).observers.put(SlaveControlObserver.class, observer);
    }

    @Implementation
    protected byte native_ctrlLightSwitchReq(long ref, String homeId, int deviceId, LightSwitchState state) {
        return control(ref, homeId, deviceId, d -> {
            d.put("light", copy(state));
            CoreModel.switches(d)[0] = state.mOnOff;
            CoreModel.subRecord(d, state.mOnOff ? 1 : 0, 0, SubRecordType.APP);
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_thinkerCtrlCurtainReq(long ref, String homeId, int deviceId, int percent) {
        // 0 to 100 moves the curtain there; any other value (240: stop) leaves it where it is
        return control(ref, homeId, deviceId, d -> {
            if (percent >= 0 && percent <= 100) {
                d.put("curtain", percent);
            }
            CoreModel.subRecord(d, d.get("curtain", 0), 0, SubRecordType.APP);
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_ctrlManipulatorReq(long ref, String homeId, int deviceId, boolean on) {
        return control(ref, homeId, deviceId, d -> {
            d.put("manipulator", on);
            CoreModel.subRecord(d, on ? 1 : 0, 0, SubRecordType.APP);
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_thinkerCtrlSwitchReq(long ref, String homeId, int deviceId, int road, boolean on) {
        // road numbers the switch's ways from 1 (A) to 8 (H)
        return control(ref, homeId, deviceId, d -> {
            if (road < 1 || road > 8) {
                return StateType.FAILED;
            }
            CoreModel.switches(d)[road - 1] = on;
            CoreModel.subRecord(d, on ? 1 : 0, road, SubRecordType.APP);
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_thinkerCtrlDoorLockReq(long ref, String homeId, int deviceId, String password) {
        CoreModel.Client c = CoreModel.client(ref);
        return control(ref, homeId, deviceId, d -> {
            // the door opens with the app password the lock keeps for this account
            DoorLockAppPassword mine = null;
            for (DoorLockAppPassword p : d.<DoorLockAppPassword>list("appPasswords")) {
                mine = p.mAccount.equals(c.user().name) ? p : mine;
            }
            if (mine == null) {
                return StateType.PASSWORD_NO_SET;
            }
            if (!mine.mPassword.equals(password)) {
                return StateType.PASSWORD_ERROR;
            }
            d.put("doorOpen", true);
            ShadowSlaveDoorLock.record(d, com.gl.DoorLockRecordType.APP, c.user().name, mine.mPasswordId);
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_thinkerCtrlAcPanelReq(long ref, String homeId, int deviceId, AcPanelStateInfo info, String infoExt) {
        return control(ref, homeId, deviceId, d -> {
            AcPanelStateInfo now = copy(info);
            now.mRoomTemperature = acPanel(d).mRoomTemperature;
            d.put("acPanel", now);
            CoreModel.subRecord(d, info.mPower ? 1 : 0, 0, SubRecordType.APP);
            return StateType.OK;
        });
    }
}
