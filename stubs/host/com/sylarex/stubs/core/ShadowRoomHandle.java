/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): RoomHandle. Rooms and
 * the devices of a home are added, edited, ordered and deleted in CoreModel at once (the calls
 * return nothing); the server then tells the app that the home's rooms or devices changed
 * (HomeHandleObserver.homeRoomsDownloadResp / homeDeviceDownloadResp). A device added without a
 * name gets the type name the app's RoomHandleObserver gives, as the core asks it to. A member
 * who is not the admin is not shown the rooms whose members list leaves them out, nor their devices.
 */
package com.sylarex.stubs.core;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.HomeHandleObserver;
import com.gl.OrderInfo;
import com.gl.RoomHandleObserver;
import com.gl.RoomInfo;
import com.gl.SlaveType;
import com.gl.StateType;
import com.gl.TempAndHumInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.RoomHandle$CppProxy", isInAndroidSdk = false)
public class ShadowRoomHandle {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    /**
     * The body is empty, so nothing is released here, unlike a Djinni CppProxy, whose
     * nativeDestroy frees the C++ object that the ref points to.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, RoomHandleObserver observer) {
        client(ref).observers.put(RoomHandleObserver.class, observer);
    }

    /**
     * Whether the logged-in account may see this room: the admin sees every room, a member a room
     * whose members list is empty (all) or names them ("a,b,"; "admin": the admin only).
     */
    private static boolean allowed(CoreModel.Client c, CoreModel.Home h, RoomInfo room) {
        String account = c.user().name;
        return account.equals(h.info.mAdmin) || room.mMembers == null || room.mMembers.isEmpty()
                || Arrays.asList(room.mMembers.split(",")).contains(account);
    }

    @Implementation
    protected ArrayList<RoomInfo> native_getRoomList(long ref, String homeId) {
        synchronized (CoreModel.class) {
            CoreModel.Home h = client(ref).home(homeId);
            ArrayList<RoomInfo> list = h == null ? new ArrayList<>() : copies(h.rooms.values());
            list.removeIf(r -> !allowed(client(ref), h, r));
            list.sort(Comparator.comparingInt(r -> r.mOrder));
            return list;
        }
    }

    /** The devices of the home the logged-in account may see: those of rooms hidden from it left out. */
    private static ArrayList<DeviceInfo> visibleDevices(long ref, String homeId) {
        synchronized (CoreModel.class) {
            CoreModel.Home h = client(ref).home(homeId);
            ArrayList<DeviceInfo> list = CoreModel.deviceInfos(client(ref), homeId);
            list.removeIf(d -> h.rooms.containsKey(d.mRoomId) && !allowed(client(ref), h, h.rooms.get(d.mRoomId)));
            return list;
        }
    }

    /** The admin's change of a home's rooms or devices; others may not change them. */
    private static CoreModel.Home adminHome(CoreModel.Client c, String homeId) {
        CoreModel.Home h = c.home(homeId);
        return h != null && h.info.mAdmin.equals(c.user().name) ? h : null;
    }

    @Implementation
    protected void native_roomSet(long ref, String homeId, ActionFullType type, RoomInfo room) {
        CoreModel.Client c = client(ref);
        StateType state = StateType.OK;
        synchronized (CoreModel.class) {
            CoreModel.Home h = adminHome(c, homeId);
            RoomInfo old = h == null ? null : h.rooms.get(room.mRoomId);
            if (h == null) {
                state = c.state(homeId) == StateType.OK ? StateType.FAILED : c.state(homeId);
            } else if (type == ActionFullType.INSERT) {
                RoomInfo added = copy(room);
                added.mRoomId = h.nextRoomId++;
                h.rooms.put(added.mRoomId, added);
            } else if (old == null) {
                state = StateType.FAILED;
            } else if (type == ActionFullType.UPDATE) {
                h.rooms.put(old.mRoomId, copy(room));
            } else {
                h.rooms.remove(old.mRoomId);
                // the devices of a deleted room belong to no room
                for (CoreModel.Device d : h.devices.values()) {
                    if (d.info.mRoomId == old.mRoomId) {
                        d.info.mRoomId = 0;
                    }
                }
            }
        }
        StateType answer = state;
        c.answer(HomeHandleObserver.class, o -> o.homeRoomsDownloadResp(answer, homeId));
    }

    @Implementation
    protected void native_roomOrder(long ref, String homeId, ArrayList<OrderInfo> orders) {
        CoreModel.Client c = client(ref);
        StateType state;
        synchronized (CoreModel.class) {
            CoreModel.Home h = adminHome(c, homeId);
            state = h == null ? StateType.FAILED : StateType.OK;
            for (OrderInfo o : h == null ? new ArrayList<OrderInfo>() : orders) {
                RoomInfo r = h.rooms.get(o.mId);
                if (r != null) {
                    r.mOrder = o.mOrder;
                }
            }
        }
        c.answer(HomeHandleObserver.class, o -> o.homeRoomsDownloadResp(state, homeId));
    }

