/*
 * Forwards each newly discovered device as a "deviceDiscoverNewResp" local broadcast whose extras
 * copy the DiscoverDeviceInfo fields.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.DiscoverDeviceInfo;
import com.gl.GuideHandleObserver;

public class GuideHandleBroadcaster extends GuideHandleObserver {

    private Context context;

    public GuideHandleBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void deviceDiscoverNewResp(DiscoverDeviceInfo mInfo) {
        Intent intent = new Intent("deviceDiscoverNewResp");
        Bundle bundle = new Bundle();
        // Enums are sent as ordinals and the token keeps its short type, so receivers must use
        // getShort and map the ordinals back with the same enum order.
        bundle.putInt("mMainType", mInfo.mMainType.ordinal());
        bundle.putShort("mToken", mInfo.mToken);
        bundle.putString("mIp", mInfo.mIp);
        bundle.putString("mMd5", mInfo.mMD5);
        bundle.putInt("mType", mInfo.mType);
        bundle.putInt("discoverType", mInfo.mDiscoverEnum.ordinal());
        bundle.putString("mName", mInfo.mName);
        bundle.putString("mBtMac", mInfo.getBtMac());
        intent.putExtras(bundle);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
