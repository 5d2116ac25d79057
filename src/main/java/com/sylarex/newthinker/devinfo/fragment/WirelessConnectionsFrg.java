/*
 * Drives the wireless setup page. The scan button sends a GetWifiList request and shows a loading
 * dialog, and showWifiList puts networks into a RecyclerView. Tapping a row copies its SSID into
 * the name field, and connectWifi sends a SettingWan request with proto sta using the typed SSID
 * and key. All requests go through thinkerSetRouterInfo for GlobalData.editHost's device in
 * GlobalData.currentHome.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.WifiElement;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WirelessConnectionsFrg extends BaseFragment {

    private CommonAdapter<WifiElement> wifiAdapter;
    /**
     * Starts empty and is replaced, not filled, by showWifiList; the row click handler reads this
     * field at click time, so it indexes the list most recently shown.
     */
    private List<WifiElement> wifiElements = new ArrayList<WifiElement>();
    private RecyclerView wifiList;
    private CardView listCard;
    private EditText wifiNameEdit;
    private EditText wifiPasswordEdit;

    private OuterWorkSettingAty settingActivity;

    @Override
    public View createView(LayoutInflater inflater) {
        settingActivity = (OuterWorkSettingAty) this.activity;
        return inflater.inflate(R.layout.wireless_connections_frg, null);
    }

    /**
     * Within this class only the scan button is given this listener in initView, so a click here
     * starts a scan.
     */
    @Override
    public void onClick(View v) {
        // 点击扫描Wifi

        // 获取Wifi列表
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "\"{\\\"action\\\":\\\"GetWifiList\\\"}\"");
        // The dialog is shown after the request is sent; this method neither waits for nor reads
        // any reply.
        this.settingActivity.showLoadingDialog(this.getResources().getString(R.string.text_scanf_wifi), true, 20000);

    }

    // 连接Wifi网络
    public void connectWifi() {
        // SSID and key are escaped for both quoting levels, so a quote in either value stays part
        // of that value.
        String command = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"sta\\\""
                + ",\\\"ssid\\\":\\\"" + escapeValue(wifiNameEdit.getText().toString()) + "\\\""
                + ",\\\"key\\\":\\\"" + escapeValue(wifiPasswordEdit.getText().toString()) + "\\\"}\"";

        // Example: SSID Home and key abc123 produce
        // {"action":"SettingWan","proto":"sta","ssid":"Home","key":"abc123"} inside outer quotes,
        // with each inner quote written as \".
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, command);
    }

    // Escapes a value for the inner JSON and again for the outer quoted string.
    private static String escapeValue(String value) {
        // a"b becomes a\"b, then a\\\"b. In each pass backslashes are replaced before quotes, so
        // the backslashes just added for quotes are not doubled again.
        String inner = value.replace("\\", "\\\\").replace("\"", "\\\"");
        return inner.replace("\\", "\\\\").replace("\"", "\\\"");
    }


    @Override
    protected void initView(View v) {

        wifiList = (RecyclerView) v.findViewById(R.id.listview);
        wifiNameEdit = (EditText) v.findViewById(R.id.wifiName);
        wifiPasswordEdit = (EditText) v.findViewById(R.id.wifiPaw);
        listCard = (CardView) v.findViewById(R.id.cd_list);
        // The adapter starts over the current wifiElements list, and showWifiList later hands it a
        // new list through setDatas.
        wifiAdapter = new CommonAdapter<WifiElement>(settingActivity, R.layout.network_list_row, wifiElements) {

            @Override
            public void convert(com.sylarex.newthinker.adapter.holder.ViewHolder holder, WifiElement wifiElement, int position) {
                TextView ssidTv = (TextView) holder.getView(R.id.txtSSID);
                TextView keyTv = (TextView) holder.getView(R.id.txtCapabilities);
                TextView levelTv = (TextView) holder.getView(R.id.txtLevel);
                ssidTv.setText(wifiElement.ssid);
                // Each row shows the SSID, the encryption through a format string, and the signal
                // as label text plus percent; for example, 72 ends the label with 72%.
                keyTv.setText(getResources().getString(R.string.capabilities_msg, wifiElement.encrypt));
                levelTv.setText(getResources().getString(R.string.signal_level_msg) + String.valueOf(wifiElement.percent) + "%");
            }
        };

        wifiList.setLayoutManager(new LinearLayoutManager(settingActivity));
        wifiList.setAdapter(wifiAdapter);
        wifiList.addOnItemTouchListener(new GestureItemTouchListener(activity, wifiList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Puts the cursor after the copied SSID and clears any password typed for an
                // earlier choice.
                WifiElement wifiInfo = wifiElements.get(position);
                wifiNameEdit.setText(wifiInfo.ssid);
                wifiNameEdit.setSelection(wifiInfo.ssid.length());
                wifiPasswordEdit.setText("");
            }

        }));
        v.findViewById(R.id.scanf_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }


    // 显示Wifi列表
    public void showWifiList(List<WifiElement> wifis) {
        // Shows the card on the first result; a card set to GONE is left as it is.
        if (listCard.getVisibility() == View.INVISIBLE) {
            listCard.setVisibility(View.VISIBLE);
        }
        wifiElements = wifis;
        wifiAdapter.setDatas(wifiElements);
        wifiAdapter.notifyDataSetChanged();
    }

    /**
     * Null arguments leave their fields unchanged; a non-null SSID also moves the cursor to its
     * end.
     */
    public void fillWifiInfo(String ssid, String password) {
        if (ssid != null) {
            wifiNameEdit.setText(ssid);
            wifiNameEdit.setSelection(ssid.length());
        }
        if (password != null) {
            wifiPasswordEdit.setText(password);
        }
    }
}
