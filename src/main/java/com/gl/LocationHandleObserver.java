/*
 * Single callback reporting a StateType, paired by name with LocationHandle.toServerPartsHomeSet.
 */
package com.gl;

public abstract class LocationHandleObserver {

    public abstract void fromServerPartsHomeSet(StateType state);
}
