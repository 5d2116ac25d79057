/*
 * Drives the app's remote-control screens under Robolectric, tapping through them as a user would,
 * and checks the results in two places: the hub model that CoreModel and ShadowThinkerHandle keep,
 * and the installed SQLite code libraries. Every test starts from homeWithHub, which binds one hub
 * in the Living room, opens the main screen and waits for the bundled libraries to be written. The
 * private helpers are used in a fixed order: addRemote opens the add screen for a kind, bind
 * confirms the binding screen and returns the newest device, and open shows that device's key
 * screen. After that, held and libraryCode read back what a device was sent and what the library
 * says it should have been.
 */
package com.sylarex.newthinker.remotecontrol;

import static com.sylarex.newthinker.AppUser.click;
import static com.sylarex.newthinker.AppUser.find;
import static com.sylarex.newthinker.AppUser.tap;
import static com.sylarex.newthinker.AppUser.texts;
import static com.sylarex.newthinker.AppUser.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.gl.CustomType;
import com.gl.DbAcCtrlInfo;
import com.gl.DbTvKeyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerFull;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.data.DbCodeDevData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.ykbmini.YKBMiniTimerListActivity;
import com.sylarex.stubs.core.CoreModel;
import com.sylarex.stubs.core.ShadowThinkerHandle;
import com.sylarex.stubs.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The IR remote jobs as a user does them in a home with one hub: adding a TV, air conditioner or
 * IPTV remote from the code library (brand, testing the codes, binding), sending its keys, and
 * teaching a fan remote its keys from the user's own remote. The hub is the core stand-in; the
 * air conditioner library comes from the vendor web stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteJobsTest {

    /**
     * Made fresh for each test: the AppUser whose home, rooms and soLib handles every helper reads
     * and writes.
     */
    private AppUser user;
    /**
     * Main screen opened in homeWithHub; addRemote and open start their flows from it.
     */
    private MainActivity main;

    @Before
    public void homeWithHub() throws Exception {
        // Started before the home is made, so requests the app sends during a test are answered
        // and recorded in VendorServer.requests(), which the air conditioner test inspects.
        VendorServer.start();
        user = AppUser.withHome();
        // The hub is the home's first device, which the TV test reads back as
        // getDeviceListAll(...).get(0).
        user.bind(GlDevType.THINKER, "Hub", user.room("Living").mRoomId);
        main = user.mainScreen();
        // the main screen installs the bundled code libraries in the background
        String[] iptv = new DbCodeDevData().iptvLibsStrings;
        until(() -> user.app.getDatabasePath(iptv[iptv.length - 1]).exists());
        // A further idle of 100 before any test taps, so work the install posted after writing
        // that file can run.
        AppUser.idle(100);
    }

    /**
     * Key buttons are found by their BaseView viewName across the whole decor view, and tests pass
     * label strings such as text_irlib_label_switch, so a changed label string changes which key
     * matches.
     */
    private static View key(Activity remote, String name) {
        return find(remote.getWindow().getDecorView(), x -> x instanceof BaseView && name.equals(((BaseView) x).viewName));
    }

    /** The room's add button (RoomInfoFragment), the add-device list scrolled to the kind of remote, tapped. */
    private AddRemoteControlActivity addRemote(int kind) {
        // The add flow works on GlobalData.currentRoom, so the home's first room is made current
        // before addDevice.
        GlobalData.currentRoom = user.soLib.roomHandle.getRoomList(user.homeId).get(0);
        user.addDevice(main, kind);
        // Fan and custom remotes go straight to the binding screen with no library screen, so null
        // is returned for them and callers continue with bind; every other kind returns the opened
        // AddRemoteControlActivity.
        return kind == R.string.text_fan || kind == R.string.text_custom ? null : user.opened(AddRemoteControlActivity.class);
    }

    /** Binds the remote the add screens chose to the hub under its name; returns it. */
    private DeviceInfo bind(String name) {
        BindDevice2ComUseActivity bind = user.opened(BindDevice2ComUseActivity.class);
        // Pressing addBtn binds the remote; if the screen has not finished, bind fails here before
        // reading any device.
        click(bind.findViewById(R.id.addBtn));
        assertTrue(bind.isFinishing());
        List<DeviceInfo> devices = user.soLib.roomHandle.getDeviceListAll(user.homeId);
        // The newest device is taken as the last entry of getDeviceListAll, which relies on that
        // list keeping insertion order; with the hub at index 0, the first remote added comes back
        // at index 1.
        DeviceInfo remote = devices.get(devices.size() - 1);
        // The expected name is the one the add flow gave: the brand name for library remotes, or
        // the kind's string for fan, custom and smart-matched remotes.
        assertEquals(name, remote.mName);
        return remote;
    }

    /** A finger tap near the lower right corner of the view, taken by the row it is in. */
    private static void tapCorner(View v) {
        // A down and an up 50 ms apart, two pixels inside the view's lower right corner; getRight
        // and getBottom are in the parent's coordinates, which is why the events go to the row
        // rather than to the view, leaving the row's touch handling to pick the child, as a finger
        // would.
        long now = SystemClock.uptimeMillis();
        View row = (View) v.getParent();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getRight() - 2, v.getBottom() - 2, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, v.getRight() - 2, v.getBottom() - 2, 0));
        // Lets 500 pass so any delayed click handling or dialog the tap posts has run before the
        // caller checks it.
        AppUser.pass(500);
    }

    private TVAndSTBRemoteKey open(DeviceInfo remote) {
        // Device detail opens whichever device GlobalData.editHost holds, so it is set first; TV,
        // air conditioner and fan remotes all land on TVAndSTBRemoteKey.
        GlobalData.editHost = remote;
        DeviceUtils.openDeviceDetail(main, false);
        return user.opened(TVAndSTBRemoteKey.class);
    }

    /** What the stand-in's device holds under this name (the last code or key it was sent...). */
    @SuppressWarnings("unchecked")
    private Object held(DeviceInfo device, String what) {
        // Reads CoreModel's private static homes map by reflection, then that home's devices map
        // by device id, then the device's data map; a missing home or device makes the next
        // getField throw, and an unwritten key gives null.
        Object home = ((Map<String, Object>) ReflectionHelpers.getStaticField(CoreModel.class, "homes")).get(user.homeId);
        Object d = ((Map<Integer, Object>) ReflectionHelpers.getField(home, "devices")).get(device.mDeviceId);
        return ((Map<String, Object>) ReflectionHelpers.getField(d, "data")).get(what);
    }

    /** The code of a key in an installed library, as the library holds it. */
    private byte[] libraryCode(String file, int key) {
        // Opens the installed library read-only by file name and reads the code column of the row
        // whose id is the key number.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(user.app.getDatabasePath(file).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select code from code where id = ?", new String[]{String.valueOf(key)})) {
            // A missing row fails the test here instead of producing an empty code.
            assertTrue(c.moveToFirst());
            // The stored code is comma-separated hex; for example a row "1A, ff" gives {0x1A,
            // (byte) 0xFF}: trim drops the spaces, and the byte cast wraps values above 0x7F to
            // negatives so the array compares equal to what the device holds.
            String[] hex = c.getString(0).split(",");
            byte[] code = new byte[hex.length];
            for (int i = 0; i < hex.length; i++) {
                code[i] = (byte) Integer.parseInt(hex[i].trim(), 16);
            }
            return code;
        } finally {
            // Closed after the cursor's try block, whether or not the assertion failed.
            db.close();
        }
    }

    /**
     * Picks the TV brand, tries its second code set on the TV through the hub, confirms and binds;
     * then checks which library id was kept and that the power key sends exactly that library's
     * TV_POWER code.
     */
    @Test
    public void tvRemoteIsAddedFromTheLibraryAfterTestingItsCodesAndSendsItsKeys() throws Exception {
        AddRemoteControlActivity add = addRemote(R.string.text_tv);
        tap(until(() -> find(add, user.app.getString(R.string.brand_samsung))));
        // The header shows the brand with the code set number over the count, 1 of 2 at first.
        assertNotNull(find(add, "Samsung1/2"));
        // the second code set of the brand is tried on the TV through the hub
        click(add.findViewById(R.id.btn_next1));
        assertNotNull(find(add, "Samsung2/2"));
        DeviceInfo hub = user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0);
        // Trying a set makes the hub send a code, so the hub's lastIrCode is no longer null.
        assertNotNull(held(hub, "lastIrCode"));
        click(find(add, user.app.getString(R.string.text_confirm)));
        DeviceInfo tv = bind("Samsung");
        assertEquals(DeviceMainType.DATABASE, tv.mMainType);
        // the set that worked is the one kept: Samsung's second model uses library 1
        assertEquals(1, user.soLib.rcHandle.getRcState(user.homeId, tv.mDeviceId).mFileId);

        TVAndSTBRemoteKey remote = open(tv);
        // Keys are laid out after the remote screen opens, so the power key is waited for.
        View power = until(() -> key(remote, user.app.getString(R.string.text_irlib_label_switch)));
        // the keys are laid out over the screen: power to the right of mute
        assertTrue(power.getLeft() > key(remote, user.app.getString(R.string.text_mute)).getRight());
        click(power);
        // TV_POWER's ordinal is used as the row id in tv_001.db, and the comparison is byte for
        // byte against what the TV device was last sent.
        assertArrayEquals(libraryCode("tv_001.db", DbTvKeyType.TV_POWER.ordinal()), (byte[]) held(tv, "lastIrCode"));
    }

    /**
     * Binds an air conditioner chosen from the brand list; the first power press must fetch the
     * library from the vendor server, write it as ir_<fileId>.db and then send power on.
     */
    @Test
    public void airConditionerRemoteFetchesItsLibraryOnTheFirstKey() throws Exception {
        AddRemoteControlActivity add = addRemote(R.string.text_ac);
        // no smart match: the brand list instead
        click(add.findViewById(R.id.rl_add_other_way));
        tap(until(() -> find(add, user.app.getString(R.string.brand_gree))));
        click(find(add, user.app.getString(R.string.text_confirm)));
        DeviceInfo ac = bind("Gree");
        // The library id recorded at binding names the file the download is expected to create.
        int fileId = user.soLib.rcHandle.getRcState(user.homeId, ac.mDeviceId).mFileId;

        TVAndSTBRemoteKey remote = open(ac);
        click(remote.findViewById(R.id.switch_imgv));
        // The press is handled asynchronously, so the test waits for the device's dbAc power state
        // to read 1, then asserts the state again after the wait.
        until(() -> ((DbAcCtrlInfo) held(ac, "dbAc")).mPowerState == 1);
        assertEquals(1, ((DbAcCtrlInfo) held(ac, "dbAc")).mPowerState);
        assertTrue(VendorServer.requests().toString().contains("POST www.smarthome-service.example/smart/down_new_aclib.php"));
        assertTrue(user.app.getDatabasePath("ir_" + fileId + ".db").exists());
    }

    /**
     * Finds the air conditioner from one key of the user's own remote, must run the offered
     * format's test before OK takes effect, and binds it with the matched format's library id.
     */
    @Test
    public void airConditionerRemoteIsFoundBySmartMatch() throws Exception {
        AddRemoteControlActivity add = addRemote(R.string.text_ac);
        // a key of the user's own remote, pressed in front of the matching hub: its signal starts
        // as the pattern of Gree's second format
        assertTrue(ShadowThinkerHandle.pressRemoteKey(1, "0102A0B0"));
        // The match row appears asynchronously; the row is the parent of the label showing the
        // match's name.
        View row = (View) until(() -> find(add, "Gree 2")).getParent();
        // Only the format the pressed signal matched is listed.
        assertNull(find(add, "Gree 1"));
        // the whole OK button takes a finger, to its corner: first it asks for the test
        tapCorner(row.findViewById(R.id.fl_confirm));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains(user.app.getString(R.string.text_test_first)));
        // Running the row's test lets the second corner tap go on to binding instead of showing
        // the tip again.
        click(row.findViewById(R.id.btn_result_test));
        tapCorner(row.findViewById(R.id.fl_confirm));
        // A smart-matched remote is named after the kind string, not the brand.
        DeviceInfo ac = bind(user.app.getString(R.string.text_ac));
        assertEquals(2, user.soLib.rcHandle.getRcState(user.homeId, ac.mDeviceId).mFileId);
    }

    /**
     * An IPTV brand is bound as soon as it is tapped: there is no code-set test and no confirm
     * step.
     */
    @Test
    public void iptvBrandIsBoundWithoutTesting() throws Exception {
        AddRemoteControlActivity add = addRemote(R.string.text_iptv);
        tap(until(() -> find(add, "ZTE")));
        DeviceInfo iptv = bind("ZTE");
        // ZTE's first (only) model uses library 2
        assertEquals(2, user.soLib.rcHandle.getRcState(user.homeId, iptv.mDeviceId).mFileId);
    }

    /**
     * Binds a fan with no keys, learns its power key from the user's remote through the hub, then
     * checks that pressing the key sends the learned key.
     */
    @Test
    public void fanRemoteLearnsAKeyFromTheUsersRemoteThenSendsIt() throws Exception {
        addRemote(R.string.text_fan);
        DeviceInfo fan = bind(user.app.getString(R.string.text_fan));
        TVAndSTBRemoteKey remote = open(fan);
        String power = user.app.getString(R.string.text_irlib_label_switch);
        // a key not learned yet: the hub learns it
        click(until(() -> key(remote, power)));
        // A key with no code yet opens a dialog that offers to learn it.
        Dialog how = ShadowDialog.getLatestDialog();
        tap(find(how.getWindow().getDecorView(), user.app.getString(R.string.text_learn)));
        // Has the hub receive the user's remote signal while learning; true means the signal was
        // delivered.
        assertTrue(ShadowThinkerHandle.pressRemoteKey(1, "0A0B0C0D"));
        // Learning ends asynchronously, when the hub adds the key to the fan's key list.
        until(() -> user.soLib.rcHandle.getKeyList(user.homeId, fan.mDeviceId).size() == 1);
        assertEquals(1, user.soLib.rcHandle.getKeyList(user.homeId, fan.mDeviceId).size());
        // learned: the key now sends
        click(key(remote, power));
        // The fan's lastKey is held as a Byte, so the learned key id is cast to byte before the
        // boxed values are compared.
        assertEquals((byte) user.soLib.rcHandle.getKeyList(user.homeId, fan.mDeviceId).get(0).mKeyId, held(fan, "lastKey"));
    }

    /**
     * Learns the fan's power key, switches to learn mode and has a 433 MHz code generated for that
     * key, then checks that the key list still holds one key with the same id, now with a
     * generated code.
     */
    @Test
    public void fanKeyGivenAGeneratedCodeInLearnModeStaysTheSameKey() {
        addRemote(R.string.text_fan);
        DeviceInfo fan = bind(user.app.getString(R.string.text_fan));
        TVAndSTBRemoteKey remote = open(fan);
        String power = user.app.getString(R.string.text_irlib_label_switch);
        click(until(() -> key(remote, power)));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), user.app.getString(R.string.text_learn)));
        assertTrue(ShadowThinkerHandle.pressRemoteKey(1, "0A0B0C0D"));
        until(() -> user.soLib.rcHandle.getKeyList(user.homeId, fan.mDeviceId).size() == 1);
        // Kept so the test can show that the generated code replaces the key's code without making
        // a new key.
        int learned = user.soLib.rcHandle.getKeyList(user.homeId, fan.mDeviceId).get(0).mKeyId;
        // learn mode: the learned key gets a generated 433 MHz code in place of the learned one
        click(remote.findViewById(R.id.toolbar_right_img));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), user.app.getString(R.string.text_study_mode)));
        click(key(remote, power));
        // In learn mode, tapping a key that already has a code offers to create one; the 433 MHz
        // choice that follows generates it.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), user.app.getString(R.string.text_create_code)));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), user.app.getString(R.string.rf433_text)));
        List<KeyInfo> keys = user.soLib.rcHandle.getKeyList(user.homeId, fan.mDeviceId);
        assertEquals(1, keys.size());
        assertEquals(learned, keys.get(0).mKeyId);
        // keyCodes maps key id to code text; a generated code's text begins with RF433M.
        assertTrue(((Map<Integer, String>) held(fan, "keyCodes")).get(learned).startsWith("RF433M"));
    }

    /**
     * A custom remote is bound as main type CUSTOM with subtype CustomType.CUSTOM.
     */
    @Test
    public void customRemoteIsAddedFromTheRemoteSection() {
        addRemote(R.string.text_custom);
        DeviceInfo custom = bind(user.app.getString(R.string.text_custom));
        assertEquals(DeviceMainType.CUSTOM, custom.mMainType);
        assertEquals(CustomType.CUSTOM.ordinal(), custom.mSubType);
    }

    @Test
    public void miniListsItsTimersAndSwitchesThem() {
        // A SMART_PI device bound in the first room, apart from the hub.
        DeviceInfo mini = user.bind(GlDevType.SMART_PI, "Mini", user.soLib.roomHandle.getRoomList(user.homeId).get(0).mRoomId);
        // a timer the mini already holds
        user.soLib.smartPiHandle.toDeviceSmartPiTimerSet(user.homeId, mini.mDeviceId, SingleTimerActionType.INSERT,
                new SmartPiTimerFull(0, "Wake up", 420, 0x7f, true, new ArrayList<>()));
        // Lets the timer insert reach the device before its detail screen loads the list.
        AppUser.idle(0);
        GlobalData.editHost = mini;
        DeviceUtils.openDeviceDetail(main, false);
        AppUser.idle(100);
        // The mini's detail opens as a dialog; its smart timer entry opens the timer list.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), user.app.getString(R.string.text_smart_timer)));
        RecyclerView timers = user.opened(YKBMiniTimerListActivity.class).findViewById(R.id.timer_list);
        assertTrue(AppUser.texts(timers).contains("Wake up"));
        click(timers.findViewById(R.id.iv_switch));
        // A single tap on the timer's switch must leave it unselected.
        assertFalse(timers.findViewById(R.id.iv_switch).isSelected());
    }
}
