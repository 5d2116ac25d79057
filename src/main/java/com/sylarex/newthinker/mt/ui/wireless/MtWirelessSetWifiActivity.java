/*
 * Lets the user send a network name and password to a device whose MAC and IP arrive as intent
 * extras. Candidate network names also arrive as one comma-separated extra, and they appear as a
 * pick list whenever the name field has focus. Pressing OK sends the values with setNetworkInfo,
 * shows a loading HUD and starts a 5000 ms timeout task. The onSetNetworkInfoResp broadcast
 * cancels that task and hands MAC, name and password on to MtAirSwitchDiscoverActivity.
 */
package com.sylarex.newthinker.mt.ui.wireless;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DrawableDividerDecoration;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

public class MtWirelessSetWifiActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Holds the name last picked or submitted. onMyReceive forwards it, so onClick must set it
     * before the reply arrives.
     */
    private String ssid = "";
    private String password = "";
    private EditText ssidEditText;
    private EditText passwordEditText;
    /**
     * Read from the "Mac" extra and passed unchanged to setNetworkInfo and then to the discover
     * screen.
     */
    private String mac = "";
    /**
     * Read from the "IP" extra and defaults to 0 when the extra is absent.
     */
    private int ip;
    private NetTimeoutNotifier timeoutTask;
    private CommonAdapter<String> wifiAdapter;
    private RecyclerView wifiListView;
    private ToggleButton passwordToggle;
    private Button okButton;
    /**
     * Raw "SSIDList" extra. It is null when the extra is missing, and populateWifiList checks for
     * that.
     */
    private String ssidList = "";
    /**
     * Backing list shared with wifiAdapter. populateWifiList refills it in place so the adapter
     * keeps the same reference.
     */
    private List<String> wifiList = new ArrayList<>();

    @Override
    public void initView() {
        CommonToolbar toolBar = (CommonToolbar) findViewById(R.id.title);
        ssidEditText = (EditText) findViewById(R.id.ssidEdt);
        passwordEditText = (EditText) findViewById(R.id.pswEdt);
        passwordToggle = (ToggleButton) findViewById(R.id.togglePwd);
        okButton = (Button) findViewById(R.id.okBtn);
        wifiListView = (RecyclerView) findViewById(R.id.wifi_list);
        // Created here, so populateWifiList, which notifies this adapter, has to run after
        // initView.
        wifiAdapter = new CommonAdapter<String>(context, R.layout.item_wifi, wifiList) {
            @Override
            public void convert(ViewHolder holder, String o, int position) {
                holder.setText(R.id.item_name, o);
            }
        };
        wifiListView.setLayoutManager(new LinearLayoutManager(context));
        wifiListView.addItemDecoration(
                new DrawableDividerDecoration(context, 1.0F, 0, getResources().getColor(R.color.theme_line_bg)));
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.addOnItemTouchListener(new GestureItemTouchListener(context, wifiListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Copies the tapped name into the field with the cursor at its end, then hides the
                // list. The list shows again only when the field regains focus.
                ssid = wifiList.get(position);
                ssidEditText.setText(ssid);
                ssidEditText.setSelection(ssid.length());
                wifiListView.setVisibility(View.GONE);
            }
        }));

        // Focus changes on the name field show or hide the pick list through onFocusChange.
        ssidEditText.setOnFocusChangeListener(this);
        okButton.setOnClickListener(this);
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it. In both cases
                // the cursor is put back at the end of the text.
                if (isChecked == true) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().length());
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn:
                ssid = ssidEditText.getText().toString();
                password = passwordEditText.getText().toString();
                // An empty name returns without any message. An empty password is still sent.
                if (TextUtils.isEmpty(ssid)) {
                    return;
                }
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutNotifier(context);
                }
                // Posted before the request so the task runs after 5000 ms unless onMyReceive
                // removes it first. One instance is reused across presses.
                handler.postDelayed(timeoutTask, 5000);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), false);
                // The result does not come back from this call. It arrives later as the
                // onSetNetworkInfoResp broadcast.
                GlobalData.soLib.mtHandle.setNetworkInfo(ip, mac, ssid, password);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_set_wifi_info_layout);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("onSetNetworkInfoResp");
        setBroadcastRegister(mFilter);
        Intent intent = getIntent();
        // The extras must be read before populateWifiList, which parses ssidList.
        ssidList = intent.getStringExtra("SSIDList");
        mac = intent.getStringExtra("Mac");
        ip = intent.getIntExtra("IP", 0);

        initView();
        populateWifiList();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            wifiListView.setVisibility(View.VISIBLE);
        } else {
            wifiListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Only "onSetNetworkInfoResp" is registered in onCreate. Any reply counts as done: it
        // opens the discover screen with the MAC, the SSID and the password last submitted (the
        // discover screen joins that network), then closes this screen with RESULT_OK.
        switch (intent.getAction()) {
            case "onSetNetworkInfoResp":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                Intent intent2 = new Intent(context, MtAirSwitchDiscoverActivity.class);
                intent2.putExtra("Mac", mac);
                intent2.putExtra("SSID", ssid);
                intent2.putExtra("key", password);
                startActivity(intent2);
                this.setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * For "a,,b," String.split gives ["a","","b"] because it drops trailing empties. The empty
     * middle entry is then skipped, which leaves [a, b]. A null list leaves the pick list empty.
     */
    private void populateWifiList() {
        wifiList.clear();
        if (null != ssidList) {
            String[] list = ssidList.split(",");
            for (int i=0; i< list.length; i++) {
                if (!TextUtils.isEmpty(list[i])) {
                    wifiList.add(list[i]);
                }
            }
        }
        wifiAdapter.notifyDataSetChanged();
    }
}
