/*
 * Carries one periodic notification entry for a device: an on/off flag, begin and end points
 * within the period, a weekday mask, a duration and a category-specific value string. It is passed
 * to SlaveHandle.toDeviceSlaveDurationNotifySet and arrives in lists at
 * fromDeviceSlaveDurationNotifyGet.
 */
package com.gl;

public final class SlaveDurationNotify {
    /**
     * slaveId 数据库中设备表neighbor_id
     */
    public int mNotifyId;
    /**
     * 周期任务开关
     */
    public boolean mOnOff;
    /**
     * 开启时间 int 周期内的值 X*60s
     */
    public int mBegin;
    /**
     * 关闭时间 int 周期内的值 X*60s
     */
    public int mEnd;
    /**
     * 星期 7位二进制按周一到周日对应位来置位，充电打开为周一
     */
    public int mWeek;
    /**
     * 持续时间以秒为单位 int
     */
    public int mDuration;
    /**
     * 定义多样化的上报参数 非该品类可以留空
     * 窗帘：int-int
     * 调光灯：状态byte-红byte-绿byte-蓝byte-冷byte-暖byte-目标byte-渐变float-速度
     * 空调插件：float-温度int-当前模式byte-风速bye-风向boot-摇头byte-风口
     * 集中控制：string-namebyte-namebyte-namebyte……
     */
    public String mValue;


    /**
     * Stores the arguments unchanged. Begin and end stay in the X*60s units noted on the fields,
     * so a begin of 5 means 300 seconds, while duration is already in seconds.
     */
    public SlaveDurationNotify(int notifyId, boolean onOff, int begin, int end, int week, int duration, String value) {
        this.mNotifyId = notifyId;
        this.mOnOff = onOff;
        this.mBegin = begin;
        this.mEnd = end;
        this.mWeek = week;
        this.mDuration = duration;
        this.mValue = value;
    }

    public int getNotifyId() {
        return mNotifyId;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    public int getBegin() {
        return mBegin;
    }

    public int getEnd() {
        return mEnd;
    }

    public int getWeek() {
        return mWeek;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getValue() {
        return mValue;
    }
}
