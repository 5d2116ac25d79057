/*
 * Kinds of target that a scene action can point at; ChooseRoomDevActivity builds its on/off
 * actions with DEVICE.
 */
package com.gl;

/**
 * What a scene action drives.
 */
public enum MacroActionType {
    DEVICE,
    MACRO,
    MTS,
    JDPLAY,
}
