/*
 * Pairs a MacroInfo with an isAdded flag that starts false.
 */
package com.sylarex.newthinker.been;

import com.gl.MacroInfo;

public class AutoMacroInfo {
    public MacroInfo macroInfo;
    public boolean isAdded;
}
