/*
 * Holds one timer entry as plain public fields with read-only getters. SingleHandleObserver
 * receives lists of these in its timer-list callbacks. mValue carries category-specific parameters
 * as a single string whose layout depends on the device type.
 */
package com.gl;

//定时设置信息
public final class SingleSmartTimer {
    /**
     * 数据库中 定时设置表的 timer_id
     thinker端提供,给thinker作为删除，更新的标志
     */
    public int mTimerId;
    /**
     * 定时设置的别名
     */
    public String mName;
    /**
     * 定时开启的时间 周期内的时间值 基于thinker时间 对于该品类表示定时器时间
     */
    public int mTime;
    /**
     * 7位二进制按周一到周日对应位来置位，充电打开为周一
     */
    public int mWeek;
    /**
     * 开/关 定时器
     */
    public boolean mOnOff;
    /**
     * 定义多样化的上报参数 非该品类可以留空
     窗帘：int-int
     调光灯：状态byte-红byte-绿byte-蓝byte-冷byte-暖byte-目标byte-渐变float-速度
     空调插件：float-温度int-当前模式byte-风速bye-风向boot-摇头byte-风口
     集中控制：string-namebyte-namebyte-namebyte……
     */
    public String mValue;


    /**
     * Stores every argument as given, with no range check or copying, so mWeek keeps whatever bits
     * the caller passes and a null name or value stays null.
     */
    public SingleSmartTimer(int timerId, String name, int time, int week, boolean onOff, String value) {
        this.mTimerId = timerId;
        this.mName = name;
        this.mTime = time;
        this.mWeek = week;
        this.mOnOff = onOff;
        this.mValue = value;
    }

    public int getTimerId() {
        return mTimerId;
    }

    public String getName() {
        return mName;
    }

    public int getTime() {
        return mTime;
    }

    public int getWeek() {
        return mWeek;
    }

    public boolean getOnOff() {
        return mOnOff;
    }

    public String getValue() {
        return mValue;
    }
}
