/*
 * Four groups, A to D, each with limit-added, trigger-added, on and off flags, plus a count in
 * socketTriggerAddNum; all flags start false and the count starts at 0.
 */
package com.sylarex.newthinker.been;

public class Fb1ConditionAddDetial {
    public boolean isALimitAdd;
    public boolean isATriggerAdd;
    public boolean aOn;
    public boolean aOff;
    public boolean isBLimitAdd;
    public boolean isBTriggerAdd;
    public boolean bOn;
    public boolean bOff;
    public boolean isCLimitAdd;
    public boolean isCTriggerAdd;
    public boolean cOn;
    public boolean cOff;
    public boolean isDLimitAdd;
    public boolean isDTriggerAdd;
    public boolean dOn;
    public boolean dOff;
    public int socketTriggerAddNum;
}
