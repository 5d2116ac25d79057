/*
 * Lets the user pick a JD Play speaker found on the local network and add it to the current home
 * as a background-music device. The presenter pushes found speakers into onJdDeviceInfoChange,
 * which refills jdDeviceList for the adapter. Each row is checked against deviceList, the home's
 * existing devices loaded once in onCreate, to mark speakers that are already added. Tapping a new
 * speaker opens a confirmation dialog, and its confirm button inserts the device, broadcasts the
 * result and closes the screen.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.sdk.JdDeviceListContract;
import com.garrafen.support.jdplay.sdk.JdDeviceListPresenter;

import java.util.ArrayList;
import java.util.List;

public class JdPlayAddDeviceActivity extends BaseActivity implements JdDeviceListContract.View {

    private LinearLayout emptyView;
    private RecyclerView recyclerView;

    /**
     * Backing list of the adapter. onJdDeviceInfoChange clears and refills it in place rather than
     * replacing it, because the adapter was built around this instance.
     */
    private List<JdDeviceInfo> jdDeviceList = new ArrayList<>();

    /**
     * Devices already in the current home. It is filled once in onCreate and not reloaded, so a
     * device added elsewhere while this screen is open is not marked as added.
     */
    private List<DeviceInfo> deviceList = new ArrayList<>();
    private CommonAdapter<JdDeviceInfo> deviceAdapter;
    private JdDeviceListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bgm_speaker);
        initView();
        // Results come back only through onJdDeviceInfoChange on this view, until onDestroy
        // removes the presenter's listener.
        presenter = new JdDeviceListPresenter(context, JdPlayAddDeviceActivity.this);
        deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // The LAN reminder appears each time this screen is created, after the presenter has been
        // set up.
        showLanDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from the JD Play singleton so that it no longer reports results
        // to this finished activity.
        JdPlay.getInstance().removeDeviceListener(presenter);
    }

    @Override
    public void initView() {
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        deviceAdapter = new CommonAdapter<JdDeviceInfo>(context, R.layout.item_bgm_speaker, jdDeviceList) {
            @Override
            public void convert(ViewHolder holder, final JdDeviceInfo item, int position) {
                holder.setText(R.id.device_name, item.getName());
                // Any status above zero counts as online, and zero or below shows as offline.
                boolean isOnline = item.getOnlineStatus() > 0;
                if (isOnline) {
                    holder.setText(R.id.device_status, context.getString(R.string.text_online));
                } else {
                    holder.setText(R.id.device_status, context.getString(R.string.text_offline));
                }
                // Added speakers show the add mark and grey text. Other speakers hide the mark
                // with INVISIBLE, which keeps its space so the row does not shift, and use black
                // text.
                if (isDeviceAdded(item)) {
                    holder.getView(R.id.add_status).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.device_name)).setTextColor(context.getResources().getColor(R.color.gray_text));
                    ((TextView) holder.getView(R.id.device_status)).setTextColor(context.getResources().getColor(R.color.gray_text));
                } else {
                    holder.getView(R.id.add_status).setVisibility(View.INVISIBLE);
                    ((TextView) holder.getView(R.id.device_name)).setTextColor(context.getResources().getColor(R.color.black_text));
                    ((TextView) holder.getView(R.id.device_status)).setTextColor(context.getResources().getColor(R.color.black_text));
                }
            }
        };
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                Log.e("JdPlayAddDeviceActivity", "onItemClick: selectDeviceUUID = " + jdDeviceList.get(position).getUuid());
                // Tapping a speaker that is already added only shows a toast; the add dialog opens
                // only for new speakers.
                if (isDeviceAdded(jdDeviceList.get(position))) {
                    ToastUtils.show(context, R.string.tips_jdplay_duplicated);
                } else {
                    showAddDialog(position);
                }
            }
        }));
    }

    /**
     * Scans deviceList and compares each device's mCamUid with the speaker's uuid using
     * TextUtils.equals, which also treats two nulls as equal. It runs for every bound row and for
     * every tap.
     */
    private boolean isDeviceAdded(JdDeviceInfo info) {
        String selectDeviceUUID = info.getUuid();
        for (DeviceInfo device : deviceList) {
            if (TextUtils.equals(device.mCamUid, selectDeviceUUID)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onJdDeviceInfoChange(List<JdDeviceInfo> deviceInfoList) {
        // The list is copied before posting, so later changes the caller makes to its own list
        // cannot reach jdDeviceList. runOnUiThread keeps the list and view changes on the UI
        // thread, whichever thread calls this method.
        final List<JdDeviceInfo> newList = new ArrayList<>(deviceInfoList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jdDeviceList.clear();
                jdDeviceList.addAll(newList);
                deviceAdapter.notifyDataSetChanged();
                // An empty result, such as when no speaker has been found yet, hides the list and
                // shows the empty view.
                if (jdDeviceList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void showLanDialog() {
        // This dialog is only a reminder. Unlike showAddDialog, its listener is a plain
        // OnDialogBtnClickListenerImp with nothing overridden.
        DialogUtils.showTypedDialog(context, R.string.text_comfirm_jdplay_device_is_on_the_LAN, DialogType.Common,
                new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
    }

    private void showAddDialog(final int position) {
        DialogUtils.showTypedDialog(context, R.string.text_add_dev, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Builds a background-music device named after the speaker. It carries the
                // speaker's uuid, is placed in the current room with that room's order value, and
                // is then inserted into the current home.
                DeviceInfo deviceInfo = new DeviceInfo(0, jdDeviceList.get(position).getName(),
                        DeviceMainType.BGM, "", 0, 0, jdDeviceList.get(position).getUuid(), "", "",
                        GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder, false);
                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, deviceInfo);
                // The JdPlayDeviceAddOk broadcast carries the speaker's uuid under dev_uid so that
                // receivers can react to the new device. The screen then closes.
                Intent intent = new Intent();
                intent.putExtra("dev_uid", jdDeviceList.get(position).getUuid());
                intent.setAction("JdPlayDeviceAddOk");
                sendBroadcast(intent);
                JdPlayAddDeviceActivity.this.finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

}
