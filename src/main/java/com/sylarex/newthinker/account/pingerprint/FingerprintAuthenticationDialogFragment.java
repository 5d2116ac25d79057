/*
 * Shows a fingerprint sign-in dialog and turns the helper's result into a local broadcast, and in
 * modes 2 and 3 also into a saved preference. The caller sets the mode and crypto object before
 * showing it. onCreateView builds the helper; onResume starts a scan and onPause cancels it. The
 * helper reports back through onSucceeded or onFailed, and each path ends by dismissing the
 * dialog. In modes other than 1, the cancel button, a back-key cancel and a failure all send the
 * same fail action.
 */
package com.sylarex.newthinker.account.pingerprint;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.utils.SharePrefUtil;

public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintAuthenticationHelper.AuthenticationListener {

    private Button cancelButton;
    private FingerprintAuthenticationHelper authenticationHelper;
    /**
     * Decides which action onSucceeded broadcasts and which value it stores, and whether a cancel
     * or failure broadcasts at all; set it before the dialog is shown.
     */
    private int mode = 1;// 1 普通指纹验证, 2 开启指纹登录, 3 关闭指纹登录
    private FingerprintManager.CryptoObject cryptoObject;
    private Context context;
    private String TAG = "FingerprintAuthentication";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity, not the passed context, is kept; it is used for the system service, the
        // preference write and the broadcast manager.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mode and cryptoObject across configuration changes, since
        // they are set by the caller and not saved in a bundle.
        setRetainInstance(true);
        this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.sign_in));
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);

        cancelButton = (Button) v.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain verification (mode 1) closes silently; in enable or disable mode the
                // caller is told that the setting did not change.
                if (mode != 1) {
                    sendLocalBroadcast("SetFingerprintAuthenticatedFail");
                }
                dismiss();
            }
        });


        // The helper exists only after this runs, so onResume relies on onCreateView having come
        // first.
        authenticationHelper = new FingerprintAuthenticationHelper(
                context.getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status),
                this);

        // With outside touches ignored, the dialog closes only through the cancel button, the back
        // key or a helper callback.
        getDialog().setCanceledOnTouchOutside(false);
        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back-key cancel is reported like the cancel button.
        if (mode != 1) {
            sendLocalBroadcast("SetFingerprintAuthenticatedFail");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.e(TAG, " onEditorAction::::::::::" + actionId);
        // The GO action is consumed and only logged; every other action is left to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            Log.e(TAG, "指纹验证失败，请输入密码");
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start listening for fingerprint events
        authenticationHelper.startListening(cryptoObject);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop listening for fingerprint events
        authenticationHelper.cancelIdentify();
    }

    /**
     * 设置模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置cryptoObject
     */
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    /**
     * Callback from FingerprintAuthenticationHelper. Called when the fingerprint is recognized.
     */
    @Override
    public void onSucceeded() {
        Log.e(TAG, "onAuthenticated::::::::::::");
        // A mode outside 1 to 3 matches no case, so nothing is stored or sent, but the dialog
        // still closes.
        switch (mode) {
            case 1:
                sendLocalBroadcast("FingerprintAuthenticatedOk");
                break;
            case 2://开启指纹登录
                SharePrefUtil.putBoolean(context, "use_fingerprint_key", true);
                sendLocalBroadcast("OpenFingerprintAuthenticated");
                break;
            case 3://关闭指纹登录
                SharePrefUtil.putBoolean(context, "use_fingerprint_key", false);
                sendLocalBroadcast("CloseFingerprintAuthenticated");
                break;
        }
        // The helper calls back after a delay that can outlast the saved state, so a plain dismiss
        // could throw there.
        dismissAllowingStateLoss();
    }

    /**
     * Callback from FingerprintAuthenticationHelper.
     */
    @Override
    public void onFailed() {
        Log.e(TAG, "指纹验证失败，请输入密码");
        if (mode != 1) {
            sendLocalBroadcast("SetFingerprintAuthenticatedFail");
        }
        dismissAllowingStateLoss();
    }


    /**
     * 发送本地广播
     */
    private void sendLocalBroadcast(String action) {
        Intent intent = new Intent(action);
        // The intent carries only an action name and goes through the app-local broadcast manager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
