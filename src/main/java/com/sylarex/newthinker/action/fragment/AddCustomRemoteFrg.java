/*
 * Shows the device's remote keys in a three-column grid and saves the tapped key as an action.
 * initView reads the key list from the library and builds the adapter, and when the list is empty
 * it sends a request for the keys. loadKeys later re-reads the list into the same adapter. A tap
 * turns the key's id into an action value, gives it to the host activity and finishes the activity
 * with result code 12.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.adapter.CustomKeyAadapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.gl.KeyInfo;

import java.util.List;

@SuppressLint("ValidFragment")
public class AddCustomRemoteFrg extends BaseFragment {

    private RecyclerView recyclerView;
    private CustomKeyAadapter keyAdapter;
    private AddRemotekeyActionAty remoteKeyAction;
    /**
     * Both the adapter and the click handler use this list, so a tap indexes the same list the
     * grid shows.
     */
    private List<KeyInfo> keyList;

    /**
     * Needs initView to have created keyAdapter first.
     */
    public void loadKeys() {
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
        keyAdapter.setDatas(keyList);
        keyAdapter.notifyDataSetChanged();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        remoteKeyAction = (AddRemotekeyActionAty) activity;
        return inflater.inflate(R.layout.custom_remote_btn_layout,null);
    }

    @Override
    protected void initView(View parentView) {

        recyclerView = (RecyclerView) parentView.findViewById(R.id.btn_list);
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
        keyAdapter = new CustomKeyAadapter(activity, R.layout.remote_key_item, keyList, false);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, 30, true));
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(keyAdapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(activity, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The key id is narrowed to a byte, so only its low 8 bits reach getRCValueString;
                // for example, 200 becomes -56.
                String value = GlobalData.soLib.actionHandle.getRCValueString((byte) keyList.get(position).mKeyId);
                remoteKeyAction.saveAirIrAction(value, "");
                activity.setResult(12);
                activity.finish();
            }
        }));

        // An empty list triggers a fetch request, and the grid stays empty until loadKeys runs.
        if (keyList.size() == 0) {
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId,GlobalData.addActionDev.mDeviceId);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
