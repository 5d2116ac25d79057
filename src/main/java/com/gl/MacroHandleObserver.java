/*
 * Callbacks that native code invokes with the outcomes of MacroHandle requests; each carries a
 * StateType and the home id it concerns, so a single observer can serve several homes. Every
 * method must be implemented by a subclass.
 */
package com.gl;

/**
 * Native code calls these with the outcome of the matching MacroHandle requests.
 */
public abstract class MacroHandleObserver {

    public abstract void macroGetResp(StateType state, String homeId);

    public abstract void macroDetailResp(StateType state, String homeId, MacroFullInfo info);

    /**
     * The action type and the scene are handed back as sent, which lets the receiver tell an
     * insert from a change or a delete for the same scene.
     */
    public abstract void macroSetResp(StateType state, String homeId, ActionFullType actionType, MacroFullInfo info);

    public abstract void macroExecuteResp(StateType state, String homeId, int macroId);

    public abstract void macroOrderResp(StateType state, String homeId);

    public abstract void fromDeviceMacroMultiDelete(StateType state, String homeId);
}
