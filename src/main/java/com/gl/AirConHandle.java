/*
 * Sends air-conditioner, fresh-air and heating commands for a manager device, identified by home
 * id and device id, with the list of slave devices each command targets. getState reads back the
 * state kept on the native side. CppProxy is the only implementation and forwards each call over
 * JNI with its native handle. The commands return nothing, so their outcome is not visible from
 * these calls. destroy frees the native object once, and finalize frees it if destroy was never
 * called.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Air-conditioner manager: each control request goes to the listed slave devices of the manager device.
 */
public abstract class AirConHandle {

    /**
     * Hands the observer to the native object.
     */
    public abstract void init(AirConHandleObserver observer);

    /**
     * State held on the native side for the manager device.
     */
    public abstract AirConState getState(String homeId, int deviceId);

    /**
     * Every command starts with the same three arguments: home id, manager device id and slaves.
     * The slaves list is the caller's own.
     */
    public abstract void airConPower(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power);

    public abstract void airConMode(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConModeType mode);

    public abstract void airConSpeed(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConSpeedType speed);

    /**
     * Temperature is a signed byte, so only -128 to 127 can be sent. For example, (byte) 26 sends
     * 26.
     */
    public abstract void airConTemperature(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, byte temperature);

    public abstract void freshPower(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power);

    /**
     * Fresh mode uses FreshModeType, while fresh speed reuses AirConSpeedType.
     */
    public abstract void freshMode(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, FreshModeType mode);

    public abstract void freshSpeed(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConSpeedType speed);

    public abstract void heatingPower(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power);

    /**
     * Heating has power, frost protection and temperature, but no mode or speed.
     */
    public abstract void heatingFrostProtection(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean on);

    public abstract void heatingTemperature(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, byte temperature);

    /**
     * Owns one native object. Each public method forwards its arguments unchanged to a private
     * native method, with nativeRef added first.
     */
    public static final class CppProxy extends AirConHandle
    {
        /**
         * Handle to the native object; never zero after construction.
         */
        private final long nativeRef;
        /**
         * Makes sure nativeDestroy runs at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle is refused, so every proxy points at a native object.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * The first call flips destroyed and frees the native object. Later calls, including the
         * one from finalize, do nothing.
         */
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Frees the native object at garbage collection if destroy was never called. The timing is
         * up to the collector.
         */
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(AirConHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, AirConHandleObserver observer);

        @Override
        public AirConState getState(String homeId, int deviceId)
        {
            // Returns whatever the native side holds for this home and device. The Java side adds
            // no caching.
            return native_getState(this.nativeRef, homeId, deviceId);
        }
        private native AirConState native_getState(long _nativeRef, String homeId, int deviceId);

        @Override
        public void airConPower(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power)
        {
            // No acknowledgement comes back through this call.
            native_airConPower(this.nativeRef, homeId, deviceId, slaves, power);
        }
        private native void native_airConPower(long _nativeRef, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power);

        @Override
        public void airConMode(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConModeType mode)
        {
            native_airConMode(this.nativeRef, homeId, deviceId, slaves, mode);
        }
        private native void native_airConMode(long _nativeRef, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConModeType mode);

        @Override
        public void airConSpeed(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConSpeedType speed)
        {
            native_airConSpeed(this.nativeRef, homeId, deviceId, slaves, speed);
        }
        private native void native_airConSpeed(long _nativeRef, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConSpeedType speed);

        @Override
        public void airConTemperature(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, byte temperature)
        {
            // The byte passes through unchanged, so range limits must be applied before the call.
            native_airConTemperature(this.nativeRef, homeId, deviceId, slaves, temperature);
        }
        private native void native_airConTemperature(long _nativeRef, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, byte temperature);

        @Override
        public void freshPower(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power)
        {
            native_freshPower(this.nativeRef, homeId, deviceId, slaves, power);
        }
        private native void native_freshPower(long _nativeRef, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power);

        @Override
        public void freshMode(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, FreshModeType mode)
        {
            native_freshMode(this.nativeRef, homeId, deviceId, slaves, mode);
        }
        private native void native_freshMode(long _nativeRef, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, FreshModeType mode);

        @Override
        public void freshSpeed(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConSpeedType speed)
        {
            // Uses the same AirConSpeedType as airConSpeed but a separate native entry point.
            native_freshSpeed(this.nativeRef, homeId, deviceId, slaves, speed);
        }
        private native void native_freshSpeed(long _nativeRef, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, AirConSpeedType speed);

        @Override
        public void heatingPower(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power)
        {
            // The heating commands take the same arguments as the air-con ones but go to their own
            // native methods.
            native_heatingPower(this.nativeRef, homeId, deviceId, slaves, power);
        }
        private native void native_heatingPower(long _nativeRef, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean power);

        @Override
        public void heatingFrostProtection(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean on)
        {
            // Frost protection is sent as an on/off flag on each call.
            native_heatingFrostProtection(this.nativeRef, homeId, deviceId, slaves, on);
        }
        private native void native_heatingFrostProtection(long _nativeRef, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, boolean on);

        @Override
        public void heatingTemperature(String homeId, int deviceId, ArrayList<DeviceInfo> slaves, byte temperature)
        {
            native_heatingTemperature(this.nativeRef, homeId, deviceId, slaves, temperature);
        }
        private native void native_heatingTemperature(long _nativeRef, String homeId, int deviceId, ArrayList<DeviceInfo> slaves, byte temperature);

        /**
         * Called only from destroy.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
