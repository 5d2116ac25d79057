/*
 * Application subclass that keeps a static instance, holds text at the default font scale, sets up
 * SDKs and the crash handler at startup, and pauses native networking while no activity is
 * started. onCreate stores the instance and registers ActivityLifecycleTracker. The tracker's
 * started and stopped callbacks keep the shared activeCount. When that count crosses zero they
 * call networkStop or networkContinue through GlobalData.soLib.
 */
package com.sylarex.newthinker.start;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.garrafen.support.jdplay.sdk.JdPlayManager;
import com.garrafen.support.jdplay.sdk.manager.DeviceUpdateManager;

public class CrashApplication extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static CrashApplication instance;

    public static CrashApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before later code from them is needed.
        MultiDex.install(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Ignore the system font scale
        if (res.getConfiguration().fontScale != 1) {
            // Applies a default Configuration, whose font scale is 1, to these resources, so any
            // call after a scale change rewrites them.
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Called for its side effect of resetting the font scale before the framework handles
            // the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        Log.e("CrashApplication", " CrashApplication on create!!!!!!!!!!!!!!!!!!!");
        instance = this;
        // The extra SDK setup runs only for the two listed company types.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            OemUtils.initEzvizSdk(this);
        }

        //初始化简播的sdk
        JdPlayImageUtils.getInstance().init(this);
        JdPlayManager.getInstance().initialize(this);
        DeviceUpdateManager.getInstance().init(this);
        CrashHandler handle = CrashHandler.getInstance();
        handle.init(getApplicationContext());

        // Registered here, before any activity starts, so activeCount begins counting from 0.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

    }

	/**
	 * Number of started activities minus stopped ones. It is public and static, so code outside
	 * the tracker can read it.
	 */
	public static int activeCount=0;

	// Stops networking when no activity is started and resumes it when one starts again
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {
		@Override
		public void onActivityStopped(Activity activity) {
			activeCount--;
			// Reaching 0 means the last started activity has stopped. soLib may not exist yet,
			// which is why it is checked for null.
			if(activeCount == 0) {
				GlobalData.mDialogActivity = true;
                if (GlobalData.soLib != null) {
                    GlobalData.soLib.api.networkStop();
                }
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			activeCount++;
			// A count of 1 means the first activity has started after none, so networking resumes.
			if(activeCount == 1) {
				GlobalData.mDialogActivity = false;
                if (GlobalData.soLib != null) {
                    GlobalData.soLib.api.networkContinue();
                }
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityResumed(Activity activity) {

		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}
	}
}
