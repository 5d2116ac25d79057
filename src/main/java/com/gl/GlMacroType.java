package com.gl;

/**
 * Macro kinds: click, timer or linkage; order may matter where ordinals are used.
 */
public enum GlMacroType
{
    GL_MACRO_RESERVE,
    GL_MACRO_CLICK,
    GL_MACRO_TIMER,
    GL_MACRO_LINKAGE,

    ;
}
