/*
 * Splash screen that runs two server-address lookups and a two-second timer in parallel,
 * optionally over a start image, and moves on as soon as the first of these settles. Both lookups
 * report to one shared ServerInfoListener. It stores the first successful host and ports in
 * preferences and calls enterApp. The timer calls enterApp when it finishes, whatever the lookups
 * have done. enterApp cancels the timer, detaches the listeners and marks navigation as started,
 * then after a short delay opens the lock screen, the main screen or the login screen.
 */
package com.sylarex.newthinker.start;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.listener.ValueSelectListener;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.FileUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.NpServerIpTask;
import com.sylarex.newthinker.utils.ServerIpTask;
import com.gl.CompanyType;
import com.gl.LanguageType;
import com.gl.UserSettingInfo;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SplansAty extends AppCompatActivity {

    /**
     * Records which lookup has answered, by the index it passes, so that a failure only proceeds
     * once both have answered.
     */
    private boolean taskOneDone, taskTwoDone;
    /**
     * Set by the first answer that is not "fial"; every later answer is ignored.
     */
    private boolean serverInfoReceived;
    /**
     * Set by enterApp so that a listener answer arriving after the timer fired does not start
     * navigation again.
     */
    private boolean navigationStarted;
    private ServerIpTask serverLookupTask;
    private NpServerIpTask preloadTask;
    /**
     * Upper bound on the splash: after 2000 ms enterApp runs even if neither lookup has answered.
     * Ticks are unused.
     */
    private CountDownTimer splashTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            enterApp();
        }
    };

    public void initView() {
        // Only builds of other company types show the splash layout. These three show no layout
        // from here and go straight to the setup below.
        if (OemUtils.getCompanyType() != CompanyType.XUN_GUAN
         && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION
         && OemUtils.getCompanyType() != CompanyType.SYLAREX_OEM_VERSION) {
            setContentView(R.layout.splash_aty);
            LinearLayout container = findViewById(R.id.ll_splash);
            Glide.with(this)
                    .load(R.drawable.c_qidong)
                    .skipMemoryCache(true).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            container.setBackground(resource);
                        }
                    });
        }
        GatherUtil.initScreenSize(this);
        GatherUtil.initLanguageType();
        GatherUtil.registerXGPush(this.getApplicationContext());
        FileUtils.deleteDownloadedApk(this);
        // The lookups and timer start last, after screen size, language and push setup.
        startTasks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK is the country picker returning. On any other result the
        // guide screen still opens below.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Precondition: for this result the intent must carry a "country" string;
            // requireNonNull throws otherwise.
            String result = Objects.requireNonNull(data.getStringExtra("country"));
            try {
                JSONObject jsonObject = new JSONObject(result);
                SharePrefUtil.putInt(SplansAty.this, "COUNTRY_CODE", jsonObject.optInt("code"));
                SharePrefUtil.putString(SplansAty.this, "COUNTRY_NAME", jsonObject.optString("name"));
                //设置语言
                int languageType = -1;
                // Example: locale "HK" lowercases to "hk", giving 1 and then TRADITIONAL_CHINESE.
                // An empty or unknown locale leaves -1 and falls through to ENGLISH.
                switch (jsonObject.optString("locale").toLowerCase()){
                    case "cn":
                        languageType = 0;
                        break;
                    case "hk":
                        languageType = 1;
                        break;
                    case "tw":
                        languageType = 2;
                        break;
                }
                switch (languageType) {
                    case 0:
                        GlobalData.languageType = LanguageType.SIMPLIFIED_CHINESE;
                        break;
                    case 1:
                    case 2:
                        GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
                        break;
                    default:
                        GlobalData.languageType = LanguageType.ENGLISH;
                        break;
                }
                // GRATIA always sends English in the settings request, although
                // GlobalData.languageType above still follows the picked locale. Both branches
                // dereference GlobalData.soLib, which enterApp assigns.
                if (OemUtils.getCompanyType() == CompanyType.GRATIA) {
                    GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(LanguageType.ENGLISH, "", ""));
                } else {
                    GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(GlobalData.languageType, "", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        startActivity(new Intent(SplansAty.this, FirstUseGuideAty.class));
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this activity is not the task root and was started by a launcher MAIN intent, it
        // finishes at once. The task's current screens stay in place and no splash is shown again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be left before navigation picks the next screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void enterApp() {
        // Stops the timer so onFinish cannot call enterApp a second time after a lookup already
        // did.
        splashTimer.cancel();
        GlobalData.soLib = HandleManager.getInstance(SplansAty.this);
        // Detaching the listeners keeps late lookup results from reaching ServerInfoListener;
        // navigationStarted covers any that still do.
        if (serverLookupTask != null) {
            serverLookupTask.setListener(null);
        }
        if (preloadTask != null) {
            preloadTask.setListener(null);
        }
        navigationStarted = true;
        // Navigation waits 400 ms on the calling thread's looper. The branches are checked in
        // order: the lock enabled by "isopen", then an existing login, else the login screen with
        // fromStart set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                if (SharePrefUtil.getBoolean(SplansAty.this, "isopen", false)) {
                    intent.setClass(SplansAty.this, SafeLockActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                    finish();
                } else if (GlobalData.soLib.api.hasLogin()) {
                    // Records that a login exists, then starts any enabled widget services and
                    // remembers the current user name before opening MainActivity.
                    SharePrefUtil.putBoolean(SplansAty.this, "HAS_LOGIN", true);
                    //GRATIA版本固定使用英语
                    if (OemUtils.getCompanyType() == CompanyType.GRATIA) {
                        GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(LanguageType.ENGLISH, "", ""));
                    }
                    startWidgetServices();
                    GlobalData.lastUserName = GlobalData.soLib.api.getCurUsername();
                    intent.setClass(SplansAty.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                    finish();
                } else {
                    intent.putExtra("fromStart", true);
                    intent.setClass(SplansAty.this, SylaRexLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                    finish();
                }
            }
        }, 400);
    }

    private void startTasks() {
        // One listener instance serves both tasks, so its synchronized block uses a single lock
        // for both answers.
        ServerInfoListener listener = new ServerInfoListener();
        serverLookupTask = new ServerIpTask(SplansAty.this.getApplicationContext(), listener);
        preloadTask = new NpServerIpTask(SplansAty.this.getApplicationContext(), listener);
        // The two tasks get different string arguments; the first to answer with something other
        // than "fial" decides the stored server address.
        preloadTask.execute(" ");
        serverLookupTask.execute("");
        splashTimer.start();
    }

    private void startWidgetServices() {
        // Each widget service starts only if its preference flag was saved as true; a missing flag
        // counts as false.
        boolean needScurity = SharePrefUtil.getBoolean(this, "WIDGET_SCURITY_AVIRABLE", false);
        boolean needDevice = SharePrefUtil.getBoolean(this, "WIDGET_DEVICE_AVIRABLE", false);
        boolean needScene = SharePrefUtil.getBoolean(this, "WIDGET_SCENE_AVIRABLE", false);
        if (needScurity) {
            startService(new Intent(this, SecurityService.class));
        }
        if (needDevice) {
            startService(new Intent(this, DeviceCtrlService.class));
        }
        if (needScene) {
            startService(new Intent(this, SceneCtrlService.class));
        }
    }

    class ServerInfoListener implements ValueSelectListener {
        @Override
        public void onValueSelected(String value, int index) {
            // Locks on the listener instance. Both tasks share it, so the done flags and
            // serverInfoReceived change one answer at a time.
            synchronized (this) {
                if (serverInfoReceived) return;
                // Index 0 marks the first task; any other index marks the second.
                if (index == 0) {
                    taskOneDone = true;
                } else {
                    taskTwoDone = true;
                }
                //失败时需等两个任务都返回后才继续
                if (value.equals("fial")) {
                    if (!taskOneDone || !taskTwoDone) return;
                } else {
                    serverInfoReceived = true;
                }
                // After two "fial" answers the parse below throws, so no address is stored and
                // enterApp still runs. Example: index 0 returns "fial" and leaves early. Index 1
                // then returns a JSON object, so its host, port and tcp_port are saved and
                // navigation begins.
                try {
                    JSONObject jobj = new JSONObject(value);
                    // A missing key throws and stops the remaining puts; values stored before it
                    // stay saved.
                    SharePrefUtil.putString(SplansAty.this, "ServerIP", jobj.getString("host"));
                    SharePrefUtil.putInt(SplansAty.this, "ServerPortUDP", jobj.getInt("port"));
                    SharePrefUtil.putInt(SplansAty.this, "ServerPortTCP", jobj.getInt("tcp_port"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Skipped when the timer already started navigation; the address above is still
                // saved.
                if (!navigationStarted) {
                    enterApp();
                }
            }
        }
    }

}
