/*
 * Kinds of linkage action; ordinal() follows declaration order, RESERVE being 0.
 */
package com.gl;

public enum GlLinkageActionType
{
    RESERVE,

    CALL_MACRO,

    NORMAL_ACT,;

}
