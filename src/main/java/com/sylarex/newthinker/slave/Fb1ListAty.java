/*
 * Lists devices similar to the edited host, each with an icon chosen from its slave type. Tapping
 * a device opens a two-entry menu that starts either a state-control panel or a negation-state
 * panel for it. The chosen device is copied into a ConditionDevInfo and passed on together with
 * the road number this screen received. When a panel later broadcasts thinkerMacroPanelSetOk, this
 * list closes as well.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 此次适用与反馈模块
 */

public class Fb1ListAty extends BaseActivity {
    private RecyclerView listView;

    private List<DeviceInfo> deviceList;

    /**
     * Read from the launching intent, defaulting to 1 when absent, and passed unchanged to
     * whichever panel opens.
     */
    private int road;
    private ArrayList<String> actionNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_fb1_list);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        listView = (RecyclerView) findViewById(R.id.listview);
        // 获得道路
        road = getIntent().getIntExtra("road", 1);

        // deviceList is both the adapter data and the lookup used in the click handler, so a
        // tapped row's position maps straight to its device.
        deviceList = DeviceUtils.getSimilarDevices(GlobalData.editHost, 1);

        CommonAdapter adapter = new CommonAdapter<DeviceInfo>(context, R.layout.home_member_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo item, int pos) {
                // Set first as the fallback icon: slave types not matched in the switch below keep
                // it.
                holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_shengguangbaojingqi_normal);
                holder.setText(R.id.mamber_name, item.mName);
                switch (GlobalData.soLib.roomHandle.getSlaveType(item.mSubType)) {
                    case FEEDBACK_OUTLET:
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_fb2_a_normal);
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                    case CARD_MODULE:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_fb2_ab_normal);
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_fb2_abc_normal);
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_io_1234_normal);
                        break;
                    default:

                        break;
                }

            }
        };

        listView.setLayoutManager(new LinearLayoutManager(context));
        TopSpacingDecoration topDecoration = new TopSpacingDecoration(2);
        listView.addItemDecoration(topDecoration);
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new GestureItemTouchListener(context, listView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // Built on the first tap and reused afterwards; index 0 is state control and index
                // 1 is negation.
                if (actionNames == null) {
                    actionNames = new ArrayList<>();
                    actionNames.add(getResources().getString(R.string.text_state_ontrol));
                    actionNames.add(getResources().getString(R.string.text_negation_state));
                }
                DialogUtils.showItemListDialog(context, actionNames, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int mPosition) {
                        // Any index other than 0 opens the negation panel, so the dialog entries
                        // must stay in the same order as actionNames.
                        if (mPosition == 0) {
                            // 状态控制
                            openPanel(PanelFb1ActionAty.class, deviceList.get(position));
                        } else {
                            // 取反状态
                            openPanel(PanelFb1NegationStateAty.class, deviceList.get(position));
                        }
                    }
                });
            }
        }));
    }

    /**
     * Copies only the sub id, device id and sub type from the device, always tags it as a SWITCH
     * condition, and adds road. The panel receives the result under the fb1Info key.
     */
    private void openPanel(Class panelClass, DeviceInfo device) {
        // 进device action 界面
        ConditionDevInfo conditinDevice = new ConditionDevInfo();
        conditinDevice.mSubId = device.mSubId;
        conditinDevice.devId = device.mDeviceId;
        conditinDevice.subType = device.mSubType;
        conditinDevice.type = ConditionDevType.SWITCH;
        Intent intent = new Intent(context, panelClass);
        intent.putExtra("fb1Info", conditinDevice);
        intent.putExtra("road", road);
        startActivity(intent);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // This list closes as soon as any panel reports a successful macro panel set.
            case "thinkerMacroPanelSetOk":
                finish();
                break;
        }
    }

}
