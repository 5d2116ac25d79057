/*
 * Receives user-account and voice-alarm callbacks from the UserHandleObserver base and passes them
 * on to the rest of the app as in-process broadcasts. Several handlers first store the result
 * object in a static GlobalData field. They then send an Intent whose action is the callback name
 * and which has no extras, so receivers must read the result from GlobalData. Other handlers build
 * extras and pass a state and an action string to HandleManager.sendBroadcast, while
 * voiceAlarmBalanceResponse puts every value into its own Intent. A few callbacks have empty
 * bodies and send nothing.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.ActionType;
import com.gl.GetVerifycodeState;
import com.gl.OperationAuthorityStatus;
import com.gl.RegisterState;
import com.gl.StateType;
import com.gl.UserAccessoryInfo;
import com.gl.UserHandleObserver;
import com.gl.UserLevelInfo;
import com.gl.UserLoginAckInfo;
import com.gl.UserOperateCommonState;
import com.gl.UserSettingInfo;
import com.gl.UserVerifyPasswdvcAckInfo;

import java.util.ArrayList;

public class UserResponseHandler extends UserHandleObserver {

    /**
     * Used only to obtain the LocalBroadcastManager, so every broadcast from this handler stays
     * inside the app process.
     */
    private Context appContext;

    /**
     * Package-private, so only classes in the handle package can construct this observer.
     */
    UserResponseHandler(Context context) {
        appContext = context;
    }

    /**
     * 返回验证码请求结果
     */
    @Override
    public void onUserGetVcResponse(GetVerifycodeState getVerifycodeState) {
        // The result is written before the broadcast is sent, so a receiver that reads
        // GlobalData.verifyCodeState on this action already sees the new value; the register,
        // login, reset and verify handlers use the same store-then-broadcast order.
        GlobalData.verifyCodeState = getVerifycodeState;
        Intent intent = new Intent("onUserGetVcResponse");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * 返回注册请求结果
     */
    @Override
    public void onUserRegisterResponse(RegisterState registerState) {
        GlobalData.registerState = registerState;
        Intent intent = new Intent("onUserRegisterResponse");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * 返回登录请求结果
     */
    @Override
    public void onUserLoginResponse(UserLoginAckInfo userLoginAckInfo) {
        // Reads mStatus directly, so a null userLoginAckInfo would throw here before anything is
        // stored or broadcast.
        Log.e("onUserLoginResponse", " state:" + userLoginAckInfo.mStatus);
        GlobalData.loginAckInfo = userLoginAckInfo;
        Intent intent = new Intent("onUserLoginResponse");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * 返回登出请求结果
     */
    @Override
    public void onUserLogoutResponse(UserOperateCommonState userOperateCommonState) {
    }

    @Override
    public void onUserLoginJuantaiResponse(byte mState) {
    }

    /**
     * 返回重设密码请求结果
     */
    @Override
    public void onUserResetPaaswdResponse(UserOperateCommonState userOperateCommonState) {
        // The reset-password result goes into the general operateCommonState field rather than a
        // field of its own, and receivers of onUserResetPaaswdResponse read it from there.
        GlobalData.operateCommonState = userOperateCommonState;
        Intent intent = new Intent("onUserResetPaaswdResponse");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * 返回验证找回密码验证码结果
     */
    @Override
    public void onUserVerifyPasswdvcResponse(UserVerifyPasswdvcAckInfo userVerifyPasswdvcAckInfo) {
        GlobalData.verifyPasswordVcAckInfo = userVerifyPasswdvcAckInfo;
        Intent intent = new Intent("onUserVerifyPasswdvcResponse");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * 返回用户权限请求结果
     */
    @Override
    public void onUserGetUserLevel(UserLevelInfo mLevelInfo) {
    }

    /**
     * 用户需要重新登录
     */
    @Override
    public void userNeedGoLoginPage() {
        // Nothing is stored in GlobalData; the needLoginAgain action itself is the whole message.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("needLoginAgain"));
    }

    @Override
    public void onGetDevOperationAuthorityResponse(OperationAuthorityStatus status, byte stateValue, byte typeValue) {
    }

    @Override
    public void userSettingInfoResp(StateType state, ActionType action, UserSettingInfo userSettingInfo) {
        // No action is set on this Intent; HandleManager receives the action name separately,
        // together with the state.
        Intent intent = new Intent();
        // The language is sent as its enum ordinal, so receivers must map it back using the same
        // constant order; reordering the enum would change the value they see.
        intent.putExtra("Language", userSettingInfo.mLanguage.ordinal());
        intent.putExtra("imageUrl", userSettingInfo.mImgUrl);
        intent.putExtra("userName", userSettingInfo.mUserName);
        // Only CHECK goes to userSettingInfoCheck; every other ActionType is reported as
        // userSettingInfoSet.
        if (action == ActionType.CHECK) {
            HandleManager.sendBroadcast(appContext, state, "userSettingInfoCheck", intent, null);
        } else {
            HandleManager.sendBroadcast(appContext, state, "userSettingInfoSet", intent, null);
        }
    }

    @Override
    public void userAccessoryGetResp(StateType state) {
        HandleManager.sendBroadcast(appContext, state, "userAccessoryGet", null, null);
    }

    @Override
    public void userAccessorySetResp(StateType state, ActionFullType actionFullType, UserAccessoryInfo userAccessoryInfo) {

        HandleManager.sendBroadcast(appContext, state, "userAccessorySet", null, null);
    }

    @Override
    public void voiceAlarmBalanceResponse(boolean isCheckRest, byte status, byte chargeType, int value, int consume) {
        // status and chargeType are byte parameters, so they go in as byte extras and must be read
        // back with getByteExtra.
        Intent intent = new Intent("voiceAlarmBalanceResponse");
        intent.putExtra("isCheckRest", isCheckRest);
        intent.putExtra("status", status);
        intent.putExtra("chargeType", chargeType);
        intent.putExtra("value", value);
        intent.putExtra("consume", consume);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    @Override
    public void fromServerPhoneAlarmPhoneGet(StateType state, String homeId, ArrayList<String> numbers) {
        // Stores the received list reference itself, then broadcasts only the state; homeId is not
        // kept.
        GlobalData.phoneList = numbers;
        HandleManager.sendBroadcast(appContext, state, "voiceAlarmPhoneGetResp", null, null);
    }

    @Override
    public void fromServerPhoneAlarmPhoneSet(StateType state, String homeId, ActionFullType action, String number) {
        HandleManager.sendBroadcast(appContext, state, "voiceAlarmDevPhoneSetResp", null, null);
    }

    @Override
    public void fromServerPhoneAlarmSwitch(StateType state, String homeId, ActionType action, boolean alarmOnOff) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // The action is likewise sent as an ordinal int.
        intent.putExtra("action", action.ordinal());
        intent.putExtra("alarmOn", alarmOnOff);
        HandleManager.sendBroadcast(appContext, state, "voicePhoneAlarmSwitchResp", intent, null);
    }
}
