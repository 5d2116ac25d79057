/*
 * Bridges a native JdPlay library to Android apps: a lazily created singleton wraps static native
 * calls for publishing, multiroom streaming and device selection, and relays native callbacks to
 * registered Java listeners. init must run before start, because it stores the Context and
 * initialises the native side. start then installs the callback bridge and registers a
 * connectivity receiver. Media messages update a cached MediaStates before listeners hear of them,
 * and device-state callbacks are parsed into JdDeviceInfo objects that go to JdDeviceManager and
 * then to device listeners. onNetChange tracks the Wi-Fi SSID to decide when to reset the native
 * network layer.
 */
package com.garrafen.support.jdplay.api;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.data.HardwareInfo;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.api.data.MediaMetadata;
import com.garrafen.support.jdplay.api.data.MediaStates;
import com.garrafen.support.jdplay.api.data.SoftwareInfo;
import com.garrafen.support.jdplay.internal.JdPlayUtils;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.internal.NetChangeBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class JdPlay {
	
	private static final String TAG = "JdPlay.java";
	
    static {
        // Runs once when the class is initialised, so every native method below is bound before
        // first use; if the library cannot be loaded, the JVM throws UnsatisfiedLinkError at that
        // point.
        System.loadLibrary("jdplay2");
    }
    
    /**
     * Static, and replaced by a new receiver on each start() call; nothing in this class
     * unregisters it.
     */
    private static NetChangeBroadcastReceiver mNetChangeBroadcastReceiver;
    /**
     * Set only by init(); start(), onNetChange() and the JdDeviceManager calls all dereference it,
     * so init must come first.
     */
    private Context mContext;
    /**
     * Cached playback state read through getMediaStates(); updateMediaState either edits it in
     * place or swaps in a whole new object.
     */
    private MediaStates mMediaStates = new MediaStates();
    
    /**
     * True when appSec contains " (Phone;" after its first character; it gates all media-state
     * caching.
     */
    private boolean mIsPhone;
    /**
     * Device listeners; the list doubles as its own lock for registration and dispatch.
     */
    private List<IJdPlayDeviceListener> mDeviceListener = new ArrayList<IJdPlayDeviceListener>();
    /**
     * Message listeners, locked on the list itself in the same way as mDeviceListener.
     */
    private List<IJdPlayMessageListener> mMessageListener = new ArrayList<IJdPlayMessageListener>();
	/**
	 * Latest parsed device list; it stays null until the first device-state callback and is
	 * replaced wholesale on each later one.
	 */
	private List<JdDeviceInfo> jdDeviceInfos;
	private static JdPlay mJdPlay;
	
    /**
     * Values for the target argument of the publish methods.
     */
    public static final String TARGET_DEFAULT = "default";
    public static final String TARGET_REMOTE  = "remote";

    
    /**
     * Message identifiers for cloud commands and forced logout.
     */
    public static final int MESSAGE_CLOUD_CMD = 1;
    public static final int MESSAGE_FORCE_OFFLINE = 10;
    
    /**
     * Payload types; they match the type argument of onMessageArrived, where only
     * PAYLOAD_TYPE_MEDIA triggers media-state caching.
     */
    public static final int PAYLOAD_TYPE_DEVICE = 1;
    public static final int PAYLOAD_TYPE_MEDIA = 2;
    public static final int PAYLOAD_TYPE_MULTIROOM = 3;//多房间
    public static final int PAYLOAD_TYPE_MESSAGE = 4;
    
    /**
     * Distinct single bits (1, 4, 8), so a flag value can be tested for each of them with a
     * bitwise AND.
     */
    public static final int PAYLOAD_FLAG_NOT_COMPRESS = 0x01;
    public static final int PAYLOAD_FLAG_REMOTE = 0x04;
    public static final int PAYLOAD_FLAG_EVENT = 0x08;
    
    /**
     * Topic path segments used when forming publish topics.
     */
    public static final String TOPIC_TYPE_DC = "/DC/";
    public static final String TOPIC_TYPE_DS = "/DS/";
    public static final String TOPIC_TYPE_BR = "/BR/";

    public static final String RESULT_NOT_MODIFY = "304";
    
    /**
     * set device name
     */
    public static final String KEY_DEVICE_NAME = "DeviceName";
    
    /**
     * Device action codes, unique among themselves but not listed in numeric order; several equal
     * media codes (both sets start at 1), so the payload type tells them apart.
     */
    public static final int DEVICE_IP = 1;
    public static final int DEVICE_ONLINE = 2;
    public static final int DEVICE_GET_DEVICE_INFO = 3;
    public static final int DEVICE_INFO = 4;
    public static final int DEVICE_GET_DEVICE_MODE = 5;
    public static final int DEVICE_SET_DEVICE_MODE = 6;
    public static final int DEVICE_SET_DEVICE_NAME = 7;
    public static final int DEVICE_VOICE_SEARCH = 8;
    public static final int DEVICE_GET_BINDERS = 9;
    public static final int DEVICE_GET_STORAGE_SONGS = 10;
    public static final int DEVICE_GET_BINDKEY_SONGLIST_NAME = 11;
    public static final int DEVICE_GET_COLLECTED_RESOURCE = 12;
    public static final int DEVICE_GET_ACCOUNT_INFO = 13;
    public static final int DEVICE_SET_ACCOUNT_INFO = 14;
    public static final int DEVICE_DEL_STORAGE_SONGS = 15;
    public static final int DEVICE_EVENT_NAME_CHANGE = 16;
    public static final int DEVICE_SMART_LOGIN = 17;
    public static final int DEVICE_SMART_LOGOUT = 18;
    public static final int DEVICE_SMART_LOGINFO = 19;
    public static final int DEVICE_SET_ALARM = 50;
    public static final int DEVICE_UPDATE_ALARM = 51;
    public static final int DEVICE_QUERY_ALARM = 52;
    public static final int DEVICE_DELETE_ALARM = 53;
    public static final int DEVICET_DOWNLOAD_PACKAGE = 56;
    public static final int DEVICE_START_UPDATE = 57;
    public static final int DEVICE_SETUPDATE_MODE = 58;    //设置是否为自动升级模式
    public static final int DEVICE_UPDATE_INFO = 59;       //获取升级信息
    public static final int DEVICE_GET_BT_NAME = 60;       //获取蓝牙名字
    public static final int DEVICE_SET_BT_NAME = 61;
    public static final int DEVICE_GET_BT_PWD = 62;        //获取蓝牙密码
    public static final int DEVICE_SET_BT_PWD = 63;
    public static final int DEVICE_CHECK_UPDATE = 55;
    public static final int DEVICE_GET_QQ_BINDERS = 40;
    public static final int DEVICE_QQ_UNBINDERS = 41;
    public static final int DEVICE_GET_SHUTDOWN_STATUS = 71;
    public static final int DEVICE_SET_SHUTDOWN_TIME = 72;
    public static final int DEVICE_GET_SHUTDOWN_TIME = 73;
    public static final int DEVICE_CANCEL_SHUTDOWN = 74;
    public static final int DEVICE_SET_LED_MODE = 80;
    public static final int DEVICE_GET_LED_MODE = 81;
    public static final int DEVICE_SET_LED_BRIGHT = 82;
    public static final int DEVICE_GET_LED_BRIGHT = 83;
    public static final int DEVICE_REGISTER_SMART_ACCOUNT = 90;
    public static final int DEVICE_SHARE_RESULT = 91;
    public static final int DEVICE_CHNAGE_MODE = 92;
    public static final int DEVICE_QUIT_SHARE = 93;
    public static final int DEVICE_SOFTWARE_INFO = 94;
    public static final int DEVICE_SET_DEVICE_STATUS = 70;
    
    /**
     * Smart-home action codes, 101 to 118, sent to the device.
     */
    public static final int DEVICE_JSMART_CTRL_SCENE = 101; //control scene
    public static final int DEVICE_JSMART_CTRL_DEVICE = 102;//control device
    public static final int DEVICE_JSMART_GET_SCENES = 103;//get scenes list
    public static final int DEVICE_JSMART_GET_DEVICES = 104;//get devices list
	public static final int DEVICE_JSMART_GET_DEVICE_STATE = 105;//get device state
    public static final int DEVICE_JSMART_SET_SCENE_MUSIC = 106;
    
	public static final int DEVICE_JSMART_GET_SCENES_DETAIL = 107;//获取场景和设备详细信息
	public static final int DEVICE_JSMART_GET_SENSOR_RECORD = 108;//获取传感器历史记录
	public static final int DEVICE_JSMART_GET_RAW_DEVICES = 109;				//获取在线的设备列表，没有做任何的处理
	public static final int DEVICE_JSMART_GET_ALL_EDITOR_DEVICES = 110;			//获取用户所拥有的可编辑的设备
	public static final int DEVICE_JSMART_SET_ALL_EDITOR_DEVICES = 111;			//设置某个设备可编辑
	public static final int DEVICE_JSMART_GET_SMART_INFO = 112;					//获取规则相关配置
	public static final int DEVICE_JSMART_GET_RAW_SCENES = 113;					//获取原始场景信息
	public static final int DEVICE_JSMART_SET_EDITOR_SCENE = 114;				//设置场景
	public static final int DEVICE_JSMART_GET_EDITOR_485 = 115;					//获取485设备如温湿度传感器，人体传感器等信息
	public static final int DEVICE_JSMART_SET_EDITOR_485 = 116;					//设置485设备信息如温湿度传感器，人体传感器等信息
	public static final int DEVICE_JSMART_SWITCH_HOST = 117;						    //设置多户
	public static final int DEVICE_JSMART_SELECT_FAMILY = 118;                    //选择多户
	
	//主动上报事件
	public static final int DEVICE_JSMART_ON_SCENES_INFO_CHANGE = 120;
	/**
	 * Event codes 120 to 122 are reported by the device on its own rather than requested.
	 */
	public static final int DEVICE_JSMART_ON_DEVICES_INFO_CHANGE = 121;
	public static final int DEVICE_JSMART_ON_DEVICE_STATE_CHANGE = 122;


	/**
	 * Multiroom command codes.
	 */
	public static final int MULTIROOM_PLAY      = 0;
	public static final int MULTIROOM_PAUSE     = 1;
	public static final int MULTIROOM_SETVOLUME = 2;
	public static final int MULTIROOM_SETCHANNEL= 3;

	/**
	 * Multiroom channel names: S, L and R.
	 */
	public static final String MULTIROOM_CHANNEL_S = "S";
	public static final String MULTIROOM_CHANNEL_L = "L";
	public static final String MULTIROOM_CHANNEL_R = "R";
	
	/**
	 * Media action codes; updateMediaState handles POSITION, DURATION, REPORT_STATES, VOLUME,
	 * METADATA, PLAYMODE and PLAYSTATE and ignores the rest.
	 */
	public static final int MEDIA_DATASOURCE     = 1;
	public static final int MEDIA_PLAY           = 2;
	public static final int MEDIA_PAUSE          = 3;
	public static final int MEDIA_NEXT           = 4;
	public static final int MEDIA_PREV           = 5;
	public static final int MEDIA_SEEK           = 6;
	public static final int MEDIA_POSITION       = 7;
	public static final int MEDIA_DURATION       = 8;
	public static final int MEDIA_REPORT_STATES  = 9;
	public static final int MEDIA_REPORT_PLAY_ERRO  = 10;
	public static final int MEDIA_DATASOURCE_INDEX= 11;
	public static final int MEDIA_GET_VOLUME     = 20;
	public static final int MEDIA_VOLUME         = 21;
	public static final int MEDIA_PLAYMODE       = 23;
	public static final int MEDIA_PLAYLIST       = 24;
	public static final int MEDIA_GET_MUSIC_RESOURCE  = 25;
	public static final int MEDIA_EDITE_PLAYLIST = 26;

	public static final int MEDIA_ACTION_ARRAY   = 30;
	public static final int MEDIA_METADATA       = 31;
	public static final int MEDIA_PLAYSTATE      = 32;
	public static final int MEDIA_SEARCH_MUSIC   = 33;
	public static final int MEDIA_GET_SCENE_MUSIC_CHANNEL = 34;
    
	public static final int MEDIA_DEL_CURRENT_DOUBAN_SONG = 47;
	public static final int MEDIA_COLLECT_DOUBAN_SONG = 48;              //收藏豆瓣歌曲
	public static final int MEDIA_UNCOLLECT_DOUBAN_SONG = 49;        //取消收藏豆瓣歌曲
	public static final int MEDIA_COLLECT_SYNC = 50;        //同步收藏歌曲
    /**
     * Player event codes 40 to 46; they sit between the song-collection codes 47 to 50 and share
     * no value with them.
     */
    public static final int MEDIA_ON_SEEK_COMPLETE = 40;
    public static final int MEDIA_ON_SETDATASOURCE = 41;                 // 设置音乐开始播放
    public static final int MEDIA_ON_PREPARED = 42;
    public static final int MEDIA_ON_COMPLETE = 43;      //播放完成
    public static final int MEDIA_ON_ERROR = 44;         //播放错误
    public static final int MEDIA_ON_BUFFERING_UPDATE = 45;         //正在缓存
    public static final int MEDIA_ON_DATASOURCE_MISMATCH = 46;   //上一首或者下一首的id与客户端返回的不匹配
	
    
	/**
	 * Argument type codes.
	 */
	public static final int ARG_TYPE_NONE   = 0;
	public static final int ARG_TYPE_CHAR   = 1;
	public static final int ARG_TYPE_SHORT  = 2;
	public static final int ARG_TYPE_INT    = 3;
	public static final int ARG_TYPE_STRING = 4;

	/**
	 * Lazily creates the single instance on first call and returns that same object afterwards;
	 * the check is not synchronized.
	 */
	public static JdPlay getInstance() {
		if (null == mJdPlay) {
			mJdPlay = new JdPlay();
		}
		return mJdPlay;
	}
    
    /**
     * Forwards straight to native code, so it can be called before init.
     */
    public static void setDebugLevel(int level) {
        nativeSetDebugLevel(level);
    }
    
    /**
     * Installs the callback bridge in the native layer and registers for connectivity broadcasts,
     * which needs the Context stored by init. When online over Wi-Fi it records the current SSID,
     * so a later onNetChange on the same network does not reset the native layer. It does not
     * notify the native layer itself and always returns 0.
     */
    public int start() {
        
        setActionListener(mIJdPlayActionListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetChangeBroadcastReceiver = new NetChangeBroadcastReceiver();
        mContext.registerReceiver(mNetChangeBroadcastReceiver, filter);

        if (JdPlayUtils.isConnectingToInternet(mContext)) {
            
            if (JdPlayUtils.isWifiActive(mContext)) {
                mLastSSID = JdPlayUtils.getWIFISSID(mContext);
            }
            
            Log.d(TAG, "in start, don't call nativeAppOnNetChange(1), mLastSSID=" + mLastSSID);
        }
        
        return 0;
    }
    
    /**
     * Stores the Context, decides phone mode from appSec, initialises native code with the app
     * credentials and then applies the debug level. indexOf must be greater than 0: "app (Phone;
     * x)" gives 3 and so true, while a string that starts with " (Phone;" gives 0 and so false. A
     * null appSec throws before any native call. The playmode is cleared on the current
     * MediaStates object only.
     */
    public int init(Context context, String appId, String appSec, int debugLevel) {
        mContext = context;

        mIsPhone = appSec.indexOf(" (Phone;") > 0;
        
        int ret =  nativeInit(appId, appSec);
        nativeSetDebugLevel(debugLevel);
        mMediaStates.setPlaymode("");
        // Returns the nativeInit result unchanged; the later calls here do not affect it.
        return ret;
    }
    
    /**
     * Last known Wi-Fi SSID; null means no Wi-Fi or no connection was seen last.
     */
    private String mLastSSID;
    /**
     * Decides whether to reset the native network layer, where 0 then 1 means down then up. Online
     * on Wi-Fi with a new SSID: reset and remember it, so last "A", now "B" resets, but now "A"
     * again does nothing. Online without Wi-Fi: ssid is null, and every call resets. Offline: only
     * 0 is sent and the SSID is forgotten, so the next Wi-Fi connection always differs and brings
     * the layer back up.
     */
    public void onNetChange() {
    	Log.d(TAG, "onNetChange isWifiActive=" + JdPlayUtils.isWifiActive(mContext));
    	if (JdPlayUtils.isConnectingToInternet(mContext)) {
    		String ssid;
    		if (JdPlayUtils.isWifiActive(mContext))
    			ssid = JdPlayUtils.getWIFISSID(mContext);
    		else
    			ssid = null;
    			
        	Log.v(TAG, "mLastSSID:" + mLastSSID + " mCurrSSID=" + ssid);
    		
            // ssid.equals(null) is false, so the first Wi-Fi SSID after a null mLastSSID always
            // counts as new.
            if (ssid != null && !ssid.equals(mLastSSID)) {

            	Log.d(TAG, "startService");
            	
            	mLastSSID = ssid;
                nativeAppOnNetChange(0);
                nativeAppOnNetChange(1);
                return;
            }
            else if (ssid == null) {
            	mLastSSID = null;
                nativeAppOnNetChange(0);
                nativeAppOnNetChange(1);
                return;
            }
    	}
    	else {
            nativeAppOnNetChange(0);
            mLastSSID = null;
    	}
        
    }
    
    /**
     * Returns the native registration result; start() ignores it.
     */
    private int setActionListener(IJdPlayActionListener actionListener) {
        return nativeSetActionListener(actionListener);
    }
    
    /**
     * Bridge handed to native code by start(); each callback is passed on to the matching Java
     * listeners.
     */
    private IJdPlayActionListener mIJdPlayActionListener = new IJdPlayActionListener() {
		
		@Override
		public void onPublished(String topic, int token) {
            synchronized (mMessageListener) {
                // Iterates from the last index down, so the most recently added listener is called
                // first. A listener that removes itself during the call does not shift the indexes
                // still to be visited. The lock is reentrant, so such a removal on the same thread
                // does not deadlock.
                for (int i = mMessageListener.size()-1; i >= 0; i--) {
                    mMessageListener.get(i).onPublished(topic, token);
                }
            }
		}
		
		@Override
		public void onPublishFailed(String topic, int token) {
            synchronized (mMessageListener) {
                for (int i = mMessageListener.size()-1; i >= 0; i--) {
                    mMessageListener.get(i).onPublishFailed(topic, token);
                }
            }
		}
		
		@Override
		public void onMMPlayEvent(int event,int arg0) {
            synchronized (mMessageListener) {
                for (int i = mMessageListener.size()-1; i >= 0; i--) {
                    mMessageListener.get(i).onMMPlayEvent(event, arg0);
                }
            }
		}
		
		@Override
		public void onMessageArrived(int targetId, long timestamp, short flag, int type, int action, String string) {
            
            Log.v(TAG, "onMessageArrived type:" + type + " action:" + action);
            
            // Updates the cache before notifying listeners, so a listener that reads
            // getMediaStates() in its callback already sees the new value.
            if (type == PAYLOAD_TYPE_MEDIA) {                
                updateMediaState(action, string);                
            }
            
            synchronized (mMessageListener) {
                for (int i = mMessageListener.size()-1; i >= 0; i--) {
                    mMessageListener.get(i).onMessageArrived(targetId, timestamp, flag, type, action, string);
                }
            }
		}
		
		@Override
		public void onLeaveGroup(int arg0, int arg1, String arg2,String arg3) {
            synchronized (mDeviceListener) {
                for (int i = mDeviceListener.size()-1; i >= 0; i--) {
                    mDeviceListener.get(i).onLeaveGroup(arg0, arg1, arg2, arg3);
                }
            }
		}
		
		@Override
		public String onJoinGroup(int arg0, int arg1, String arg2,String arg3) {
            synchronized (mDeviceListener) {
                for (int i = mDeviceListener.size()-1; i >= 0; i--) {
                    mDeviceListener.get(i).onJoinGroup(arg0, arg1, arg2, arg3);
                }
            }
            return null;
		}
		
		@Override
		public void onCreateGroup(int arg0, String arg1,String arg2) {
            synchronized (mDeviceListener) {
                for (int i = mDeviceListener.size()-1; i >= 0; i--) {
                    mDeviceListener.get(i).onCreateGroup(arg0, arg1, arg2);
                }
            }
		}

		@Override
		public void onDevicesStateChange() {
		    // Pulls the full device-state JSON from native code, since the callback itself carries
		    // no data.
		    String deviceInfo=getDevicesInfo();
		    Log.d(TAG,"device info data str >>> "+deviceInfo);

		    // On an empty payload the previous jdDeviceInfos is kept and no one is notified.
		    if(TextUtils.isEmpty(deviceInfo))
		        return;
		    // Replaces the shared list; if parsing yields null, no one is notified, but
		    // getJdDeviceInfo() then returns null.
		    jdDeviceInfos=	JsonUtils.jsonToArrayList(deviceInfo, JdDeviceInfo.class);
		    if(jdDeviceInfos!=null){		    	
		    	for(JdDeviceInfo jdDeviceInfo:jdDeviceInfos){
		    		Log.d(TAG,"device info swRand >>> "+jdDeviceInfo.getSwRand());
		    		// A value starting with "{" is treated as a JSON SoftwareInfo; anything else
		    		// takes the slash-separated path below.
		    		if(jdDeviceInfo.getSoftwareVersion().startsWith("{"))
		    		{
		    			jdDeviceInfo.setSoftwareInfo(JsonUtils.jsonToObject(jdDeviceInfo.getSoftwareVersion(), SoftwareInfo.class));
			    		Log.v(TAG, "softwareInfo PackageName=" + jdDeviceInfo.getSoftwareInfo().getPackageName() + " " + jdDeviceInfo.getSoftwareInfo().getVerCode());
		    		}
		    		else //版本为 "/" 分隔的字符串
		    		{
		    			SoftwareInfo sw = new SoftwareInfo();
		    			// Example: "x/android/12.3" splits into ["x","android","12.3"], so os
		    			// becomes "android". "12.3" is then split on a regex-escaped dot into
		    			// verCode 12 and phoneMinVersion 3.
		    			String[] t = jdDeviceInfo.getSoftwareVersion().split("/");
			    		Log.d(TAG,"softwareVersions >>> "+jdDeviceInfo.getSoftwareVersion());
			    		
		    			// With one or two segments, the fields this code fills keep the defaults
		    			// of a new SoftwareInfo.
		    			if (t.length > 1)
		    				sw.os = t[1];

		    			if (t.length > 2) {
		    				t = t[2].split("\\.");
			    			// A third segment without a dot, such as "12", sets neither number.
			    			if (t.length > 1) {
			    				try {
			    					sw.verCode = Integer.parseInt(t[0]);
			    					sw.phoneMinVersion = Integer.parseInt(t[1]);
			    				} catch (NumberFormatException e) {
			    					e.printStackTrace();
			    				}
			    			}
		    			}
			    		
			    		jdDeviceInfo.setSoftwareInfo(sw);
		    		}

		    		// Hardware data is parsed only when it is JSON; otherwise an empty
		    		// HardwareInfo is attached, so getHardwareInfo() is never left unset by this
		    		// loop.
		    		if(jdDeviceInfo.getHardwareVersion().startsWith("{"))
		    		{
		    			jdDeviceInfo.setHardwareInfo(JsonUtils.jsonToObject(jdDeviceInfo.getHardwareVersion(), HardwareInfo.class));
		    			Log.v(TAG, "hardwareInfo Sn=" + jdDeviceInfo.getHardwareInfo().getSn());
		    		}
		    		else
		    		{
		    			HardwareInfo sw = new HardwareInfo();
		    			jdDeviceInfo.setHardwareInfo(sw);
		    		}
		    	}

			    // JdDeviceManager receives the list before any listener, so listeners that query
			    // the selected device see the updated state.
			    JdDeviceManager.getInstance(mContext).onDevicesStateChange(jdDeviceInfos);
			            synchronized (mDeviceListener) {
			                for (int i = mDeviceListener.size()-1; i >= 0; i--) {
			                    IJdPlayDeviceListener l = mDeviceListener.get(i);
			                    // Null entries are removed while iterating; walking backward keeps
			                    // the remaining lower indexes valid.
			                    if(l!=null)
			                        l.onDevicesStateChange(jdDeviceInfos);
			                    else
			                        mDeviceListener.remove(i);
			                }
			            }
			    
		    }
		}
	};
	
	/**
	 * Keeps mMediaStates in step with media messages, and only in phone mode. POSITION and
	 * DURATION return early on an empty value, and METADATA clears itself when empty.
	 * REPORT_STATES replaces the whole object, so every earlier field, including the playmode set
	 * in init, is lost unless the JSON carries it. Only REPORT_STATES catches exceptions, so
	 * VOLUME or PLAYSTATE with a non-numeric value throws NumberFormatException back through
	 * onMessageArrived before listeners are notified.
	 */
	private void updateMediaState(int action, String arg) {
        
        if (!mIsPhone) return;
        

        Log.d(TAG, "updateMediaState value:" + arg + "   action:" + action);

        switch(action) {
            case JdPlay.MEDIA_POSITION:
            {
                if(TextUtils.isEmpty(arg)) return;
                mMediaStates.setPosition(Integer.parseInt(arg));
                break;
            }
            case JdPlay.MEDIA_DURATION:
            {
                if(TextUtils.isEmpty(arg)) return;
                mMediaStates.setDuration(Integer.parseInt(arg));
                break;
            }
            case JdPlay.MEDIA_REPORT_STATES:
            {
                try
                {
                    if(arg!=null)
                    {
                        Log.d(TAG, "value:" + arg);
                        // A JSON parse failure is caught here and leaves the old state in place.
                        mMediaStates = JsonUtils.jsonToObject(arg, MediaStates.class);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
            case JdPlay.MEDIA_VOLUME:
            {
                int volume = Integer.parseInt(arg);
                mMediaStates.setVolume(volume);
                break;
            } 
            case JdPlay.MEDIA_METADATA:
            {
                if (!TextUtils.isEmpty(arg)) {
                    MediaMetadata metadata = JsonUtils.jsonToObject(arg, MediaMetadata.class);
                    mMediaStates.setMetadata(metadata);
                } else {       
                    mMediaStates.setMetadata(null);
                }
                break;
            }
            case JdPlay.MEDIA_PLAYMODE:
            {
                mMediaStates.setPlaymode(arg);                  
                break;
            }
            case JdPlay.MEDIA_PLAYSTATE:
            {
                mMediaStates.setPlaystate(Integer.parseInt(arg));
                break;
            }                
        }
        
	}
	
	/**
	 * Returns the shared list itself; it is null until the first device-state callback with data.
	 */
	public List<JdDeviceInfo> getJdDeviceInfo(){
		return jdDeviceInfos;
	}
        
    /**
     * Ignores a listener already present by equals(), so adding one twice still gives a single
     * callback per event.
     */
    public void addMessageListener(IJdPlayMessageListener listener) {
        synchronized (mMessageListener) {
            if (mMessageListener.contains(listener)) 
                return;
            
            mMessageListener.add(listener);
            Log.d(TAG, "after addMessageListener size " + mMessageListener.size());
        }
    }
    
    /**
     * Removes at most one matching entry; an unknown listener is a no-op apart from the log.
     */
    public void removeMessageListener(IJdPlayMessageListener l) {
        synchronized (mMessageListener) {
            if (mMessageListener.contains(l)) 
                mMessageListener.remove(l);
            
            Log.d(TAG, "after removeMessageListener size " + mMessageListener.size());
        }
    }
	
	/**
	 * Uses the same duplicate rule as addMessageListener, for device events.
	 */
	public void addDeviceListener(IJdPlayDeviceListener listener){
	    synchronized (mDeviceListener) {
            if (mDeviceListener.contains(listener)) 
                return;
            
            mDeviceListener.add(listener);
            Log.d(TAG, "after addDeviceListener size " + mDeviceListener.size());
        }
	}
	public void removeDeviceListener(IJdPlayDeviceListener l){
	    synchronized (mDeviceListener) {
            if (mDeviceListener.contains(l)) 
                mDeviceListener.remove(l);
            
            Log.d(TAG, "after removeDeviceListener size " + mDeviceListener.size());
        }
	}
	
	/**
	 * Delegates to JdDeviceManager with the stored Context, so init must already have run; the
	 * result code passes through unchanged.
	 */
	public int selectDevice(String deviceId){
	    return JdDeviceManager.getInstance(mContext).selectDevice(deviceId);
	}
    
	/**
	 * Asks JdDeviceManager whether the selected device is online; it needs the Context from init.
	 */
	public boolean isOnlineSelectDevice(){
	    return JdDeviceManager.getInstance(mContext).isSelectedDeviceOnline();
	}
	
    /**
     * Returns the live cached object, which a REPORT_STATES message may later replace, so callers
     * should fetch it again rather than keep it.
     */
    public MediaStates getMediaStates(){
        return mMediaStates;
    }

	/**
	 * Native entry points, implemented in the jdplay2 library; the public static methods below
	 * forward to them.
	 */
	public static native void nativeClearRecvBuffer();
    
    public static native int  nativeMmRecvStart(int port);
    
    public static native void nativeMmRecvStop();
    
    public static native int  nativeMmSenderStart(int port);
    
    public static native void nativeMmSenderStop();
    
    public static native int  nativeMmSenderAddDest(String address, int port);
    
    public static native int  nativeMmSenderRemoveDest(String address, int port);
    
    public static native int  nativeMmMasterFillData(byte[] data);
    
    public static native int  nativeMmSlaveRecvData(byte[] data, int datalen, int timestamp);
	
	public static native String nativeGetDeviceStatesInfo();

	public static native int nativeSetActionListener(IJdPlayActionListener actionListener);
	
	public static native int nativePublishString(String target, String topic, int qos, int retain, String data, int token, int watiAck); 
	
	public static native int  nativeInit(String appId, String appSec);
	
	public static native int  nativeSetParameter(String key, String value);
	
	public static native String nativeGetVersion();

	public static native int nativeSelectDevice(String deviceId);

	public static native int nativeAppOnResume();

	public static native int nativeAppOnSuspend();

	public static native int  nativeAppOnNetChange(int type);

	public static native void nativeSetDebugLevel(int level);

	public static native int  nativeAppOnMRFound(String devIP, String devName, String masterIP, String title);
	
    public static native int  nativeMmControl(int cmdId, String token, String payload);

    public static native int  nativeOtherMmControl(int cmdId, String token, String payload);

    public static native int  nativeMmJoinGroup(String ip, String Cookie);
    
    public static native int  nativeMmLeaveGroup(String ip, String Cookie);
    
	public static native String  nativeDmsPathToUrl(String dmsPath);
    
    /**
     * The static wrappers below forward to native code and return its result unchanged.
     */
    public static String dmsPathToUrl(String dmsPath) {
        return nativeDmsPathToUrl(dmsPath);
    }
    
	public static String getVersion() {
		return JdPlay.nativeGetVersion();
	}	
	
	public static int appOnResume() {
		return JdPlay.nativeAppOnResume();
	}	
	
	public static int appOnSuspend() {
		return JdPlay.nativeAppOnSuspend();
	}

	public static int onMRFound(String devIP, String devName, String masterIP, String title) {
		return JdPlay.nativeAppOnMRFound(devIP, devName, masterIP, title);
	}

	public static int mmJoinGroup(String ip, String cookie) {
	    return nativeMmJoinGroup(ip, cookie);
	}

	public static int mmLeaveGroup(String ip, String cookie) {
	    return nativeMmLeaveGroup(ip, cookie);
	}

	/**
	 * Sends with watiAck 0; the overload below lets the caller choose that value.
	 */
	public static int publishString(String target, String topic, int qos, int retain, String payload, int token) {
		return JdPlay.nativePublishString(target, topic, qos, retain, payload, token, 0);
	}
	
	public static int publishString(String target, String topic, int qos, int retain, String payload, int token, int watiAck) {
		return JdPlay.nativePublishString(target, topic, qos, retain, payload, token, watiAck);
	}

	/**
	 * Passes PAYLOAD_TYPE_DEVICE (1) in the qos position of nativePublishString, with watiAck 0.
	 */
	public static int publishDevice(String target, String topic, final int retain, String payload, int token) {
		return JdPlay.nativePublishString(target, topic, PAYLOAD_TYPE_DEVICE, retain, payload, token, 0);
	}

	public static int publishDevice(String target, String topic, int retain, String payload, int token, int watiAck) {
		return JdPlay.nativePublishString(target, topic, PAYLOAD_TYPE_DEVICE, retain, payload, token, watiAck);
	}

	/**
	 * Passes PAYLOAD_TYPE_MEDIA (2) in the qos position of nativePublishString.
	 */
	public static int publishMedia(String target, String topic, int retain, String payload, int token) {
		return JdPlay.nativePublishString(target, topic, PAYLOAD_TYPE_MEDIA, retain, payload, token, 0);
	}

	public static int publishMedia(String target, String topic, int retain, String payload, int token, int watiAck) {
		return JdPlay.nativePublishString(target, topic, PAYLOAD_TYPE_MEDIA, retain, payload, token, watiAck);
	}

	/**
	 * The qos argument is sent as the payload text; for example qos 5 becomes "5", with token and
	 * watiAck both 0.
	 */
	public static int publishMedia(String target, String topic, int retain, int qos) {
		return JdPlay.nativePublishString(target, topic, PAYLOAD_TYPE_MEDIA, retain, String.valueOf(qos), 0, 0);
	}

	/**
	 * Same as the overload above, but with a caller-supplied token.
	 */
	public static int publishMedia(String target, String topic, int retain, int qos, int token) {
		return JdPlay.nativePublishString(target, topic, PAYLOAD_TYPE_MEDIA, retain, String.valueOf(qos), token, 0);
	}
	
	/**
	 * Forwards the command id, token and payload to the native multiroom control.
	 */
	public static int mmControl(int cmdId, String token, String payload) {
	    return JdPlay.nativeMmControl(cmdId, token, payload);
	}

	
	public static int mmMasterFillData(byte[] data) {
	    return nativeMmMasterFillData(data);
	}
	
	/**
	 * Arguments are forwarded by position: codeType fills datalen and frameSize fills timestamp.
	 */
	public static int mmSlaveRecvData(byte[] ts, int codeType, int frameSize) {
	    return nativeMmSlaveRecvData(ts, codeType, frameSize);
	}
	
	
	/**
	 * Returns raw device-state JSON from native code; onDevicesStateChange is the code here that
	 * parses it.
	 */
	public static String getDevicesInfo(){
	    return nativeGetDeviceStatesInfo();
	}

}
