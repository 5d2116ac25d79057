/*
 * Runs the account screens under Robolectric as a user would, through AppUser's helpers for
 * clicking, typing, waiting and reading texts. VendorServer starts once for the class and is reset
 * before each test, which then starts from a freshly made user with a home. Each test builds or
 * opens activities, lets time pass with pass or until, and checks the toasts, dialogs, started
 * activities and what the core's handles (user.soLib) have stored. Results between activities
 * built separately are handed over by hand with receiveResult.
 */
package com.sylarex.newthinker.account;

import static com.sylarex.newthinker.AppUser.click;
import static com.sylarex.newthinker.AppUser.page;
import static com.sylarex.newthinker.AppUser.pass;
import static com.sylarex.newthinker.AppUser.tap;
import static com.sylarex.newthinker.AppUser.text;
import static com.sylarex.newthinker.AppUser.texts;
import static com.sylarex.newthinker.AppUser.type;
import static com.sylarex.newthinker.AppUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.MemberInfo;
import com.gl.RoomInfo;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.RoomInfoActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.authority.AuthorityRoomChooseActivity;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.HomeCenterSetActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.firmwareupdate.UpdatingActivity;
import com.sylarex.newthinker.loginandregister.ForgetPWDAty;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.loginandregister.fragment.ConfirmPasswordFragment;
import com.sylarex.newthinker.loginandregister.fragment.FindPasswordFragment;
import com.sylarex.newthinker.loginandregister.fragment.FindPswChooseFragment;
import com.sylarex.newthinker.loginandregister.fragment.InputEmailFragment;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.stubs.core.CoreModel;
import com.sylarex.stubs.core.ShadowDeviceHandle;
import com.sylarex.stubs.server.VendorServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The account part's jobs as a user does them: resetting a forgotten password, the account page
 * (change password, log out), the app lock, room permissions, the home's event records, adding a
 * found device (and making a first hub the home's center) and firmware updates.
 * The native core and the vendor's web services are the stand-ins (CoreModel, VendorServer).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private AppUser user;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for all tests; the per-test reset below keeps one test's requests and data
        // out of the next.
        VendorServer.start();
    }

    @Before
    public void loggedInUser() {
        // a new process (no login screen open yet); the installed app is the newest release
        GlobalData.isOpenLoginAty = false;
        // The reset comes before AppUser.withHome, so the user and home made next are on a server
        // holding nothing from earlier tests.
        VendorServer.reset();
        user = AppUser.withHome();
    }

    /** The main screen on its "Mine" page. */
    private MainActivity minePage(MainActivity main) throws Exception {
        click(main.findViewById(R.id.rb_mine));
        // Draining the started-activity queue leaves only the starts the test itself causes, so a
        // later getNextStartedActivity or opened sees those.
        while (shadowOf(user.app).getNextStartedActivity() != null) {
            // what the main screen asked for on its own start
        }
        return main;
    }

    /** The account bar of the "Mine" page: the account's own screen. */
    private AccountInfoActivity accountScreen() throws Exception {
        click(minePage(user.mainScreen()).findViewById(R.id.account_bar));
        return user.opened(AccountInfoActivity.class);
    }

    /** A room of the home, made by the admin; the members who may see it, or "" for all. */
    private RoomInfo room(String name, String members) throws InterruptedException {
        // getRoomList(...).get(0) returns the list's first room; tests that make several rooms
        // only use what the first call returns.
        user.soLib.roomHandle.roomSet(user.homeId, ActionFullType.INSERT, new RoomInfo(0, name, 6, members, 1));
        // Gives the core time to store the new room before the list is read back.
        pass(100);
        return user.soLib.roomHandle.getRoomList(user.homeId).get(0);
    }

    /** On the reset screen: the phone number page, the code asked for and typed in. */
    private void enterCode(ForgetPWDAty reset, String code) throws Exception {
        click(page(reset, FindPswChooseFragment.class).findViewById(R.id.text_phone_user));
        View phone = page(reset, FindPasswordFragment.class);
        type(phone.findViewById(R.id.telephone_number), AppUser.ACCOUNT);
        click(phone.findViewById(R.id.getcode));
        // Checking this toast before typing makes sure the code request went through.
        assertEquals(text(R.string.text_please_look_msg_get_code), ShadowToast.getTextOfLatestToast());
        // A null code types the right one, read from CoreModel for the account; any other string,
        // such as "1", is typed as it is.
        type(phone.findViewById(R.id.code), code == null ? String.valueOf(CoreModel.verifyCode(AppUser.ACCOUNT)) : code);
        click(phone.findViewById(R.id.next));
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCodeAndTheNewOneLogsIn() throws Exception {
        // Logged out first, since the reset starts from the login screen and the new password is
        // checked by logging in there.
        user.soLib.userHandle.userLogOut(false);
        Activity login = Robolectric.buildActivity(SylaRexLoginActivity.class).setup().get();
        pass(500);
        click(login.findViewById(R.id.forget_password));
        ForgetPWDAty reset = user.opened(ForgetPWDAty.class);
        enterCode(reset, null);
        View password = page(reset, ConfirmPasswordFragment.class);
        type(password.findViewById(R.id.psw), "newpass1");
        type(password.findViewById(R.id.psw_again), "newpass1");
        click(password.findViewById(R.id.next));
        assertEquals(text(R.string.text_reset_psw_ok), ShadowToast.getTextOfLatestToast());
        // A successful reset closes its screen and returns to the login screen still open behind
        // it.
        assertTrue(reset.isFinishing());

        type(login.findViewById(R.id.et_username), AppUser.ACCOUNT);
        type(login.findViewById(R.id.et_password), "newpass1");
        click(login.findViewById(R.id.btn_login));
        assertTrue(login.isFinishing());
        // A successful login finishes the login screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(user.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsMailedOnlyToARegisteredAddress() throws Exception {
        // A second address is registered so the check can refuse an unknown address and then
        // accept a known one on the same page.
        AppUser.register("ann@mail.example", AppUser.PASSWORD);
        user.soLib.userHandle.userLogOut(false);
        Activity login = Robolectric.buildActivity(SylaRexLoginActivity.class).setup().get();
        pass(500);
        click(login.findViewById(R.id.forget_password));
        ForgetPWDAty reset = user.opened(ForgetPWDAty.class);
        click(page(reset, FindPswChooseFragment.class).findViewById(R.id.text_email_user));
        View email = page(reset, InputEmailFragment.class);
        type(email.findViewById(R.id.user), "bob@mail.example");
        click(email.findViewById(R.id.next));
        // The unknown address gets this toast and the page stays open for another try.
        assertEquals(text(R.string.text_this_user_no_register), ShadowToast.getTextOfLatestToast());
        type(email.findViewById(R.id.user), "ann@mail.example");
        click(email.findViewById(R.id.next));
        // the mail with the way to a new password is sent
        assertEquals(text(R.string.text_already_send_email_again_pwd), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void changingThePasswordRefusesAWrongCode() throws Exception {
        // Changing the password from the account screen goes through the same reset screen as a
        // forgotten password.
        AccountInfoActivity account = accountScreen();
        click(account.findViewById(R.id.password_modify_item));
        ForgetPWDAty reset = user.opened(ForgetPWDAty.class);
        // the codes sent have six digits
        enterCode(reset, "1");
        assertEquals(text(R.string.text_code_err), ShadowToast.getTextOfLatestToast());
        // still on the phone number page, not on the new password page
        assertEquals(1, ((ViewPager) reset.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void loggingOutOnTheAccountScreenEndsTheSessionAndShowsTheLogin() throws Exception {
        AccountInfoActivity account = accountScreen();
        // The account screen shows the logged-in account's number.
        assertTrue(texts(account.getWindow().getDecorView()).contains(AppUser.ACCOUNT));
        click(account.findViewById(R.id.logout_item));
        user.opened(SylaRexLoginActivity.class);
        assertFalse(user.soLib.api.hasLogin());
        // The default passed is true, so false proves the preference was written as false, not
        // just missing.
        assertFalse(SharePrefUtil.getBoolean(user.app, "HAS_LOGIN", true));
    }

    /** The lock screen: each password typed and confirmed with its button. */
    private static void enterLock(Activity lock, String... passwords) throws InterruptedException {
        for (String password : passwords) {
            type(lock.findViewById(R.id.lock_pwd_et), password);
            click(lock.findViewById(R.id.lock_ok_btn));
        }
    }

    @Test
    public void appLockIsTurnedOnAndOffWithItsPassword() throws Exception {
        // the main screen as AppUser.mainScreen makes it, kept to pause and resume it
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        pass(500);
        MainActivity main = minePage(screen.get());
        click(main.findViewById(R.id.safelock_btn));
        // Main is paused while the lock screen is on top and resumed after the result, as the
        // system would do.
        screen.pause();
        // peek keeps the intent that asked for a result, so the lock's result code can be
        // delivered back against it.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity lock = user.opened(SafeLockActivity.class);
        // The same password twice: set, then confirmed.
        enterLock(lock, "2580", "2580");
        assertTrue(lock.isFinishing());
        // Robolectric does not pass results between activities built separately, so the lock's
        // result code is handed to main here.
        shadowOf(main).receiveResult(asked, shadowOf(lock).getResultCode(), null);
        screen.resume();
        pass(100);
        assertEquals(text(R.string.text_opened), ((TextView) main.findViewById(R.id.safelock_switch_tv)).getText().toString());

        // with the lock on, the same row opens the lock's settings: closing it asks for the password
        click(main.findViewById(R.id.safelock_btn));
        screen.pause();
        SafeLockSetActivity settings = user.opened(SafeLockSetActivity.class);
        click(settings.findViewById(R.id.close_btn));
        Intent askedAgain = shadowOf(settings).peekNextStartedActivityForResult().intent;
        lock = user.opened(SafeLockActivity.class);
        // A wrong password shows the toast and keeps the lock open; the right one then closes it.
        enterLock(lock, "1111");
        assertEquals(text(R.string.lock_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        enterLock(lock, "2580");
        assertTrue(lock.isFinishing());
        shadowOf(settings).receiveResult(askedAgain, shadowOf(lock).getResultCode(), null);
        assertTrue(settings.isFinishing());
        screen.resume();
        pass(100);
        assertEquals(text(R.string.text_closed), ((TextView) main.findViewById(R.id.safelock_switch_tv)).getText().toString());
        // Read with a true default, so false proves that the lock's off state was stored.
        assertFalse(SharePrefUtil.getBoolean(user.app, "isopen", true));
    }

    @Test
    public void roomMadeAdminOnlyOnItsPermissionScreen() throws Exception {
        // Set before the screen is built, as the screens that open it would.
        GlobalData.editHome = GlobalData.currentHome;
        GlobalData.editRoom = room("Kitchen", "");
        // isAdd false opens the screen to edit an existing room rather than add one.
        Activity room = Robolectric.buildActivity(RoomInfoActivity.class, new Intent().putExtra("isAdd", false)).setup().get();
        pass(500);
        // A room whose members are "" is shown as open to all members.
        assertTrue(texts(room.getWindow().getDecorView()).contains(text(R.string.text_all_members)));
        click(room.findViewById(R.id.rl_room_authority));
        Intent asked = shadowOf(user.app).getNextStartedActivity();
        AuthorityUserChooseActivity who = Robolectric.buildActivity(AuthorityUserChooseActivity.class, asked).setup().get();
        pass(500);
        // the home's members are listed, the admin marked as such
        assertTrue(texts(who.findViewById(R.id.recyclerview)).contains(AppUser.ACCOUNT));
        click(who.findViewById(R.id.admin_item));
        // The back key finishes the chooser with its result, which is handed to the room screen by
        // hand below.
        who.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(who.isFinishing());
        shadowOf(room).receiveResult(asked, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());
        pass(100);
        assertTrue(texts(room.getWindow().getDecorView()).contains(text(R.string.text_admin_only)));
        // The room is only stored after the toolbar's save, and then its members read "admin".
        click(room.findViewById(R.id.toolbar_right_text));
        assertEquals("admin", user.soLib.roomHandle.getRoomList(user.homeId).get(0).mMembers);
    }

    @Test
    public void memberIsLetIntoAndOutOfARoomOnTheMembersRoomScreen() throws Exception {
        String member = "13800000002";
        // Members are kept as accounts each followed by a comma, here the account itself only.
        room("Study", AppUser.ACCOUNT + ",");
        // as the member's screen of the home opens it
        GlobalData.editHome = GlobalData.currentHome;
        AuthorityRoomChooseActivity rooms = Robolectric.buildActivity(AuthorityRoomChooseActivity.class,
                new Intent().putExtra("mAccount", member)).setup().get();
        pass(500);
        ViewGroup list = rooms.findViewById(R.id.recyclerview);
        assertTrue(texts(list).contains(text(R.string.text_selected_member_allowed)));
        assertFalse(list.getChildAt(0).findViewById(R.id.selected_icon).isSelected());
        tap(list.getChildAt(0));
        assertTrue(list.getChildAt(0).findViewById(R.id.selected_icon).isSelected());
        // A tap appends the member and a comma to the list; the next tap takes out only that
        // member.
        assertEquals(AppUser.ACCOUNT + "," + member + ",", user.soLib.roomHandle.getRoomList(user.homeId).get(0).mMembers);
        tap(list.getChildAt(0));
        assertFalse(list.getChildAt(0).findViewById(R.id.selected_icon).isSelected());
        assertEquals(AppUser.ACCOUNT + ",", user.soLib.roomHandle.getRoomList(user.homeId).get(0).mMembers);
    }

    @Test
    public void memberTakenOutOfTheOnlyRoomLetToThemLeavesItToTheAdminNotToAll() throws Exception {
        String member = "13800000002";
        room("Study", member + ",");
        GlobalData.editHome = GlobalData.currentHome;
        AuthorityRoomChooseActivity rooms = Robolectric.buildActivity(AuthorityRoomChooseActivity.class,
                new Intent().putExtra("mAccount", member)).setup().get();
        pass(500);
        ViewGroup list = rooms.findViewById(R.id.recyclerview);
        assertTrue(list.getChildAt(0).findViewById(R.id.selected_icon).isSelected());
        tap(list.getChildAt(0));
        assertFalse(list.getChildAt(0).findViewById(R.id.selected_icon).isSelected());
        assertTrue(texts(list).contains(text(R.string.text_admin_only)));
        // With the last member taken out, the room becomes "admin", not the "" that would open it
        // to all.
        assertEquals("admin", user.soLib.roomHandle.getRoomList(user.homeId).get(0).mMembers);
    }

    @Test
    public void memberIsShownOnlyTheRoomsLetToThemAndTheirDevices() throws Exception {
        String member = "13800000002";
        // The lamp sits in admin-only Study, Hall is let to the member, and Den only to the
        // account itself.
        user.bind(GlDevType.PLUG, "Desk lamp", room("Study", "admin").mRoomId);
        room("Hall", member + ",");
        room("Den", AppUser.ACCOUNT + ",");
        AppUser.register(member, AppUser.PASSWORD);
        // The member is invited by the admin, the admin logs out, and the member logs in and
        // accepts, so the rest runs as the member.
        user.soLib.homeHandle.homeMemberSetReq(user.homeId, "invite", new MemberInfo(member, "", "", false, 0, "", ""));
        user.soLib.userHandle.userLogOut(false);
        pass(100);
        AppUser.logIn(member, AppUser.PASSWORD);
        user.soLib.homeHandle.homeInviteSetReq("accept", user.homeId);
        pass(100);

        MainActivity main = user.mainScreen();
        // The home page shows the add-device tip, because the only device is in a room the member
        // cannot see.
        assertTrue(texts(main.getWindow().getDecorView()).contains(text(R.string.home_add_device_tip)));
        click(main.findViewById(R.id.rb_room));
        click(AppUser.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.ll_room_name));
        View chooser = shadowOf(user.app).getLatestPopupWindow().getContentView().findViewById(R.id.room_list);
        // The room chooser lists Hall alone, not Study or Den.
        assertEquals("[Hall]", texts(chooser).toString());
    }

    @Test
    public void eventRecordsListWhatHappenedInTheHome() throws Exception {
        user.soLib.securityHandle.securityModeSetReq(user.homeId, SecurityModeType.LEAVE);
        pass(100);
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        pass(1000);
        String shown = texts(records.getWindow().getDecorView()).toString();
        // A security mode change is recorded with the mode and, in parentheses, the account that
        // set it.
        assertTrue(shown, shown.contains("Security mode: leave (" + AppUser.ACCOUNT + ")"));
    }

    @Test
    public void sceneMessagesAskForTheFirstPageOfTheirCompanionType() throws Exception {
        user.soLib.securityHandle.securityModeSetReq(user.homeId, SecurityModeType.LEAVE);
        pass(100);
        Robolectric.buildActivity(HistoryActivity.class).setup();
        // until polls VendorServer's request log, because the history request is sent in the
        // background after setup.
        assertTrue("timed out", until(() -> VendorServer.requests().toString().contains("&type=3")));
        String asked = VendorServer.requests().toString();
        assertTrue(asked, asked.contains("page=1&type=3"));
    }

    /** Home page -> add device: the devices found in the phone's network; the first one tapped. */
    private DeviceBindActivity bindScreenForFoundDevice(MainActivity main) throws Exception {
        click(main.findViewById(R.id.add_home_device_panel));
        Activity add = user.opened(AddRoomControlBtnActivity.class);
        ViewGroup found = add.findViewById(R.id.discorver_list);
        // Time for the found devices to fill the list before it is read.
        pass(1000);
        assertTrue(texts(found).toString(), texts(found).contains("Hub"));
        tap(found.getChildAt(0));
        return user.opened(DeviceBindActivity.class);
    }

    @Test
    public void firstHubAddedToTheHomeIsMadeItsCenter() throws Exception {
        room("Kitchen", "");
        // plugIn returns the device's md5, which identifies it in the home's device list and as
        // the home's center.
        String md5 = CoreModel.plugIn(GlDevType.THINKER, "Hub");
        DeviceBindActivity bind = bindScreenForFoundDevice(user.mainScreen());
        click(bind.findViewById(R.id.addBtn));
        assertTrue(bind.isFinishing());
        assertEquals(md5, user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0).mMd5);
        // the home has no center yet: the new hub is offered as the center
        HomeCenterSetActivity center = user.opened(HomeCenterSetActivity.class);
        // Just before the set button is pressed, the home still has no center.
        assertFalse(user.soLib.roomHandle.isHomeHaveCenter(user.homeId));
        click(center.findViewById(R.id.setBtn));
        assertTrue(center.isFinishing());
        assertTrue(user.soLib.roomHandle.isHomeHaveCenter(user.homeId));
        assertEquals(md5, user.soLib.homeHandle.getHomeList().get(0).mCtrlCenter);
    }

    @Test
    public void hub485FoundAgainAfterItsUpdateGoesOnToBinding() throws Exception {
        room("Kitchen", "");
        String md5 = CoreModel.plugIn(GlDevType.THINKER_485, "Hub 485");
        // a found hub that needs new firmware, as the add-device list keeps it before the update screens
        // (the stand-in's hubs run the newest firmware, so its list never offers the update itself)
        GlobalData.editDiscDevInfo = new DiscoverDeviceInfo("Hub 485", DeviceMainType.SYLAREX, GlDevType.THINKER_485.ordinal(),
                md5, "127.0.0.1", (short) 1, DiscoverType.OLD_NEED_UPDATE, "");
        Activity ready = Robolectric.buildActivity(UpdateGoReadyActivity.class).setup().get();
        click(ready.findViewById(R.id.updateBtn));
        // Pressing the update button opens the updating screen, which finishes by itself once the
        // hub is found again.
        Activity updating = user.opened(UpdatingActivity.class);
        // the hub is found again with its firmware: binding it follows
        assertTrue(updating.isFinishing());
        user.opened(DeviceBindActivity.class);
    }

    @Test
    public void refusedAddingOfADeviceShowsItsMessage() throws Exception {
        CoreModel.plugIn(GlDevType.THINKER, "Hub");
        DeviceBindActivity bind = bindScreenForFoundDevice(user.mainScreen());
        // meanwhile the server ends the account's session: it refuses the request
        user.soLib.userHandle.userLogOut(false);
        pass(100);
        click(bind.findViewById(R.id.addBtn));
        // A refused add keeps the bind screen open and shows its message in a dialog.
        assertFalse(bind.isFinishing());
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains(text(R.string.text_bind_failed)));
    }

    @Test
    public void firmwareUpdateIsOfferedInstalledAndThenUpToDate() throws Exception {
        int roomId = room("Kitchen", "").mRoomId;
        String md5 = CoreModel.plugIn(GlDevType.PLUG, "Plug");
        // The plug is put into the room straight through the device handle, without going through
        // the add screens.
        user.soLib.deviceHandle.deviceHomeSetReq(user.homeId, roomId, new DiscoverDeviceInfo("Plug", DeviceMainType.SYLAREX,
                GlDevType.PLUG.ordinal(), md5, "127.0.0.1", (short) 1, DiscoverType.NO_HOME, ""), false);
        pass(100);
        // A newer firmware for plugs is published, so the update list offers the plug with "Ver
        // 1.1.0".
        ShadowDeviceHandle.releaseFirmware(GlDevType.PLUG, "1.1.0");

        click(minePage(user.mainScreen()).findViewById(R.id.firmware_updates_btn));
        FirmwareUpdataActivity firmware = user.opened(FirmwareUpdataActivity.class);
        ViewGroup list = firmware.findViewById(R.id.firmware_updata_list);
        List<String> offered = texts(list);
        assertTrue(offered.toString(), offered.contains("Plug") && offered.contains("Ver 1.1.0"));
        tap(list.getChildAt(0));
        // the release notes are fetched from the vendor's server first
        assertTrue("timed out", until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        String question = texts(ask.getWindow().getDecorView()).toString();
        // The question names both the plug's current version and the new one.
        assertTrue(question, question.contains("1.0.0") && question.contains("1.1.0"));
        // Confirming starts the download and install; pass(1000) lets it finish before the checks.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(1000);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text(R.string.text_updata_download_ok)));
        // the device came back with the new firmware: nothing is left to update
        assertFalse(list.isShown());
        assertTrue(firmware.findViewById(R.id.rl_newest_show).isShown());
        DeviceInfo plug = user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0);
        // The core's state for the plug now holds the new version.
        assertEquals("1.1.0", user.soLib.deviceHandle.getGLDeviceStateInfo(user.homeId, plug.mDeviceId).mCurVer);
    }
}
