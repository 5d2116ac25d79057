package com.gl;

/**
 * 语言类型
 */
public enum LanguageType {
    /**
     * 简体中文
     */
    SIMPLIFIED_CHINESE,
    /**
     * 繁体中文
     */
    TRADITIONAL_CHINESE,
    /**
     * 英文
     */
    ENGLISH;
}
