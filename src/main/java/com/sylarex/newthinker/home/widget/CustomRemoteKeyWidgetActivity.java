/*
 * Shows the quick keys held in GlobalData.homeQuickKeyInfos as a one-row grid, with the selected
 * device's icon and name above it, and sends a remote-control request for each tapped key.
 * initView builds the adapter over the shared list, sizes the grid to that list and attaches a tap
 * listener that reads the list again by position. No broadcast is registered, so the grid keeps
 * the list as it was when the screen opened.
 */
package com.sylarex.newthinker.home.widget;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.QuickUtil;

public class CustomRemoteKeyWidgetActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Button detailBtn;
    private ImageView itemIcon;
    private TextView itemName;
    private GridLayoutManager layoutManager;
    private CommonAdapter<HomeQuickKeyInfo> adapter;

    private void showDeviceInfo() {
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
   }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        detailBtn = (Button) findViewById(R.id.btn_detail);
        itemIcon = (ImageView) findViewById(R.id.item_icon);
        itemName = (TextView) findViewById(R.id.item_name);

        detailBtn.setOnClickListener(this);

        // The adapter is built over the shared list object, and each key's icon comes from
        // QuickUtil.
        adapter = new CommonAdapter<HomeQuickKeyInfo>(this, R.layout.home_quick_list_item, GlobalData.homeQuickKeyInfos) {
            @Override
            public void convert(ViewHolder holder, HomeQuickKeyInfo info, int position) {
                holder.setText(R.id.item_name, info.mName);
                holder.setBackgroundRes(R.id.item_icon, QuickUtil.getQuickKeyIcon(info));
            }
        };
        // span count must be at least 1
        layoutManager = new GridLayoutManager(this,
                GlobalData.homeQuickKeyInfos.size() == 0 ? 1 : GlobalData.homeQuickKeyInfos.size());
        // With the span equal to the key count, all keys share one row: 4 keys give 4 columns, and
        // an empty list falls back to 1 column.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(this, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                Log.e("keyType", "onItemClick: " + GlobalData.homeQuickKeyInfos.get(position).keyType.name());
                // The tapped position indexes the same list the adapter shows, and keyId is
                // narrowed to a byte, so a keyId of 200 would be sent as -56.
                GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId,GlobalData.editHost.mDeviceId, (byte) GlobalData.homeQuickKeyInfos.get(position).keyId);
            }
        }));

        showDeviceInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_detail:
                // Opens the full device page, then leaves this screen with the transition set in
                // finish().
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with FbSwitchWidgetActivity, which provides the recyclerview, header
        // and detail button ids used here.
        setContentView(R.layout.activity_widget_fbswitch);
        initView();
    }
}
