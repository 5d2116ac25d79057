/*
 * Kinds of binding that a scene-panel key can carry, used as mAction in MacroPanelInfo.
 */
package com.gl;

/**
 * What a scene-panel key is bound to.
 */
public enum MacroPanelType {
    CLEAN,
    ONE_FBS,
    DOORBELL,
    ALL_ON,
    ALL_OFF,
}
