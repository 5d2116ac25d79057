package com.sylarex.newthinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.LanguageType;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.gl.RegisterInfo;
import com.gl.RegisterType;
import com.gl.UserLoginState;
import com.gl.VerifyCodeActionType;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.stubs.core.CoreModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/**
 * For the parts' tests: a fresh app process whose user has registered, logged in and made a home
 * (through HandleManager, as the login and home screens do), and the main screen that the app
 * then shows. Screens are then reached from there as the app opens them.
 */
public final class AppUser {

    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "secret1";

    public final Application app;
    public final HandleManager soLib;
    public final String homeId;

    private AppUser() {
        CoreModel.reset();
        ReflectionHelpers.setStaticField(HandleManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SharePrefUtil.class, "prefs", null);
        GlobalData.homeInfoList = new ArrayList<>();
        GlobalData.currentHome = null;
        GlobalData.isOpenLoginAty = false;
        app = RuntimeEnvironment.getApplication();
        SharePrefUtil.putString2(app, "ServerIP", "127.0.0.1");
        soLib = HandleManager.getInstance(app);
        GlobalData.soLib = soLib;
        soLib.userHandle.userGetVerifyCode(ACCOUNT, VerifyCodeActionType.REGISTER, LanguageType.ENGLISH, GlobalData.companyType);
        idle(0);
        soLib.userHandle.userRegister(new RegisterInfo(RegisterType.PHONE, ACCOUNT, PASSWORD,
                CoreModel.verifyCode(ACCOUNT), LanguageType.ENGLISH, GlobalData.companyType));
        idle(0);
        soLib.userHandle.userLogin(new LoginInfo(ACCOUNT, PASSWORD, "", "", PhoneSystemType.SYS_ANDROID,
                GlobalData.companyType, false, "1.0", "uuid", "phone", "35", "86", ""));
        idle(0);
        assertEquals(UserLoginState.OK, GlobalData.loginAckInfo.getStatus());
        soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, ACCOUNT, ""));
        idle(0);
        assertEquals(1, GlobalData.homeInfoList.size());
        homeId = GlobalData.homeInfoList.get(0).mHomeId;
        GlobalData.currentHome = GlobalData.homeInfoList.get(0);
    }

    /** A new process with a logged-in user who has one home, "Flat", the current home. */
    public static AppUser withHome() {
        return new AppUser();
    }

    /** The main screen the app shows after the login. */
    public MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return main;
    }

    /** Brings up the screen that the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T opened(Class<T> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        idle(500);
        return screen;
    }

    /** Lets the app's posted work, answers of the stand-ins and timers of this many ms run. */
    public static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
