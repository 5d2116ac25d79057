/*
 * Shows the keys stored for the device being edited in a three-column grid and turns a tapped key
 * into a quick key. initView fetches the key list from rcHandle, hands it to CustomKeyAadapter and
 * attaches a GestureItemTouchListener. The item callback inserts a DeviceQuickInfo with the tapped
 * key's mKeyId for slot keyIndex, then finishes the activity.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CustomKeyAadapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;

import java.util.List;

@SuppressLint("ValidFragment")
public class AddCustomQuickFrg extends BaseFragment {

    private RecyclerView btnList;
    private List<KeyInfo> keyList;
    private CustomKeyAadapter adapter;
    /**
     * Slot number for the new quick key; 0 when the no-argument constructor is used.
     */
    private int keyIndex;

    public AddCustomQuickFrg(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public AddCustomQuickFrg() {
    }

    @Override
    public View createView(LayoutInflater mInflater) {
        return mInflater.inflate(R.layout.custom_remote_btn_layout, null);
    }

    @Override
    protected void initView(View view) {
        btnList = (RecyclerView) view.findViewById(R.id.btn_list);
        keyList = GlobalData.soLib.rcHandle
                .getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        adapter = new CustomKeyAadapter(activity, R.layout.remote_key_item, keyList, false);
        // The decoration is given 3, the same span count as the GridLayoutManager below.
        btnList.addItemDecoration(new GridSpacingDecoration(3, 30, true));
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        btnList.setLayoutManager(layoutManager);
        btnList.setAdapter(adapter);
        // Taps are detected by this touch listener rather than per-item click listeners. position
        // indexes keyList, the same list the adapter displays, so the tapped cell and the key
        // match.
        btnList.addOnItemTouchListener(new GestureItemTouchListener(activity, btnList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                final DeviceQuickInfo deviceQuickInfo = new DeviceQuickInfo(0, (byte) (keyIndex),
                        (byte) keyList.get(position).mKeyId);
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, deviceQuickInfo);
                activity.finish();
            }
        }));
    }

    @Override
    public void initData() {

    }

    /**
     * Left empty; taps on grid items reach the item touch listener instead.
     */
    @Override
    public void onClick(View v) {

    }
}
