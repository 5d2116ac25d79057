/*
 * Pairs a GlSecurityAlarmAction with the DevOperateCommondState acknowledging it; the
 * constructor's commondState argument becomes mStateAck, which getStateAck() returns.
 */
package com.gl;

public final class GlSecurityAlarmActAckInfo
{
    public GlSecurityAlarmAction mAction;
    public DevOperateCommondState mStateAck;

    public GlSecurityAlarmActAckInfo(GlSecurityAlarmAction action, DevOperateCommondState commondState)
    {
        mAction = action;
        mStateAck = commondState;
    }

    public GlSecurityAlarmAction getAction()
    {
        return mAction;
    }

    public DevOperateCommondState getStateAck()
    {
        return mStateAck;
    }

}