    @Implementation
    protected ArrayList<DeviceInfo> native_getDeviceListAll(long ref, String homeId) {
        return visibleDevices(ref, homeId);
    }

    @Implementation
    protected ArrayList<DeviceInfo> native_getDeviceListByRoom(long ref, String homeId, int roomId) {
        ArrayList<DeviceInfo> list = visibleDevices(ref, homeId);
        list.removeIf(d -> d.mRoomId != roomId);
        list.sort(Comparator.comparingInt(d -> d.mRoomOrder));
        return list;
    }

    @Implementation
    protected void native_roomDeviceSet(long ref, String homeId, ActionFullType type, DeviceInfo info) {
        CoreModel.Client c = client(ref);
        StateType state = StateType.OK;
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            CoreModel.Device old = h == null ? null : h.device(info.mDeviceId);
            if (h == null) {
                state = c.state(homeId);
            } else if (type == ActionFullType.INSERT) {
                DeviceInfo added = copy(info);
                // the core keeps C++ strings: a device uid the app left null (an air switch added
                // by its serial, whose MAC the app does not know) is kept empty
                added.mCamUid = added.mCamUid == null ? "" : added.mCamUid;
                CoreModel.addDevice(c, h, added);
            } else if (old == null) {
                state = StateType.FAILED;
            } else if (type == ActionFullType.UPDATE) {
                DeviceInfo now = copy(info);
                now.mDeviceId = old.info.mDeviceId;
                CoreModel.replaceInfo(old, now);
            } else {
                h.devices.remove(old.info.mDeviceId);
            }
        }
        StateType answer = state;
        c.answer(HomeHandleObserver.class, o -> o.homeDeviceDownloadResp(answer, homeId));
    }

    @Implementation
    protected void native_roomDeviceOrder(long ref, String homeId, ArrayList<OrderInfo> orders) {
        CoreModel.Client c = client(ref);
        StateType state;
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            state = c.state(homeId);
            for (OrderInfo o : h == null ? new ArrayList<OrderInfo>() : orders) {
                CoreModel.Device d = h.device(o.mId);
                if (d != null) {
                    d.info.mRoomOrder = o.mOrder;
                }
            }
        }
        c.answer(HomeHandleObserver.class, o -> o.homeDeviceDownloadResp(state, homeId));
    }

    @Implementation
    protected SlaveType native_getSlaveType(long ref, int slaveType) {
        return CoreModel.slaveType(slaveType);
    }

    @Implementation
    protected TempAndHumInfo native_getRoomTempAndHum(long ref, String homeId, int roomId) {
        synchronized (CoreModel.class) {
            CoreModel.Home h = client(ref).home(homeId);
            List<CoreModel.Device> inRoom = new ArrayList<>();
            for (CoreModel.Device d : h == null ? new ArrayList<CoreModel.Device>() : h.devices.values()) {
                if (d.info.mRoomId == roomId) {
                    inRoom.add(d);
                }
            }
            return CoreModel.reading(inRoom);
        }
    }

    private static ArrayList<DeviceInfo> ofTypes(long ref, String homeId, GlDevType... types) {
        ArrayList<DeviceInfo> list = CoreModel.deviceInfos(client(ref), homeId);
        list.removeIf(d -> !CoreModel.isType(d, types));
        return list;
    }

    @Implementation
    protected ArrayList<DeviceInfo> native_getLocationHostList(long ref, String homeId) {
        return ofTypes(ref, homeId, GlDevType.LOCATION_HOST);
    }

    @Implementation
    protected ArrayList<DeviceInfo> native_getLocationPartList(long ref, String homeId) {
        return ofTypes(ref, homeId, GlDevType.ACCESSORY);
    }

    @Implementation
    protected ArrayList<DeviceInfo> native_getHostList(long ref, String homeId) {
        return ofTypes(ref, homeId, CoreModel.HUBS);
    }

    @Implementation
    protected boolean native_isHomeHaveCenter(long ref, String homeId) {
        synchronized (CoreModel.class) {
            return CoreModel.hasCenter(client(ref).home(homeId));
        }
    }

    @Implementation
    protected ArrayList<String> native_getSwitchNoteList(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Home h = client(ref).home(homeId);
            CoreModel.Device d = h == null ? null : h.device(deviceId);
            ArrayList<String> notes = d == null ? new ArrayList<>() : new ArrayList<>(d.<String>list("notes"));
            // four notes (road names) a switch, empty where unnamed or where it has no such road
            notes.addAll(Collections.nCopies(d == null ? 0 : Math.max(0, 4 - notes.size()), ""));
            return notes;
        }
    }

    @Implementation
    protected String native_getSwitchNoteName(long ref, String homeId, int deviceId, int index) {
        // the roads of a switch are numbered from 1
        List<String> notes = native_getSwitchNoteList(ref, homeId, deviceId);
        return index >= 1 && index <= notes.size() ? notes.get(index - 1) : "";
    }
}
