/*
 * Describes one custom infrared code library entry: a name, a channel string and a flag for
 * whether the entry is shared.
 */
package com.gl;

/**
 * 自定义红外码库，码库项
 */
public final class ChannelInfo {
    /**
     * Constructor using fields
     */
    public ChannelInfo(
            String name,
            String channel,
            boolean common) {
        mName = name;
        mChannel = channel;
        // mCommon is set only here or by a direct write to the public field; getCommon returns its
        // current value.
        mCommon = common;
    }

    public String getChannel() {
        return mChannel;
    }

    public boolean getCommon() {
        return mCommon;
    }

    public String getName() {
        return mName;
    }

    /**
     * 通道名称
     */
    public String mName;

    /**
     * 通道描述
     */
    public String mChannel;

    /**
     * 是否是公用通道
     */
    public boolean mCommon;

}
