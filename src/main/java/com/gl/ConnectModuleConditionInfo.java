/*
 * Carries one SwitchActionType for each of the eight lanes of a connection module, named A to H.
 * This is the type ConditionHandle.getConnectModuleInfo returns and getConnectModuleValue accepts.
 */
package com.gl;

/**
 * 连接模块
 */
public final class ConnectModuleConditionInfo {
    /**
     * Constructor using fields
     */
    public ConnectModuleConditionInfo(
            SwitchActionType a,
            SwitchActionType b,
            SwitchActionType c,
            SwitchActionType d,
            SwitchActionType e,
            SwitchActionType f,
            SwitchActionType g,
            SwitchActionType h) {
        // Arguments map by position: the first goes to mA (lane 1) and the eighth to mH (lane 8).
        // Because all eight share one type, swapping two arguments silently swaps lanes, and null
        // entries are stored as is.
        mA = a;
        mB = b;
        mC = c;
        mD = d;
        mE = e;
        mF = f;
        mG = g;
        mH = h;
    }

    /**
     * Each getter returns the current public field, so a caller that reassigns mA changes what
     * getA reports.
     */
    public SwitchActionType getA() {
        return mA;
    }

    public SwitchActionType getB() {
        return mB;
    }

    public SwitchActionType getC() {
        return mC;
    }

    public SwitchActionType getD() {
        return mD;
    }

    public SwitchActionType getE() {
        return mE;
    }

    public SwitchActionType getF() {
        return mF;
    }

    public SwitchActionType getG() {
        return mG;
    }

    public SwitchActionType getH() {
        return mH;
    }

    /**
     * 连接模块：路1开关检测状态
     */
    public SwitchActionType mA;

    /**
     * 连接模块：路2开关检测状态
     */
    public SwitchActionType mB;

    /**
     * 连接模块：路3开关检测状态
     */
    public SwitchActionType mC;

    /**
     * 连接模块：路4开关检测状态
     */
    public SwitchActionType mD;

    /**
     * 连接模块：路5开关检测状态
     */
    public SwitchActionType mE;

    /**
     * 连接模块：路6开关检测状态
     */
    public SwitchActionType mF;

    /**
     * 连接模块：路7开关检测状态
     */
    public SwitchActionType mG;

    /**
     * 连接模块：路8开关检测状态
     */
    public SwitchActionType mH;

}
