/*
 * Narrows the current home's full device list to the SYLAREX plugs whose sub type is PLUG or
 * PLUG_POWER and shows their names in a RecyclerView. A tap stores the chosen DeviceInfo in
 * GlobalData.bindingSocket before finishing, so the screen that started this one reads the choice
 * from there after RESULT_OK. The list is filled once, in initView.
 */
package com.sylarex.newthinker.socket;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Wi-Fi sockets of the current home; the one tapped becomes GlobalData.bindingSocket
 * and the screen closes with RESULT_OK.
 */
public class SocketChooseActivity extends BaseActivity {

    /**
     * The matching devices, kept in the library's order; index i is adapter position i.
     */
    private final List<DeviceInfo> sockets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_choose);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        final RecyclerView list = findViewById(R.id.dev_list);
        toolbar.setMainTitle(R.string.text_choose_socket);

        List<DeviceInfo> devices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // A null list from the library leaves the screen empty.
        if (devices != null) {
            for (DeviceInfo device : devices) {
                if (device.mMainType == DeviceMainType.SYLAREX
                        && (device.mSubType == GlDevType.PLUG.ordinal() || device.mSubType == GlDevType.PLUG_POWER.ordinal())) {
                    sockets.add(device);
                }
            }
        }
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new CommonAdapter<DeviceInfo>(context, R.layout.home_edit_list_item, sockets) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo device, int position) {
                holder.setText(R.id.item_name, device.mName);
                // The shared row layout has a selection mark, which this list does not use.
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        });
        list.addOnItemTouchListener(new GestureItemTouchListener(context, list, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The gesture listener can report a position that is not a row, such as a touch
                // between rows; such taps are ignored.
                if (position < 0 || position >= sockets.size()) {
                    return;
                }
                GlobalData.bindingSocket = sockets.get(position);
                setResult(RESULT_OK);
                finish();
            }
        }));
    }
}
