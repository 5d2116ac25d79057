/*
 * Carries no fields, so every instance is an empty object.
 */
package com.gl;

/**
 * Timer of an air-conditioner manager, reported by fromDeviceAcManageTimerList.
 */
public final class AcManageTimer {


    public AcManageTimer() {
    }
}
