/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): SlaveDoorLock. A door
 * lock keeps in CoreModel the app password of each account, the notes of the cards, fingerprints
 * and codes enrolled at the lock itself (none until enrolled there), its temporary passwords and
 * its opening records, and answers through the SlaveDoorLockObserver the app installed.
 */
package com.sylarex.stubs.core;

import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockRecordType;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.SlaveDoorLockObserver;
import com.gl.StateType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.SlaveDoorLock$CppProxy", isInAndroidSdk = false)
public class ShadowSlaveDoorLock {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    static void record(CoreModel.Device d, DoorLockRecordType type, String account, int userId) {
        d.<DoorLockRecord>list("doorLockRecords").add(new DoorLockRecord(CoreModel.now(), type, account, userId));
    }

    /** The next password id of this lock. */
    private static int nextId(CoreModel.Device d) {
        int id = d.get("nextPasswordId", 1);
        d.put("nextPasswordId", id + 1);
        return id;
    }

    /**
     * The library's own nativeDestroy frees the native object behind ref, but this empty body
     * frees nothing and ignores ref.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, SlaveDoorLockObserver observer) {
        client(ref).observers.put(SlaveDoorLockObserver.class, observer);
    }

    @Implementation
    protected ArrayList<DoorLockPhysicalPassword> native_getPhysicalPasswordList(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            return d == null ? new ArrayList<>() : copies(d.<DoorLockPhysicalPassword>list("physicalPasswords"));
        }
    }

    @Implementation
    protected byte native_toDeviceDoorLockAppPwdSet(long ref, String homeId, int deviceId, ActionFullType action,
                                                    DoorLockAppPassword password) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                List<DoorLockAppPassword> list = d.list("appPasswords");
                DoorLockAppPassword old = null;
                for (DoorLockAppPassword p : list) {
                    old = p.mAccount.equals(password.mAccount) ? p : old;
                }
                if (action == ActionFullType.INSERT && old != null) {
                    state = StateType.PASSWORD_REPEAT;
                } else if (action == ActionFullType.INSERT) {
                    DoorLockAppPassword added = copy(password);
                    added.mPasswordId = nextId(d);
                    list.add(added);
                } else if (old == null) {
                    state = StateType.PASSWORD_NO_SET;
                } else if (action == ActionFullType.UPDATE) {
                    old.mPassword = password.mPassword;
                } else {
                    list.remove(old);
                }
            }
        }
        StateType answer = state;
        c.answer(SlaveDoorLockObserver.class, o -> o.fromDeviceDoorLockAppPwdSet(answer, homeId, deviceId, action));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceDoorLockAppPwdGet(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<DoorLockAppPassword> list;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            list = d == null ? new ArrayList<>() : copies(d.<DoorLockAppPassword>list("appPasswords"));
        }
        c.answer(SlaveDoorLockObserver.class, o -> o.fromDeviceDoorLockAppPwdGet(state, homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceDoorLockAppPwdVer(long ref, String homeId, int deviceId, String password) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                DoorLockAppPassword mine = null;
                for (DoorLockAppPassword p : d.<DoorLockAppPassword>list("appPasswords")) {
                    mine = p.mAccount.equals(c.user().name) ? p : mine;
                }
                state = mine == null ? StateType.PASSWORD_NO_SET
                        : mine.mPassword.equals(password) ? StateType.OK : StateType.PASSWORD_ERROR;
            }
        }
        StateType answer = state;
        c.answer(SlaveDoorLockObserver.class, o -> o.fromDeviceDoorLockAppPwdVer(answer, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceDoorLockPhysicalPwdSet(long ref, String homeId, int deviceId, DoorLockPhysicalPassword password) {
        // only the note of a card, fingerprint or code enrolled at the lock can be changed
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                state = StateType.FAILED;
                for (DoorLockPhysicalPassword p : d.<DoorLockPhysicalPassword>list("physicalPasswords")) {
                    if (p.mPasswordId == password.mPasswordId && p.mType == password.mType) {
                        p.mNote = password.mNote;
                        state = StateType.OK;
                    }
                }
            }
        }
        StateType answer = state;
        c.answer(SlaveDoorLockObserver.class, o -> o.fromDeviceDoorLockPhysicalPwdSet(answer, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceDoorLockPhysicalPwdGet(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<DoorLockPhysicalPassword> list = native_getPhysicalPasswordList(ref, homeId, deviceId);
        c.answer(SlaveDoorLockObserver.class, o -> o.fromDeviceDoorLockPhysicalPwdGet(state, homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceDoorLockTempPwdSet(long ref, String homeId, int deviceId, ActionFullType action,
                                                     DoorLockTempPasswordSet password) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                List<DoorLockTempPasswordSet> list = d.list("tempPasswords");
                DoorLockTempPasswordSet old = null;
                for (DoorLockTempPasswordSet p : list) {
                    old = p.mPasswordId == password.mPasswordId ? p : old;
                }
                if (action == ActionFullType.INSERT) {
                    DoorLockTempPasswordSet added = copy(password);
                    added.mPasswordId = nextId(d);
                    list.add(added);
                } else if (old == null) {
                    state = StateType.FAILED;
                } else if (action == ActionFullType.UPDATE) {
                    list.set(list.indexOf(old), copy(password));
                } else {
                    list.remove(old);
                }
            }
        }
        StateType answer = state;
        c.answer(SlaveDoorLockObserver.class, o -> o.fromDeviceDoorLockTempPwdSet(answer, homeId, deviceId, action));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceDoorLockTempPwdGet(long ref, String homeId, int deviceId, int passwordId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        DoorLockTempPasswordSet found = null;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            for (DoorLockTempPasswordSet p : d == null ? new ArrayList<DoorLockTempPasswordSet>() : d.<DoorLockTempPasswordSet>list("tempPasswords")) {
                found = p.mPasswordId == passwordId ? copy(p) : found;
            }
        }
        StateType answer = state == StateType.OK && found == null ? StateType.FAILED : state;
        DoorLockTempPasswordSet back = found;
        c.answer(SlaveDoorLockObserver.class, o -> o.fromDeviceDoorLockTempPwdGet(answer, homeId, deviceId, back));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceDoorLockTempPwdList(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<DoorLockTempPassword> list = new ArrayList<>();
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            for (DoorLockTempPasswordSet p : d == null ? new ArrayList<DoorLockTempPasswordSet>() : d.<DoorLockTempPasswordSet>list("tempPasswords")) {
                list.add(new DoorLockTempPassword(p.mPasswordId, p.mPassword, p.mName));
            }
        }
        c.answer(SlaveDoorLockObserver.class, o -> o.fromDeviceDoorLockTempPwdList(state, homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceDoorLockRecord(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<DoorLockRecord> list;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            list = d == null ? new ArrayList<>() : copies(d.<DoorLockRecord>list("doorLockRecords"));
        }
        c.answer(SlaveDoorLockObserver.class, o -> o.fromDeviceDoorLockRecord(state, homeId, deviceId, list));
        return 0;
    }
}
