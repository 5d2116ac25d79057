package com.gl;

/**
 * <p>
 * 历史数据命令的来源
 * </p>
 */
public enum SubRecordType {
    /**
     * Ordinal order matters wherever these are mapped by position, so append new sources at the
     * end.
     */
    APP, SERVER, PHY, SCENE, MULTI
}
