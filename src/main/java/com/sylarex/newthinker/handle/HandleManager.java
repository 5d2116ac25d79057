/*
 * Owns the one connection to the native smart-home SDK. It loads the native library, creates the
 * Api from saved server settings, and binds an observer object to each handle the Api exposes.
 * Activities call getInstance to reach the public handle fields and send requests, and replies
 * come back through the observers. The observers report results through the static sendBroadcast,
 * which maps a StateType to an action suffix and posts an in-process broadcast.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.ActionHandle;
import com.gl.AirConHandle;
import com.gl.Api;
import com.gl.CenterHandle;
import com.gl.ConditionHandle;
import com.gl.DebugHandle;
import com.gl.DeviceHandle;
import com.gl.GuideHandle;
import com.gl.HomeHandle;
import com.gl.MTHandle;
import com.gl.MacroHandle;
import com.gl.PlugHandle;
import com.gl.RcHandle;
import com.gl.RoomHandle;
import com.gl.SecurityHandle;
import com.gl.SingleHandle;
import com.gl.SlaveControl;
import com.gl.SlaveDoorLock;
import com.gl.SlaveHandle;
import com.gl.SmartPiHandle;
import com.gl.StateType;
import com.gl.ThinkerHandle;
import com.gl.UserHandle;

public class HandleManager {

	static {
		// Runs once when the class is initialised, so the native code is loaded before createApi
		// or any handle method can run.
		System.loadLibrary("mx3_android");
	}
	/**
	 * Declared volatile so the unlocked first check in getInstance sees a fully built instance
	 * published by another thread.
	 */
	private static volatile HandleManager sInstance;

	public PlugHandle plugHandle;
	public UserHandle userHandle;
	public RoomHandle roomHandle;
	public DeviceHandle deviceHandle;
	public ThinkerHandle thinkerHandle;
	public MacroHandle macroHandle;
	public SecurityHandle securityHandle;
	public SingleHandle singleHandle;
	public MTHandle mtHandle;
	public SlaveHandle slaveHandle;
	public HomeHandle homeHandle;
	public Api api;
	public RcHandle rcHandle;
	public CenterHandle centerHandle;
	public ConditionHandle conditionHandle;
	public ActionHandle actionHandle;
	public GuideHandle guideHandle;
	public AirConHandle airConHandle;
	public SmartPiHandle smartPiHandle;
	public SlaveControl slaveControl;
	public SlaveDoorLock slaveDoorLock;
	private DebugHandle debugHandle;


	/**
	 * Read from SharedPreferences in initHandles. These fields keep the values the manager was
	 * built with.
	 */
	public String serverIp;
	public short serverPortUdp;
	public short serverPortTcp;


	private HandleManager(Context context) {
		initHandles(context);
	}

	/**
	 * Lazily creates the shared instance under a class lock. The Context matters only on the first
	 * call, and only its application context is kept.
	 */
	public static HandleManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (HandleManager.class) {
				if (sInstance == null) {
					sInstance = new HandleManager(context.getApplicationContext());
				}
			}
		}
		return sInstance;
	}

	public void initHandles(Context context) {
		// One event loop and three launchers, named for normal, media and MQTT work, are passed to
		// createApi in that order.
		AndroidEventLoop eventLoop = new AndroidEventLoop();
		AndroidThreadLauncher normalLauncher = new AndroidThreadLauncher();
		AndroidThreadLauncher mediaLauncher = new AndroidThreadLauncher();
		AndroidThreadLauncher mqttLauncher = new AndroidThreadLauncher();

		serverIp = SharePrefUtil.getString(context, "ServerIP", "203.0.113.1");
		// The stored int is cast to short, so a saved port above 32767 wraps to a negative value,
		// for example 40000 becomes -25536.
		serverPortUdp = (short) SharePrefUtil.getInt(context, "ServerPortUDP", 8608);
		serverPortTcp = (short) SharePrefUtil.getInt(context, "ServerPortTCP", 8618);
		Log.e("SoLibraryInit", "serverIP:" + serverIp + "  serverPortUDP:" + serverPortUdp
				+ " serverPortTCP:" + serverPortTcp+" companyType:"+GlobalData.companyType);

		// The Api must exist before any handle is fetched. Each following pair gets a handle from
		// it and calls init with its observer, so the observer is attached before the field is
		// used.
		api = Api.createApi(context.getFilesDir().getAbsolutePath(), eventLoop, normalLauncher,
				mediaLauncher, mqttLauncher, serverIp, serverPortUdp, (short) 9200,true, GlobalData.companyType);
		plugHandle = api.observerPlugHandle();
		plugHandle.init(new PlugEventObserver(context));

		userHandle = api.observerUserHandle();
		userHandle.init(new UserResponseHandler(context));

		deviceHandle = api.observerDeviceHandle();
		deviceHandle.init(new DeviceHandleBroadcaster(context));

		roomHandle = api.observerRoomHandle();
		roomHandle.init(new DeviceTypeNameObserver(context));

		thinkerHandle = api.observerThinkerHandle();
		thinkerHandle.init(new ThinkerHandleObserverImp(context));

		macroHandle = api.observerMacroHandle();
		macroHandle.init(new MacroHandleBroadcaster(context));

		securityHandle = api.observerSecurityHandle();
		securityHandle.init(new SecurityEventObserver(context));

		singleHandle = api.observerSingleHandle();
		singleHandle.init(new SingleTimerObserver(context));

        debugHandle = api.observerDebugHandle();
        debugHandle.init(new DebugLogHandleImp());

		mtHandle = api.observerMTHandle();
		mtHandle.init(new MtServerObserver(context));

		slaveHandle = api.observerSlaveHandle();
		slaveHandle.init(new SlaveHandleObserverImp(context));

		homeHandle = api.observerHomeHandle();
		homeHandle.init(new HomeHandleBroadcaster(context));

		rcHandle = api.observerRCHandle();
		rcHandle.init(new RcChannelObserver(context));

		centerHandle = api.observerCenterHandle();
		centerHandle.init(new CenterHandleBroadcaster(context));

		conditionHandle = api.observerConditionHandle();
        conditionHandle.init(new ConditionHandleImp());

        actionHandle = api.observerActionHandle();
        actionHandle.init(new ActionHandleImp());

		guideHandle = api.observerGuideHandle();
		guideHandle.init(new GuideHandleBroadcaster(context));

        airConHandle = api.observerAirConHandle();
        airConHandle.init(new AirConHandleImp());

		smartPiHandle = api.observerSmartPiHandle();
		smartPiHandle.init(new SmartPiHandleObserverImp(context));

		slaveControl = api.observerSlaveControl();
		slaveControl.init(new SlaveControlHandleImp());

		slaveDoorLock = api.observerSlaveDoorLock();
		// Door-lock replies go to DoorLockObserverImp, which caches results in GlobalData and
		// reports them through sendBroadcast.
		slaveDoorLock.init(new DoorLockObserverImp(context));

            api.setDebugLogOutput(true);
	}
    /**
     * Builds the action as name plus a suffix chosen by type. OK adds "Ok", both repeat states add
     * "Repeat", FULL_ERROR adds "Full", and any state not listed falls through to "Fail". For
     * example, name "thinkerScan" with OK gives "thinkerScanOk".
     */
    public static void sendBroadcast(Context context, StateType type, String name, Intent intent, Bundle bundle) {
        String tempName;
        switch (type) {
            case OK:
                tempName = name + "Ok";
                break;
            case PASSWORD_REPEAT:
            case REPEAT_ERROR:
                tempName = name + "Repeat";
                break;
            case PASSWORD_NO_SET:
                tempName = name + "NoSet";
                break;
            case PASSWORD_ERROR:
                tempName = name + "Error";
                break;
            case FULL_ERROR:
                tempName = name + "Full";
                break;
            case LOCATION_ERROR:
                tempName = name + "LocationError";
                break;
            default:
                tempName = name + "Fail";
                break;
        }
        Log.e("StateType", "sendBroadcast:  " + tempName);
        // A null intent gets a new one, and a supplied intent has its action replaced, so callers
        // only need to set extras.
        if (intent == null) {
            intent = new Intent(tempName);
        } else {
            intent.setAction(tempName);
        }
        if (bundle != null) {
            // Bundle extras are merged after the intent's own, so a key present in both takes the
            // bundle's value.
            intent.putExtras(bundle);
        }
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
