/*
 * Two constants whose ordinals follow declaration order: CTL_CHANNEL is 0 and CTL_NUM is 1.
 */
package com.sylarex.newthinker.been;

public enum  FunctionKeyType {
    /**
     * 频道相关
     */
    CTL_CHANNEL,

    /**
     * 数字键
     */
    CTL_NUM,
}
