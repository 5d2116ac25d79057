/*
 * Shows an on button and an off button for a light remote and stores the chosen one as a quick key
 * for the device in GlobalData.editHost. A click builds a DeviceQuickInfo with the CTL_LIGHT_ON or
 * CTL_LIGHT_OFF ordinal at slot order, inserts it for the current home through
 * rcHandle.roomDeviceQuickSet, and finishes the activity.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.BaseView;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddRcLightRemoteKeyFrg extends BaseFragment {
    private ImageView openBtn, closeBtn;
    private int order;

    private List<BaseView> keyViews = new ArrayList<BaseView>();

    public AddRcLightRemoteKeyFrg() {
        super();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.rc_add_light_remotekey_layout, null);
    }


    @Override
    protected void initView(View view) {
        openBtn = (ImageView) view.findViewById(R.id.open_btn);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        // Both requests go to the native handles for the current home and the edited device as
        // soon as the view is built; nothing here reads their results.
        GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        String[] keyNames = getResources().getStringArray(R.array.text_custom_key_name);

        openBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.close_btn: {
                // Slot and key type ordinal are narrowed to byte, INSERT adds the entry, and the
                // activity then closes, so each visit stores one key.
                DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) order,
                        (byte) KeyType.CTL_LIGHT_OFF.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info);
                activity.finish();
                break;
            }
            case R.id.open_btn: {
                DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) order,
                        (byte) KeyType.CTL_LIGHT_ON.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info);
                activity.finish();
                break;
            }
            default:
                break;
        }
    }

}
