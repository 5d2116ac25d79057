/*
 * States of a door bell player connection, ordered from not connected, through connecting, to
 * connected.
 */
package com.ixretro.entity;

/**
 * Connection state of a door bell player handle (see utils/DoorBellConfigTask).
 */
public enum ConnectStatus {
    DIS_CONNECTED,
    CONNECTING,
    CONNECTED
}
