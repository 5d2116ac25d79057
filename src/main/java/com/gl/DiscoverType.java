package com.gl;

/**
 * Discover state of a device.
 */
public enum DiscoverType {
    /** Device is not bound to a home. */
    NO_HOME,
    /** Device belongs to current home. */
    MY_HOME,
    /** Device belongs to another home. */
    OTHER_HOME,
    /** Firmware needs update. */
    OLD_NEED_UPDATE,
    /** Firmware update in progress. */
    OLD_IN_UPDATE,
    /** Firmware update requires network. */
    OLD_NEED_NETWORK_TO_UPDATE,
    /** Fetching md5. */
    GETTING_MD5,
}
