package com.gl;

/**
 * Says which timer operation is requested.
 */
public enum SingleTimerActionType {
    /**插入*/
    INSERT,
    /**删除*/
    DELETE,
    /**更新*/
    UPDATE,
    /**开关*/
    SET_ON_OFF,
}
