/*
 * Holds the static-address page of the wired setup. initView binds four EditText fields,
 * fillFields loads values into them, and applyStaticConfig reads them back. applyStaticConfig then
 * shows a loading dialog on the hosting OuterWorkSettingAty and sends one SettingWan request with
 * proto static through thinkerSetRouterInfo. Both methods need initView to have run first, because
 * the fields stay null until then.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class StaticConfigFrg extends BaseFragment {

    /**
     * Public, and null until initView binds them.
     */
    public EditText ipEdit;
    public EditText dnsEdit;
    public EditText maskEdit;
    public EditText hostEdit;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.static_config_frg, null);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView(View v) {
        ipEdit = (EditText) v.findViewById(R.id.ip);
        dnsEdit = (EditText) v.findViewById(R.id.dns);
        maskEdit = (EditText) v.findViewById(R.id.mask);
        hostEdit = (EditText) v.findViewById(R.id.host);
    }

    /**
     * Reads all four fields as typed, so an empty field is sent as an empty string.
     */
    public void applyStaticConfig() {
        String ip = ipEdit.getText().toString();
        String mask = maskEdit.getText().toString();
        String host = hostEdit.getText().toString();
        String dns = dnsEdit.getText().toString();
        ((OuterWorkSettingAty) getActivity()).showLoadingDialog(getResources().getString(R.string.text_change_setting), true, 20000);
        //  ip mask host dns (ip, subnet mask, default gateway, dns server)

        String command = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"static\\\""
                + ",\\\"ip\\\":\\\"" + ip + "\\\""
                + ",\\\"mask\\\":\\\"" + mask + "\\\""
                + ",\\\"gateway\\\":\\\"" + host + "\\\""
                + ",\\\"broadcast\\\":\\\"255.255.255.255\\\""
                + ",\\\"dns\\\":\\\"" + dns + "\\\"}\"";

        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, command);


    }

    /**
     * Each null argument leaves its field unchanged, so a caller can update only some fields; only
     * the first DNS entry is shown.
     */
    public void fillFields(String ip, String mask, String host, JSONArray dnsls) {
        if (ip != null) {
            ipEdit.setText(ip);
        }
        if (mask != null) {
            maskEdit.setText(mask);
        }
        if (host != null) {
            hostEdit.setText(host);
        }
        if (dnsls != null) {
            try {
                // JSONArray.get throws JSONException on an empty array; the exception is caught
                // and printed, and the DNS field keeps its old text.
                String dns = dnsls.get(0).toString();
                if (dnsls != null) {
                    dnsEdit.setText(dns);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void initData() {
    }


}
