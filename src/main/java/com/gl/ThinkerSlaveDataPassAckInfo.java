/*
 * Holds one acknowledgement for data passed to a slave: the slave id, the ack type, a package id
 * and the returned bytes. The constructor sets these, and they are exposed both as public fields
 * and through getters.
 */
package com.gl;

public final class ThinkerSlaveDataPassAckInfo
{
    public ThinkerSlaveDataPassAckType mAckTransType;
    /**
     * getData returns this same array, so a change made through the returned array shows in mData.
     */
    public byte[] mData;
    /**
     * A signed short, so an id above 32767 reads as negative; for example 40000 is stored as
     * -25536.
     */
    public short mPkgId;
    public byte mSlaveId;

    public ThinkerSlaveDataPassAckInfo(byte slaveId, ThinkerSlaveDataPassAckType ackTransType, short pkgId, byte[] data)
    {
        this.mSlaveId = slaveId;
        this.mAckTransType = ackTransType;
        this.mPkgId = pkgId;
        this.mData = data;
    }

    public ThinkerSlaveDataPassAckType getAckTransType()
    {
        return this.mAckTransType;
    }

    public byte[] getData()
    {
        return this.mData;
    }

    public short getPkgId()
    {
        return this.mPkgId;
    }

    public byte getSlaveId()
    {
        return this.mSlaveId;
    }
}
