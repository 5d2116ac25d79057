/*
 * Lists the light multi-control entries of the host being edited and opens the add or edit screen
 * for them. initView sets up a CommonAdapter over infoList, wrapped in a HeaderAndFooterWrapper
 * that adds an "add" footer, and then asks centerHandle for the entries. A "LightMultCtrlGetOk"
 * broadcast copies GlobalData.lightMutiCtrlInfoList into infoList and refreshes the list. A
 * "LightMultCtrlSetOk" broadcast sends the request again. The entry to edit goes to the next
 * screen through GlobalData.editLightMultCtrlInfo, and the intent carries only the IS_EDIT flag.
 */
package com.sylarex.newthinker.muticontrol;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.gl.LightMultCtrlInfo;

import java.util.ArrayList;
import java.util.List;

public class MutiControlSetActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CommonAdapter<LightMultCtrlInfo> adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Backing list of the inner adapter; it is refilled in place with clear and addAll, so the
     * adapter keeps the same list reference.
     */
    private List<LightMultCtrlInfo> infoList = new ArrayList<>();

    @Override
    public void finish() {
        // Empties the shared list when this screen closes, so it holds only what a later get
        // response fills in.
        GlobalData.lightMutiCtrlInfoList.clear();
        super.finish();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Each row shows only the entry's mName.
        adapter = new CommonAdapter<LightMultCtrlInfo>(context, R.layout.item_muti_control_layout, infoList) {
            @Override
            public void convert(ViewHolder holder, LightMultCtrlInfo info, int position) {
                holder.setText(R.id.name, info.mName);
            }
        };
        // The wrapper puts the entries at positions 0 to size-1 and the footer after them, at
        // position size.
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The wrapper, not the inner adapter, is attached, which is why refreshes are sent through
        // headerAndFooterWrapper.
        recyclerView.setAdapter(headerAndFooterWrapper);
        View view = LayoutInflater.from(context).inflate(R.layout.footer_add_muti_control_layout, recyclerView, false);
        headerAndFooterWrapper.addFootView(view);
        // i is the wrapper position, and with no header it equals the infoList index; with 3
        // entries, positions 0 to 2 are entries and 3 is the footer.
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int i) {
                // the footer ("add") item sits right after the last entry
                if (i == infoList.size()) {
                    startActivity(new Intent(MutiControlSetActivity.this, AddMutiControlActivity.class));
                } else {
                    // Editing an existing entry: the selected item is handed over through the
                    // global field set below, not as an intent extra.
                    Intent intent = new Intent(context, AddMutiControlActivity.class);
                    intent.putExtra("IS_EDIT", true);
                    GlobalData.editLightMultCtrlInfo = infoList.get(i);
                    startActivity(intent);
                }
            }
        }));
        // The reply comes back as the "LightMultCtrlGetOk" broadcast handled in onMyReceive.
        GlobalData.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muti_control_set_layout);
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LightMultCtrlGetOk");
        intentFilter.addAction("LightMultCtrlSetOk");
        setBroadcastRegister(intentFilter);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("MutiControlSetActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "LightMultCtrlGetOk":
                // Copies the shared global list rather than holding it, so the global list can be
                // cleared in finish without emptying this list.
                infoList.clear();
                infoList.addAll(GlobalData.lightMutiCtrlInfoList);
                headerAndFooterWrapper.notifyDataSetChanged();
                break;
            case "LightMultCtrlSetOk":
                // After a successful save, fetches the list again so that it shows the change.
                GlobalData.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            default:
                break;
        }
    }
}
