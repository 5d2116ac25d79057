/*
 * Declares the room and device operations of a home, mostly keyed by a home id string, and
 * supplies CppProxy, which forwards each call to a native object. init hands over a
 * RoomHandleObserver, whose one method returns a device type name for a main type and a type
 * number. The other calls either query rooms, devices, switch notes, device types, room
 * temperature and humidity and host lists, or submit room and device changes and their ordering.
 * CppProxy keeps one native reference for its whole life and frees it once, through destroy or the
 * finalizer. Results come straight from the native side, and the Java layer adds no caching or
 * validation.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RoomHandle {
    /**
     * In CppProxy the observer reaches native_init unchanged, together with the native reference.
     */
    public abstract void init(RoomHandleObserver observer);

    /**
     * 初始化智能开关备注
     */
    public abstract ArrayList<String> getSwitchNoteList(String homeId, int devId);

    /**
     * 获取智能开关备注名字
     */
    public abstract String getSwitchNoteName(String homeId, int devId, int index);

    /**
     * 获取家所有房间列表
     */
    public abstract ArrayList<RoomInfo> getRoomList(String homeId);

    /**
     * 房间操作
     */
    public abstract void roomSet(String homeId, ActionFullType type, RoomInfo room);

    /**
     * 批量修改房间
     */
    public abstract void roomOrder(String homeId, ArrayList<OrderInfo> orders);

    /**
     * 获取所有设备信息
     */
    public abstract ArrayList<DeviceInfo> getDeviceListAll(String homeId);

    /**
     * 获取房间设备信息列表
     */
    public abstract ArrayList<DeviceInfo> getDeviceListByRoom(String homeId, int roomId);

    /**
     * 往房间添加设备和删除设备 编辑如果移动房间
     */
    public abstract void roomDeviceSet(String homeId, ActionFullType type, DeviceInfo info);

    /**
     * 批量设置设备页面位置
     */
    public abstract void roomDeviceOrder(String homeId, ArrayList<OrderInfo> orders);

    /**
     * 根据设备类型id查询设备类型信息
     */
    public abstract SlaveType getSlaveType(int slaveId);

    /**
     * 获取房间温度和湿度
     */
    public abstract TempAndHumInfo getRoomTempAndHum(String homeId, int roomId);

    /**
     * 在定位列表中获取主机列表
     */
    public abstract ArrayList<DeviceInfo> getLocationHostList(String homeId);

    /**
     * 在定位列表中获取从机列表
     */
    public abstract ArrayList<DeviceInfo> getLocationPartList(String homeId);

    /**
     * 获取主机列表
     */
    public abstract ArrayList<DeviceInfo> getHostList(String homeId);

    /**
     * 检测家中是否有中心宿主
     */
    public abstract boolean isHomeHaveCenter(String homeId);

    /**
     * Binds the abstract operations to a native object identified by nativeRef. Every override
     * puts nativeRef before its own arguments, calls the private native method of the same name
     * with a native_ prefix, and returns that method's result unchanged.
     */
    public static final class CppProxy extends RoomHandle
    {

        /**
         * Address of the native object; it is fixed at construction and never zero, because the
         * constructor throws for zero.
         */
        private final long nativeRef;
        /**
         * Becomes true once destroy has run, so the native object is released at most once even if
         * destroy is called repeatedly, from several threads, or again by the finalizer.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so no other Java class can create a proxy with new; every instance holds a
         * nonzero reference.
         */
        private CppProxy(long nativeRef)
        {
            // A zero reference fails here with a RuntimeException instead of reaching a native
            // call later.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the earlier value and stores true in one atomic step, so among
            // concurrent callers only the first sees false.
            boolean destroyed = this.destroyed.getAndSet(true);
            // Only that first caller frees the native object. The forwarding methods do not read
            // this flag, so destroy belongs after the last call on the proxy.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the collector finalizes an unreachable proxy, so a proxy that was never
         * destroyed explicitly still releases its native object; after an explicit destroy, the
         * flag makes this call do nothing native.
         */
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(RoomHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, RoomHandleObserver observer);

        @Override
        public ArrayList<String> getSwitchNoteList(String homeId, int devId)
        {
            return native_getSwitchNoteList(this.nativeRef, homeId, devId);
        }
        private native ArrayList<String> native_getSwitchNoteList(long _nativeRef, String homeId, int devId);

        @Override
        public String getSwitchNoteName(String homeId, int devId, int index)
        {
            return native_getSwitchNoteName(this.nativeRef, homeId, devId, index);
        }
        private native String native_getSwitchNoteName(long _nativeRef, String homeId, int devId, int index);

        @Override
        public ArrayList<RoomInfo> getRoomList(String homeId)
        {
            // The room list is built entirely on the native side for the given home id and
            // returned as is.
            return native_getRoomList(this.nativeRef, homeId);
        }
        private native ArrayList<RoomInfo> native_getRoomList(long _nativeRef, String homeId);

        @Override
        public void roomSet(String homeId, ActionFullType type, RoomInfo room)
        {
            // type and room travel together to one native method. This layer never looks at type,
            // so every kind of room action takes this same path.
            native_roomSet(this.nativeRef, homeId, type, room);
        }
        private native void native_roomSet(long _nativeRef, String homeId, ActionFullType type, RoomInfo room);

        @Override
        public void roomOrder(String homeId, ArrayList<OrderInfo> orders)
        {
            // The whole list of orders goes over in a single native call rather than one call per
            // room.
            native_roomOrder(this.nativeRef, homeId, orders);
        }
        private native void native_roomOrder(long _nativeRef, String homeId, ArrayList<OrderInfo> orders);

        @Override
        public ArrayList<DeviceInfo> getDeviceListAll(String homeId)
        {
            return native_getDeviceListAll(this.nativeRef, homeId);
        }
        private native ArrayList<DeviceInfo> native_getDeviceListAll(long _nativeRef, String homeId);

        @Override
        public ArrayList<DeviceInfo> getDeviceListByRoom(String homeId, int roomId)
        {
            // Unlike getDeviceListAll, this narrows the query to one room id; both return the
            // native list unchanged.
            return native_getDeviceListByRoom(this.nativeRef, homeId, roomId);
        }
        private native ArrayList<DeviceInfo> native_getDeviceListByRoom(long _nativeRef, String homeId, int roomId);

        @Override
        public void roomDeviceSet(String homeId, ActionFullType type, DeviceInfo info)
        {
            // As with roomSet, the action type is not inspected here; adding, removing and moving
            // a device all pass through this one call.
            native_roomDeviceSet(this.nativeRef, homeId, type, info);
        }
        private native void native_roomDeviceSet(long _nativeRef, String homeId, ActionFullType type, DeviceInfo info);

        @Override
        public void roomDeviceOrder(String homeId, ArrayList<OrderInfo> orders)
        {
            // Like roomOrder, the full batch is forwarded in one call.
            native_roomDeviceOrder(this.nativeRef, homeId, orders);
        }
        private native void native_roomDeviceOrder(long _nativeRef, String homeId, ArrayList<OrderInfo> orders);

        @Override
        public SlaveType getSlaveType(int slaveId)
        {
            // This is the only query that needs no home id: the lookup uses the slave type id
            // alone.
            return native_getSlaveType(this.nativeRef, slaveId);
        }
        private native SlaveType native_getSlaveType(long _nativeRef, int slaveId);

        @Override
        public TempAndHumInfo getRoomTempAndHum(String homeId, int roomId)
        {
            // Returns the TempAndHumInfo object produced natively for the room, as is.
            return native_getRoomTempAndHum(this.nativeRef, homeId, roomId);
        }
        private native TempAndHumInfo native_getRoomTempAndHum(long _nativeRef, String homeId, int roomId);

        @Override
        public ArrayList<DeviceInfo> getLocationHostList(String homeId)
        {
            return native_getLocationHostList(this.nativeRef, homeId);
        }
        private native ArrayList<DeviceInfo> native_getLocationHostList(long _nativeRef, String homeId);

        @Override
        public ArrayList<DeviceInfo> getLocationPartList(String homeId)
        {
            return native_getLocationPartList(this.nativeRef, homeId);
        }
        private native ArrayList<DeviceInfo> native_getLocationPartList(long _nativeRef, String homeId);

        @Override
        public ArrayList<DeviceInfo> getHostList(String homeId)
        {
            return native_getHostList(this.nativeRef, homeId);
        }
        private native ArrayList<DeviceInfo> native_getHostList(long _nativeRef, String homeId);

        @Override
        public boolean isHomeHaveCenter(String homeId)
        {
            // The boolean is produced natively from the home id alone.
            return native_isHomeHaveCenter(this.nativeRef, homeId);
        }
        private native boolean native_isHomeHaveCenter(long _nativeRef, String homeId);

        /**
         * Frees the native object; it is private and called only from destroy, which guards it
         * with the flag.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
