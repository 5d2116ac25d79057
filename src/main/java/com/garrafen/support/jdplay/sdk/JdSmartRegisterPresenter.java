/*
 * Registers a smart account on a device through a JdPlayRequest. The two-argument register accepts
 * only the VENDOR value. It builds an email by appending a fixed suffix to the account, and
 * derives the password as the lowercase-hex MD5 of that email plus a fixed string. It then calls
 * the four-argument form, which sends vendor, email, pwd and nickName as JSON. On code 0 the view
 * receives the email and password used, and other outcomes map to codes -1, -2 and -3.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class JdSmartRegisterPresenter implements JdSmartRegisterContract.Presenter {

    private static final String VENDOR = "midea";
    private JdSmartRegisterContract.View mView;
    private Context mContext;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdSmartRegisterPresenter(Context context, JdSmartRegisterContract.View view) {
        mContext = context;
        mView = view;
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    /**
     * Each byte is masked with 0xFF so it reads as unsigned, then left-padded to two hex digits.
     * So 0x0A becomes "0a", -1 becomes "ff", and the output is twice the input length. Null or
     * empty input returns null, not an empty string.
     */
    private static String bytesToHexString(byte[] bytesData) {
        StringBuilder sb = new StringBuilder("");
        if (bytesData == null || bytesData.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytesData.length; i++) {
            int v = bytesData[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append("0");
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * One MD5 instance, created in the static block and used by every md5 call.
     */
    private static MessageDigest digest;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String createEmailPwd(String account) {
        Log.d("createEmailPwd", "createEmailPwd:" + account);
        // The input is the account followed by a constant string, so the same account always
        // yields the same password.
        return md5(account + "" + "EMAIL_PWD_SALT_PLACEHOLDER");
    }

    /**
     * 计算字符串的MD5摘要，返回小写十六进制
     */
    public static String md5(String password) {
        // Hashing the UTF-8 bytes gives the same digest whatever the platform's default charset
        // is. The 16-byte result becomes 32 hex characters.
        byte[] encoder = digest.digest(password.getBytes(Charset.forName("UTF-8")));
        return bytesToHexString(encoder);
    }

    @Override
    public void register(String vendor, String account) {
        if (VENDOR.equals(vendor)) {
            String emaliFix = "_user@vendor.example";
            String email = account + emaliFix;
            String passWord = createEmailPwd(email);
            // The derived email is passed as the nickName argument as well.
            register(vendor, email, passWord, email);
        } else {
            mView.onRegisterFail(-1, "非Midea,暂不支持此方式注册");
        }
    }

    @Override
    public void register(String vendor, String email, String pwd, String nickName) {

        try {
            JSONObject object = new JSONObject();
            object.put("vendor", vendor);
            object.put("email", email);
            object.put("pwd", pwd);
            object.put("nickName", nickName);
            new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_REGISTER_SMART_ACCOUNT, object.toString(), new JdplayCallback() {
                @Override
                public void onSuccess(JdplayEvent jdplayEvent) {
                    // Only code 0 counts as success here, unlike the login presenter, which
                    // accepts any non-negative code.
                    if (jdplayEvent.getCode() == 0) {
                        mView.onRegisterSuccess(email, pwd);
                    } else {
                        mView.onRegisterFail(jdplayEvent.getCode(), jdplayEvent.getData());
                    }
                }

                @Override
                public void onFail() {
                    mView.onRegisterFail(-1, mOperation_Fail);
                }

                @Override
                public void onDeviceDisConnected() {
                    mView.onRegisterFail(-3, mOff_Line);
                }

                @Override
                public void onTimeOut() {
                    mView.onRegisterFail(-2, mTimeOut);
                }
            }).doRequest();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
