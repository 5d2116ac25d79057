/*
 * Callback contract for user-account, accessory, setting and alarm-phone results: an application
 * subclass implements every abstract method and is passed to UserHandle.init. The implementation
 * can then report states such as StateType and UserOperateCommonState and data objects such as
 * UserLoginAckInfo and UserLevelInfo.
 */
package com.gl;

import java.util.ArrayList;

public abstract class UserHandleObserver {
    public abstract void fromServerPhoneAlarmPhoneGet(StateType stateType, String userPhone, ArrayList<String> phones);

    /**
     * Here phones arrives as a single String, whereas fromServerPhoneAlarmPhoneGet receives a
     * list, so implementations handle both shapes.
     */
    public abstract void fromServerPhoneAlarmPhoneSet(StateType stateType, String userPhone, ActionFullType actionFullType, String phones);

    public abstract void fromServerPhoneAlarmSwitch(StateType stateType, String userPhone, ActionType actionType, boolean disconnect);

    public abstract void onGetDevOperationAuthorityResponse(OperationAuthorityStatus operationAuthorityStatus, byte responce, byte isMaster);

    public abstract void onUserGetUserLevel(UserLevelInfo userLevelInfo);

    public abstract void onUserGetVcResponse(GetVerifycodeState getVerifycodeState);

    public abstract void onUserLoginJuantaiResponse(byte status);

    public abstract void onUserLoginResponse(UserLoginAckInfo userLoginAckInfo);

    public abstract void onUserLogoutResponse(UserOperateCommonState userOperateCommonState);

    public abstract void onUserRegisterResponse(RegisterState registerState);

    public abstract void onUserResetPaaswdResponse(UserOperateCommonState userOperateCommonState);

    public abstract void onUserVerifyPasswdvcResponse(UserVerifyPasswdvcAckInfo userVerifyPasswdvcAckInfo);

    public abstract void userAccessoryGetResp(StateType stateType);

    public abstract void userAccessorySetResp(StateType stateType, ActionFullType actionFullType, UserAccessoryInfo userAccessoryInfo);

    /**
     * Takes no arguments; it is the only callback here that carries no state or data.
     */
    public abstract void userNeedGoLoginPage();

    public abstract void userSettingInfoResp(StateType stateType, ActionType actionType, UserSettingInfo userSettingInfo);

    public abstract void voiceAlarmBalanceResponse(boolean enable, byte stype, byte phoneCharge, int leftPhoneCount, int leftFreePhoneCount);
}
