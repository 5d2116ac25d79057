/*
 * Records one debug test result for a device: success and total counts plus an average delay.
 */
package com.gl;

/**
 * 测试
 */
public final class DebugDevInfo {
    /**
     * Constructor using fields
     */
    public DebugDevInfo(
            String debugDev,
            byte debugSuccessCount,
            byte debugTotalCount,
            int debugDelay) {
        mDebugDev = debugDev;
        // Both counts are signed bytes, so 127 is the largest count that fits; a success rate must
        // widen them first, e.g. (double) 90 / 120 gives 0.75.
        mDebugSuccessCount = debugSuccessCount;
        mDebugTotalCount = debugTotalCount;
        mDebugDelay = debugDelay;
    }

    public int getDebugDelay() {
        return mDebugDelay;
    }

    public String getDebugDev() {
        return mDebugDev;
    }

    public byte getDebugSuccessCount() {
        return mDebugSuccessCount;
    }

    public byte getDebugTotalCount() {
        return mDebugTotalCount;
    }

    /**
     * 设备网关代码
     */
    public String mDebugDev;

    /**
     * 成功次数
     */
    public byte mDebugSuccessCount;

    /**
     * 总次数
     */
    public byte mDebugTotalCount;

    /**
     * 成功平均时延（毫秒）
     */
    public int mDebugDelay;

}
