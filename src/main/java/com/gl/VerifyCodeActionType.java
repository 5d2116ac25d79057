/*
 * Names the purpose a verify code serves in userGetVerifyCode and userVerifyVc.
 */
package com.gl;

public enum VerifyCodeActionType {
    RESERVE,
    GET_PASSWD,
    REGISTER,
    BY_EMAIL,
    VOICE_ALARM;
}
