/*
 * First setup step: the user picks or types the router SSID and password, and next passes them,
 * together with the incoming devType, to ThinkerConfigStepThreeFrg. A WifiSsidTask scan fills
 * wifiNames, which backs the RecyclerView; the list shows while the SSID field has focus, and
 * tapping an item copies its name into the field. The "can not get wifi" link opens
 * PermissionGuideActivity, and the next onResume runs the scan again.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.PermissionGuideActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.decoration.DrawableDividerDecoration;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.WifiSsidTask;

import java.util.ArrayList;
import java.util.List;

public class ThinkerConfigStepOneFrg extends BaseFragment implements View.OnFocusChangeListener {

    private EditText wifiNameEdit;
    private EditText passwordEdit;
    private TextView cannotGetWifiText;
    private RecyclerView wifiListView;
    private Button nextButton;

    private CommonAdapter<String> wifiAdapter;

    /**
     * Only set by a list tap; next reads the edit field instead, so a name typed after picking
     * wins.
     */
    private String selectedSsid = "";
    /**
     * initData clears and refills this same list and then notifies wifiAdapter, which was built
     * from it in initView.
     */
    private List<String> wifiNames = new ArrayList<>();
    private int devType;
    /**
     * Set when the permission guide is opened; onResume consumes it so the rescan happens only on
     * the resume that follows that screen.
     */
    private boolean returnedFromPermission = false;

    @Override
    public void onResume() {
        super.onResume();
        if (returnedFromPermission) {
            returnedFromPermission = false;
            initData();
        }
    }

    @Override
    public void initData() {
        // Clearing first keeps a rescan from appending the same names twice; the null check covers
        // a call made before initView has built the adapter.
        wifiNames.clear();
        if (wifiAdapter != null) {
            wifiAdapter.notifyDataSetChanged();
        }
        new WifiSsidTask(activity, new WifiSsidTask.ScanCallback2() {
            @Override
            public void onScanResult(List<String> scanResult) {
                // 判断有没有搜索到wifi，如果没有，直接返回
                if (scanResult.size() == 0) {
                    return;
                }
                // wifi名集合
                wifiNames.addAll(scanResult);
                // 显示列表并刷新
                wifiListView.setVisibility(View.VISIBLE);
                wifiAdapter.notifyDataSetChanged();
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                ThinkerConfigStepThreeFrg thinkerConfigStepThreeFrg = new ThinkerConfigStepThreeFrg();
                Bundle bundle = new Bundle();
                // Both values are sent as typed, with no check for empty text.
                bundle.putString("SSID", wifiNameEdit.getText().toString());
                bundle.putString("PWD", passwordEdit.getText().toString());
                bundle.putInt("devType", devType);
                thinkerConfigStepThreeFrg.setArguments(bundle);
                replaceFragment(thinkerConfigStepThreeFrg);
                break;
            case R.id.can_not_get_wifi:
                Intent intent = new Intent(activity, PermissionGuideActivity.class);
                startActivity(intent);
                // The flag is set after startActivity so that the resume on return, not the
                // current one, triggers the rescan.
                returnedFromPermission = true;
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // b is the new focus state: gaining focus on the SSID field opens the list, losing it
        // hides it.
        if (b) {
            wifiListView.setVisibility(View.VISIBLE);
        } else {
            wifiListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View v) {
        wifiNameEdit = (EditText) v.findViewById(R.id.wifi_name);
        passwordEdit = (EditText) v.findViewById(R.id.pwd);
        nextButton = (Button) v.findViewById(R.id.next);
        cannotGetWifiText = v.findViewById(R.id.can_not_get_wifi);
        wifiListView = v.findViewById(R.id.wifi_list);

        // wifi名称列表
        wifiAdapter = new CommonAdapter<String>(activity, R.layout.item_wifi, wifiNames) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_name, s);
            }
        };
        wifiListView.setLayoutManager(new LinearLayoutManager(activity));
        wifiListView.addItemDecoration(new DrawableDividerDecoration(activity, 1, 0, getResources()
                .getColor(R.color.theme_line_bg)));

        wifiListView.setAdapter(wifiAdapter);
        wifiListView.addOnItemTouchListener(
                new GestureItemTouchListener(activity, wifiListView, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes wifiNames directly, matching the adapter's order;
                        // setSelection puts the cursor after the copied name.
                        selectedSsid = wifiNames.get(position);
                        wifiNameEdit.setText(selectedSsid);
                        wifiNameEdit.setSelection(selectedSsid.length());
                        wifiListView.setVisibility(View.GONE);
                    }
                }));

        nextButton.setOnClickListener(this);
        wifiNameEdit.setOnFocusChangeListener(this);
        cannotGetWifiText.setOnClickListener(this);
        // 下划线
        cannotGetWifiText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 抗锯齿
        cannotGetWifiText.getPaint().setAntiAlias(true);
        // devType is only read here and forwarded unchanged in the bundle built by next.
        devType = getArguments().getInt("devType");
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_one, null);
    }
}
