/*
 * Acknowledgement states for macro operations; ordinal follows declaration order, OK being 1.
 */
package com.gl;

public enum GlMacroAckState
{
    RESERVE,
    OK,
    ERR,
    RUNNING_OR_FULL,
    ;
}
