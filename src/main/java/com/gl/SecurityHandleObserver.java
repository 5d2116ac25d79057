/*
 * Receives three kinds of security result, each with a state, an action and the home id, plus a
 * mode, a mode info or a rule list.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 布防功能的观察者
 */
public abstract class SecurityHandleObserver {

    public abstract void securityModeResp(StateType state, ActionType action, String homeId, SecurityModeType mode);

    public abstract void securityModeInfoResp(StateType state, ActionType action, String homeId, SecurityModeInfo info);

    public abstract void securityAutoRuleResp(StateType state, ActionType action, String homeId, ArrayList<AutoRuleInfo> rules);
}
