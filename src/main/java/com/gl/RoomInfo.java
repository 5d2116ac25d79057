package com.gl;

/**
 * Value holder for one room; all fields are public and can be changed after construction.
 */
public final class RoomInfo {

    public int mRoomId;

    public String mName;

    /**
     * 图片列表中的图片id
     */
    public int mPicId;

    /**
     * 房间成员列表id,如“1,2,3” 中二房间成员是id=1，id=2，id=3的用户
     */
    public String mMembers;

    /**
     * 房间显示顺序
     */
    public int mOrder;

    public RoomInfo(int roomId, String name, int picId, String members, int order) {
        this.mRoomId = roomId;
        this.mName = name;
        this.mPicId = picId;
        this.mMembers = members;
        this.mOrder = order;
    }

    /**
     * getter for 房间成员列表id,如“1,2,3” 中二房间成员是id=1，id=2，id=3的用户
     */
    public String getMembers() {
        return mMembers;
    }

    /**
     * getter for 房间名字
     */
    public String getName() {
        return mName;
    }

    /**
     * getter for 房间显示顺序
     */
    public int getOrder() {
        return mOrder;
    }

    /**
     * getter for 图片列表中的图片id
     */
    public int getPicId() {
        return mPicId;
    }

    /**
     * getter for 房间Id
     */
    public int getRoomId() {
        return mRoomId;
    }
}
