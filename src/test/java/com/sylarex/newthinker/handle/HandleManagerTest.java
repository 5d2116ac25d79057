/*
 * Drives the app's handle layer end to end: each test calls the handles on HandleManager
 * (userHandle, homeHandle, roomHandle, api), then runs the main looper so CoreModel's queued
 * answers are delivered. It checks what came back as local broadcasts and what the observers wrote
 * into GlobalData. startApp resets the app's singletons and registers one receiver that records
 * every broadcast of the listed actions, in order. That lets a test look up the newest answer of
 * an action. The login and createHome helpers wrap the usual sequence of request, idle and
 * read-back.
 */
package com.sylarex.newthinker.handle;

import static com.sylarex.newthinker.AppUser.ACCOUNT;
import static com.sylarex.newthinker.AppUser.PASSWORD;
import static com.sylarex.newthinker.AppUser.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.ActionFullType;
import com.gl.GetVerifycodeState;
import com.gl.HomeInfo;
import com.gl.LanguageType;
import com.gl.RegisterInfo;
import com.gl.RegisterState;
import com.gl.RegisterType;
import com.gl.RoomInfo;
import com.gl.UserLoginState;
import com.gl.UserOperateCommonState;
import com.gl.VerifyCodeActionType;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.stubs.core.CoreModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's handle layer joined as the app joins it (HandleManager.getInstance), answered by the
 * stand-in for the native core, read back through what the handle observers broadcast and store.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleManagerTest {

    private Application app;
    private HandleManager manager;
    /**
     * Every intent the receiver caught, in arrival order; it starts empty in each test because
     * JUnit builds a new instance for every test method.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void startApp() {
        // a fresh app process: the singletons the app keeps start over
        manager = AppUser.freshCore();
        app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        // These names must match the actions the observers send exactly; an action left out here
        // is never recorded, so last fails with "no broadcast" even when the app did send it.
        for (String action : new String[]{"onUserGetVcResponse", "onUserVerifyPasswdvcResponse",
                "onUserRegisterResponse", "onUserLoginResponse", "homeSetOk", "homeSetFail", "homeGetOk",
                "homeRoomsDownloadOk"}) {
            filter.addAction(action);
        }
        // Registered on the application's LocalBroadcastManager, the same context the handles are
        // built with, so their broadcasts reach this receiver.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /** Lets the answers the core posted to the app's event loop, and their broadcasts, run. */
    private void idle() {
        // Runs what is queued on the main looper now, including the broadcasts that answers post
        // while they run, so one call settles a request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the whole list and keeps the last match, so after several requests of one kind the
     * newest answer wins; it fails the test rather than returning null.
     */
    private Intent last(String action) {
        Intent found = null;
        for (Intent i : broadcasts) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        assertNotNull("no broadcast " + action, found);
        return found;
    }

    private UserLoginState login(String account, String password) {
        // There is no idle here: the lookup right after logIn asserts that the login answer was
        // already broadcast by the time logIn returned.
        AppUser.logIn(account, password);
        last("onUserLoginResponse");
        // The state is read from what the login observer stored in GlobalData, not from the
        // intent.
        return GlobalData.loginAckInfo.getStatus();
    }

    /**
     * Needs a logged-in session, because the current user name becomes the home's admin; the empty
     * id asks the core to assign one, which comes back as the "homeId" extra.
     */
    private String createHome(String name) {
        manager.homeHandle.homeSetReq(ActionFullType.INSERT,
                new HomeInfo("", name, 1, manager.api.getCurUsername(), ""));
        idle();
        return last("homeSetOk").getStringExtra("homeId");
    }

    @Test
    public void everyHandleIsCreatedAndInitialised() throws Exception {
        // Only fields whose type is in the com.gl package count as handles; fields of any other
        // type are skipped, so a new handle of that package is covered without changing the test.
        for (Field f : HandleManager.class.getDeclaredFields()) {
            if (f.getType().getName().startsWith("com.gl.")) {
                f.setAccessible(true);
                assertNotNull(f.getName(), f.get(manager));
            }
        }
        // the user observer HandleManager installed answers a request
        manager.userHandle.userGetVerifyCode(ACCOUNT, VerifyCodeActionType.REGISTER, LanguageType.ENGLISH, GlobalData.companyType);
        idle();
        last("onUserGetVcResponse");
        // Reaching GlobalData shows the user observer is installed; asking for a code must not
        // open a session, as the next line checks.
        assertEquals(GetVerifycodeState.OK, GlobalData.verifyCodeState);
        assertFalse(manager.api.hasLogin());
    }

    @Test
    public void userRegistersWithTheCodeSentOnlyOnce() {
        manager.userHandle.userGetVerifyCode(ACCOUNT, VerifyCodeActionType.REGISTER, LanguageType.ENGLISH, GlobalData.companyType);
        idle();
        // Reads the code the core issued for this account, so the test can use the real code and a
        // wrong one.
        int code = CoreModel.verifyCode(ACCOUNT);
        manager.userHandle.userVerifyVc(ACCOUNT, code, VerifyCodeActionType.REGISTER, GlobalData.companyType);
        idle();
        last("onUserVerifyPasswdvcResponse");
        assertEquals(UserOperateCommonState.USERCMD_STATE_OK, GlobalData.verifyPasswordVcAckInfo.getStatus());

        // One more than the issued code, e.g. 4711 then 4712, is always wrong, so the core answers
        // VCODE_ERR.
        manager.userHandle.userRegister(new RegisterInfo(RegisterType.PHONE, ACCOUNT, PASSWORD, code + 1,
                LanguageType.ENGLISH, GlobalData.companyType));
        idle();
        assertEquals(RegisterState.VCODE_ERR, GlobalData.registerState);

        manager.userHandle.userRegister(new RegisterInfo(RegisterType.PHONE, ACCOUNT, PASSWORD, code,
                LanguageType.ENGLISH, GlobalData.companyType));
        idle();
        last("onUserRegisterResponse");
        assertEquals(RegisterState.OK, GlobalData.registerState);

        // Once the account exists, even asking for a register code is refused with
        // PHONE_ALREADY_RIGESTER.
        manager.userHandle.userGetVerifyCode(ACCOUNT, VerifyCodeActionType.REGISTER, LanguageType.ENGLISH, GlobalData.companyType);
        idle();
        assertEquals(GetVerifycodeState.PHONE_ALREADY_RIGESTER, GlobalData.verifyCodeState);
        // Same account and valid code but another password still gives DUPBLE_ERR, so the
        // duplicate check is on the account alone.
        manager.userHandle.userRegister(new RegisterInfo(RegisterType.PHONE, ACCOUNT, "other", code,
                LanguageType.ENGLISH, GlobalData.companyType));
        idle();
        assertEquals(RegisterState.DUPBLE_ERR, GlobalData.registerState);
    }

    @Test
    public void loginChecksAccountAndPasswordAndOutlivesARestart() {
        register(ACCOUNT, PASSWORD);
        // An unknown account and a wrong password give different states, and neither opens a
        // session.
        assertEquals(UserLoginState.USER_NOT_EXIST, login("13800000002", PASSWORD));
        assertEquals(UserLoginState.ERR, login(ACCOUNT, "wrong"));
        assertFalse(manager.api.hasLogin());

        assertEquals(UserLoginState.OK, login(ACCOUNT, PASSWORD));
        assertTrue(manager.api.hasLogin());
        assertEquals(ACCOUNT, manager.api.getCurUsername());

        // the app starts again in the same process: the session is still there
        ReflectionHelpers.setStaticField(HandleManager.class, "sInstance", null);
        // With the static instance cleared, getInstance builds a new manager, yet the session
        // survives, so login state is kept outside the HandleManager object.
        HandleManager restarted = HandleManager.getInstance(app);
        assertNotEquals(manager, restarted);
        assertTrue(restarted.api.hasLogin());
        assertEquals(ACCOUNT, restarted.api.getCurUsername());
    }

    @Test
    public void homeIsCreatedRenamedListedAndDeleted() {
        register(ACCOUNT, PASSWORD);
        login(ACCOUNT, PASSWORD);

        String homeId = createHome("Flat");
        // The action extra carries the lower-case action name, here "insert".
        assertEquals("insert", last("homeSetOk").getStringExtra("action"));
        // An insert is followed by a homeGetOk refresh, which is what fills
        // GlobalData.homeInfoList.
        last("homeGetOk");
        assertEquals(1, GlobalData.homeInfoList.size());
        assertEquals(homeId, GlobalData.homeInfoList.get(0).mHomeId);
        assertEquals("Flat", GlobalData.homeInfoList.get(0).mName);
        assertEquals(ACCOUNT, GlobalData.homeInfoList.get(0).mAdmin);

        // An update sends the whole HomeInfo with the new name and the same id.
        manager.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(homeId, "Cottage", 1, ACCOUNT, ""));
        idle();
        assertEquals("update", last("homeSetOk").getStringExtra("action"));
        assertEquals("Cottage", GlobalData.homeInfoList.get(0).mName);
        // Both the observer's GlobalData copy and the handle's own list must show the rename.
        assertEquals("Cottage", manager.homeHandle.getHomeList().get(0).mName);

        // The delete passes the stored HomeInfo object itself; afterwards both lists must be
        // empty.
        manager.homeHandle.homeSetReq(ActionFullType.DELETE, GlobalData.homeInfoList.get(0));
        idle();
        assertEquals("delete", last("homeSetOk").getStringExtra("action"));
        assertTrue(GlobalData.homeInfoList.isEmpty());
        assertTrue(manager.homeHandle.getHomeList().isEmpty());
    }

    @Test
    public void roomIsAddedToAHomeAndListed() {
        register(ACCOUNT, PASSWORD);
        login(ACCOUNT, PASSWORD);
        String homeId = createHome("Flat");

        // A room id of 0 asks the core to assign one, which is why the stored room's id must be
        // non-zero.
        manager.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Kitchen", 6, "", 1));
        idle();
        // A room change is answered by a rooms download for the home, carrying its id.
        assertEquals(homeId, last("homeRoomsDownloadOk").getStringExtra("homeId"));
        List<RoomInfo> rooms = manager.roomHandle.getRoomList(homeId);
        assertEquals(1, rooms.size());
        assertEquals("Kitchen", rooms.get(0).mName);
        assertNotEquals(0, rooms.get(0).mRoomId);
        assertTrue(manager.roomHandle.getDeviceListByRoom(homeId, rooms.get(0).mRoomId).isEmpty());
    }
}
