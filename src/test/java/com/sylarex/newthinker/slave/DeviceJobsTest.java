/*
 * Runs the app's device screens under Robolectric the way a user would. Each test starts from a
 * home with a Kitchen room, binds or pairs devices through AppUser, and moves between screens by
 * clicking views and tapping list rows by their text. It then checks what the SDK handles under
 * user.soLib report, or what the screens show. The helpers share the fields user, room and main:
 * openDevice and addToHub replace main, and fingerTap and the room-panel lookups read it, so they
 * only work after one of those calls. CoreModel's static calls press pair buttons, put loads on
 * plugs or carry parts, and the tests then idle the looper so the app sees the result.
 */
package com.sylarex.newthinker.slave;

import static com.sylarex.newthinker.AppUser.answer;
import static com.sylarex.newthinker.AppUser.click;
import static com.sylarex.newthinker.AppUser.tap;
import static com.sylarex.newthinker.AppUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.Rf315mType;
import com.gl.RoomInfo;
import com.gl.SlaveType;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.addslave.AddCallBackDoorAty;
import com.sylarex.newthinker.addslave.AddFB1ScanfAty;
import com.sylarex.newthinker.addslave.AddOtherSecurityAty;
import com.sylarex.newthinker.addslave.AddPhysicalSecurity;
import com.sylarex.newthinker.addslave.AddSmokeSensorAty;
import com.sylarex.newthinker.bulb.SmartBulbControlActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.FirmwareUpdataHistory;
import com.sylarex.newthinker.devinfo.GLWifiFbSwitchDetail;
import com.sylarex.newthinker.devinfo.GsmModelAty;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;
import com.sylarex.newthinker.gogas.GasSensorActivity;
import com.sylarex.newthinker.location.LocPartManagerAty;
import com.sylarex.newthinker.phonealarm.AccountBalanceAty;
import com.sylarex.newthinker.phonealarm.AddAlarmPhoneNumAty;
import com.sylarex.newthinker.phonealarm.AlarmExpensesAty;
import com.sylarex.newthinker.phonealarm.AlarmExpensesResultAty;
import com.sylarex.newthinker.phonealarm.PhoneAlarmAty;
import com.sylarex.newthinker.phonealarm.PhoneAlarmManagerAty;
import com.sylarex.newthinker.plugswitch.PlugSettingMainActivity;
import com.sylarex.newthinker.socket.EditTimerFourActivity;
import com.sylarex.newthinker.socket.PlugCtrHistoryActivity;
import com.sylarex.newthinker.socket.PlugCtrlMainActivity;
import com.sylarex.newthinker.socket.PlugSettingTimeActivity;
import com.sylarex.newthinker.socket.PowerStatisticsAty;
import com.sylarex.newthinker.socket.SocketItemAty;
import com.sylarex.stubs.core.CoreModel;
import com.sylarex.stubs.server.VendorServer;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.IntStream;

/**
 * The devices part's jobs as a user does them, from the main screen: adding a hub's sub-device,
 * switching a socket and adding its timer, its power statistics, a sub-device's info (rename,
 * room, delete), a wall switch and a bulb, the gas guard's valve, a siren's alarm sound, the
 * location parts, the hub's GSM alarm numbers, the phone alarm's recharge (left unpaid by the
 * pay stand-in), a feedback curtain, a scene panel's key, temperature calibration, a wall
 * switch's road names and a learned security device. Hubs and devices are the core stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Rebuilt before every test by home(), so no test sees another's devices through it; the tests
     * reach the app, its resources and the SDK handles through it.
     */
    private AppUser user;
    /**
     * The main screen from the latest openDevice, addToHub or mainScreen call; shown(main, ...)
     * and fingerTap search this instance, so a stale value would point at a screen no longer in
     * front.
     */
    private MainActivity main;
    /**
     * The Kitchen room; every bind and pair in the tests uses its mRoomId, so all devices appear
     * on one page of the room tab.
     */
    private RoomInfo room;

    @Before
    public void home() {
        user = AppUser.withHome();
        room = user.room("Kitchen");
    }

    /** A hub, and a sub-device of this type paired with it; returns the sub-device's name. */
    private String paired(SlaveType type) {
        // Binds a THINKER hub named Hub and pairs the sub-device under it, so later steps can open
        // the hub by the literal name "Hub". The returned name is the text that openDevice taps in
        // the room list.
        return user.pair(user.bind(GlDevType.THINKER, "Hub", room.mRoomId), room.mRoomId, type).mName;
    }

    /**
     * Walks every device of the home in the order the room handle lists them and returns the first
     * match, or null when none matches. Callers use a null result to prove a deletion, so a
     * matching device anywhere in the home fails such a check.
     */
    private DeviceInfo find(Predicate<DeviceInfo> which) {
        for (DeviceInfo d : user.soLib.roomHandle.getDeviceListAll(user.homeId)) {
            if (which.test(d)) {
                return d;
            }
        }
        return null;
    }

    /** Taps the device in the main screen's room tab, in its edit mode or not. */
    private void openDevice(String name, boolean edit) {
        // A fresh main screen each call, so main always points at the screen that holds the tapped
        // device.
        main = user.mainScreen();
        // The device list lives on the room tab, so the tab is selected before anything is looked
        // up on it.
        click(main.findViewById(R.id.rb_room));
        if (edit) {
            // In edit mode a tap on a device opens its detail screen (for example GLSlaveDetail,
            // HostDetialInfoAty or SocketItemAty) rather than its control screen, as the tests
            // that pass true expect.
            click(shown(main, R.id.ll_room_dev_set));
        }
        // Looked up with shown rather than findViewById, so the list is found anywhere in the
        // window's view tree; the row is matched by its text, the device name.
        tap(shown(main, R.id.room_btn_list), name);
    }

    /** The view with this id on screen (the room tab has a page per room, a dialog its own window). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(Object where, int id) {
        // Only an Activity or a Dialog is accepted; any other object fails the cast with
        // ClassCastException. A dialog is searched through its own window's decor view, because
        // its views are not in the activity's tree.
        View root = where instanceof Activity ? ((Activity) where).getWindow().getDecorView()
                : ((Dialog) where).getWindow().getDecorView();
        // The unchecked cast means a wrong T shows up as a ClassCastException where the caller
        // assigns the result, not here.
        return (T) AppUser.find(root, v -> v.getId() == id);
    }

    /** A hub in the room; the room tab's add button, then this kind of sub-device in the list. */
    private void addToHub(int kind) {
        // The hub is bound before the main screen is built, so the room tab already lists it when
        // the add button is clicked.
        user.bind(GlDevType.THINKER, "Hub", room.mRoomId);
        main = user.mainScreen();
        click(main.findViewById(R.id.rb_room));
        click(shown(main, R.id.add_btn));
        // kind is a string resource id; text(kind) turns it into the label the add list shows, so
        // the row is chosen by its visible text.
        tap(user.opened(AddRoomControlBtnActivity.class).findViewById(R.id.list_view), text(kind));
    }

    @Test
    public void addsSubDeviceToHub() {
        addToHub(R.string.text_door_siner);
        AddCallBackDoorAty pair = user.opened(AddCallBackDoorAty.class);
        // The scan button is clicked before the pair button is pressed; the assertion that follows
        // expects the press to be taken.
        click(pair.findViewById(R.id.scanf_btn));
        assertTrue(CoreModel.pressPairButton(DeviceMainType.SLAVE, SlaveType.DOOR_SENSOR.ordinal()));
        // Lets 500 ms of queued work run, so the pair result reaches the add screen and that
        // screen finishes.
        AppUser.idle(500);
        assertTrue(pair.isFinishing());
        // Matched on both main type and subtype, so the hub bound by addToHub does not satisfy the
        // check.
        assertNotNull(find(d -> d.mMainType == DeviceMainType.SLAVE && d.mSubType == SlaveType.DOOR_SENSOR.ordinal()));
    }

    @Test
    public void learnsOtherSecurityDevice() {
        addToHub(R.string.text_other_security);
        AddPhysicalSecurity learn = user.opened(AddPhysicalSecurity.class);
        // The device icon row opens the kind picker; its result is fed back by hand below.
        click(learn.findViewById(R.id.rl_dev_icon));
        AddOtherSecurityAty kinds = user.opened(AddOtherSecurityAty.class);
        // Chooses the entry at index 6 of the security_type array by its displayed text; the final
        // assertion expects the learned device to carry Rf315mType.WATER_LEAK.
        tap(kinds.findViewById(R.id.gridview), user.app.getResources().getStringArray(R.array.security_type)[6]);
        // Robolectric does not deliver a finished activity's result to the one that started it, so
        // the picker's result code and intent are passed to learn here.
        shadowOf(learn).receiveResult(kinds.getIntent(), shadowOf(kinds).getResultCode(), shadowOf(kinds).getResultIntent());
        // The name dialog opened here is the latest dialog, whose edit field takes the new name
        // before confirming.
        click(learn.findViewById(R.id.rl_dev_name));
        ((EditText) shown(ShadowDialog.getLatestDialog(), R.id.dialog_edit)).setText("Cellar leak");
        answer(text(R.string.text_confirm));
        // Recording starts before the RF315M pair button is pressed with subtype 0; after 500 ms
        // of idling the learn screen must have finished.
        click(learn.findViewById(R.id.record_code_btn));
        assertTrue(CoreModel.pressPairButton(DeviceMainType.RF315M, 0));
        AppUser.idle(500);
        assertTrue(learn.isFinishing());
        // the device learned keeps the kind chosen, a water leak sensor
        assertNotNull(find(d -> d.mMainType == DeviceMainType.RF315M && d.mName.equals("Cellar leak")
                && d.mSubType == Rf315mType.WATER_LEAK.ordinal()));
    }

    @Test
    public void switchesSocketAndSetsTimer() {
        DeviceInfo plug = user.bind(GlDevType.PLUG, "Lamp plug", room.mRoomId);
        openDevice("Lamp plug", false);
        PlugCtrlMainActivity ctrl = user.opened(PlugCtrlMainActivity.class);
        TextView state = ctrl.findViewById(R.id.text_state);
        // The state is read before the click, so the test holds whichever way the plug starts.
        boolean was = user.soLib.plugHandle.getPlugState(user.homeId, plug.mDeviceId).getPlugOneState();
        click(ctrl.findViewById(R.id.btn_plug_switch));
        assertEquals(!was, user.soLib.plugHandle.getPlugState(user.homeId, plug.mDeviceId).getPlugOneState());
        // After the click the label is the opposite of the old state: a plug that was on shows the
        // close text.
        assertEquals(text(was ? R.string.text_socket_close : R.string.text_socket_open), state.getText().toString());
        tap(ctrl.findViewById(R.id.gridview), text(R.string.socket_history));
        // The history screen is expected to show AppUser.ACCOUNT somewhere in its views.
        assertNotNull(AppUser.find(user.opened(PlugCtrHistoryActivity.class), AppUser.ACCOUNT));

        tap(ctrl.findViewById(R.id.gridview), text(R.string.noopsyche_timing));
        PlugSettingTimeActivity timers = user.opened(PlugSettingTimeActivity.class);
        // Kept in a variable so the list can be searched again after the edit screen has closed.
        RecyclerView list = timers.findViewById(R.id.timer_list);
        tap(list, text(R.string.text_add_timer));
        EditTimerFourActivity edit = user.opened(EditTimerFourActivity.class);
        ((EditText) edit.findViewById(R.id.timer_name)).setText("Morning");
        // The toolbar's right text saves; the edit screen is already finishing before any idling,
        // and the new timer appears in the list only after the 500 ms idle.
        click(edit.findViewById(R.id.toolbar_right_text));
        assertTrue(edit.isFinishing());
        AppUser.idle(500);
        assertNotNull(AppUser.find(list, "Morning"));
    }

    @Test
    public void showsPowerStatistics() {
        DeviceInfo plug = user.bind(GlDevType.PLUG_POWER, "Heater plug", room.mRoomId);
        // Puts a 2000 W load on the plug, identified by its md5, before the control screen opens,
        // so the first readings already show it.
        assertTrue(CoreModel.plugInLoad(plug.mMd5, 2000));
        openDevice("Heater plug", false);
        PlugCtrlMainActivity ctrl = user.opened(PlugCtrlMainActivity.class);
        // The power area is only checked after the plug is switched on.
        click(ctrl.findViewById(R.id.btn_plug_switch));
        assertTrue(ctrl.findViewById(R.id.ll_power).isShown());
        assertEquals("220.0", ((TextView) ctrl.findViewById(R.id.text_viltage)).getText().toString());
        assertEquals("2000.0", ((TextView) ctrl.findViewById(R.id.text_watts)).getText().toString());
        // 180000 ms is 3 minutes; at 2000 W that is 2000 × 3/60 = 100 Wh, which is the 0.1 kWh
        // checked below.
        AppUser.idle(180_000);
        click(ctrl.findViewById(R.id.ll_power_detial_btn));
        PowerStatisticsAty stats = user.opened(PowerStatisticsAty.class);
        // The statistics screen's voltage must match what the control screen shows, whatever that
        // value is.
        assertEquals(((TextView) ctrl.findViewById(R.id.text_viltage)).getText().toString(),
                ((TextView) stats.findViewById(R.id.voltage_rate)).getText().toString());
        // 2000 W for 3 minutes: 0.1 kWh
        assertEquals(text(R.string.electro_detial) + "0.1", ((TextView) stats.findViewById(R.id.power_all)).getText().toString());
        View chart = stats.findViewById(R.id.bar_graph);
        // The chart's private data field is read by reflection; the test expects 12 entries that
        // sum to 10.
        assertEquals(10, IntStream.of((int[]) ReflectionHelpers.getField(chart, "data")).sum());
        assertEquals(12, ((int[]) ReflectionHelpers.getField(chart, "data")).length);
        // the bars are labelled in the header's unit, kWh
        List<String> drawn = new ArrayList<>();
        // A Canvas that records each drawText string and draws nothing, so the labels can be
        // checked without pixels; other draw calls fall through to the plain Canvas.
        chart.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // Passing drawn.toString() as the message lists every drawn text when the check fails.
        assertTrue(drawn.toString(), drawn.contains("0.1"));
        // The week button rebuilds the chart's labels, which are checked to number 7.
        click(stats.findViewById(R.id.btn_week_choose));
        String[] days = ReflectionHelpers.getField(chart, "labels");
        assertEquals(7, days.length);
    }

    /** A finger on the middle of More in the room's switch panel (not on the Voice button) opens the switch's page. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void switchPanelMoreIsClearOfTheVoiceButton() {
        openDevice(paired(SlaveType.FB1_3), false);
        // Clicks each "got it" guide until none is left, because a guide overlay would take the
        // finger meant for the panel.
        for (View gotIt; (gotIt = AppUser.find(main, text(R.string.guide_known))) != null; ) {
            click(gotIt);
        }
        // The finger lands on the More label inside link5, found by text, and goes through the
        // window rather than to the view itself.
        fingerTap(AppUser.find(shown(main, R.id.link5), text(R.string.room_more)));
        // The test fails unless the tap opened GLSlaveDetail.
        user.opened(GLSlaveDetail.class);
    }

    /** A finger down and up at the middle of the view, through the window: what lies on top there takes it. */
    private void fingerTap(View target) {
        // Events go to the window's root frame, not to the target, so normal hit testing decides
        // which view on top at that point takes them.
        View window = AppUser.frame(main);
        int[] at = new int[2];
        // getLocationInWindow fills at with the view's left and top in window coordinates; for a
        // 100×40 view at (20, 300) the touch lands at (70, 320).
        target.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0));
        // The up event comes 50 ms after the down at the same point, so the pair reads as a tap
        // and not a move.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0));
        // Lets 500 ms pass, so click handlers the tap posts have run before the caller checks
        // anything.
        AppUser.pass(500);
    }

    @Test
    public void renamesMovesAndDeletesSubDevice() {
        // Inserts a second room named Hall, so the room dialog has a room to move the device into.
        user.soLib.roomHandle.roomSet(user.homeId, ActionFullType.INSERT, new RoomInfo(0, "Hall", 2, "", 2));
        openDevice(paired(SlaveType.DOOR_SENSOR), true);
        GLSlaveDetail detail = user.opened(GLSlaveDetail.class);

        click(detail.findViewById(R.id.rl_dev_name));
        EditText field = shown(ShadowDialog.getLatestDialog(), R.id.dialog_edit);
        // The over-long name is refused with a toast, and the dialog stays open, so the same field
        // takes the second, shorter name.
        field.setText("A name much too long for the hub");
        answer(text(R.string.text_confirm));
        assertEquals(text(R.string.text_number_limit), ShadowToast.getTextOfLatestToast());
        field.setText("Front door");
        answer(text(R.string.text_confirm));
        assertNotNull(find(d -> d.mName.equals("Front door")));

        // The room row opens a list dialog; picking Hall by text must update both the screen's
        // label and the stored device.
        click(detail.findViewById(R.id.rl_room));
        tap(shown(ShadowDialog.getLatestDialog(), R.id.item_dialog_list), "Hall");
        assertEquals("Hall", ((TextView) detail.findViewById(R.id.room_name)).getText().toString());
        // The room at index 1 of the home's room list is taken as Hall, and the renamed device
        // must now carry its id.
        assertEquals(user.soLib.roomHandle.getRoomList(user.homeId).get(1).mRoomId,
                find(d -> d.mName.equals("Front door")).mRoomId);

        click(detail.findViewById(R.id.btn_del_dev));
        answer(text(R.string.text_confirm));
        assertTrue(detail.isFinishing());
        // Checks that no SLAVE device remains anywhere in the home; the hub, bound as THINKER, is
        // not matched.
        assertNull(find(d -> d.mMainType == DeviceMainType.SLAVE));
    }

    @Test
    public void switchesWallSwitchAndBulb() {
        DeviceInfo wall = user.bind(GlDevType.FEEDBACK_SWITCH_2, "Wall switch", room.mRoomId);
        openDevice("Wall switch", false);
        PlugSettingMainActivity panel = user.opened(PlugSettingMainActivity.class);
        // three_switch_two switches the second road only, so the second state turns on and the
        // first stays off.
        click(panel.findViewById(R.id.three_switch_two));
        assertTrue(user.soLib.plugHandle.getPlugState(user.homeId, wall.mDeviceId).getPlugTwoState());
        assertFalse(user.soLib.plugHandle.getPlugState(user.homeId, wall.mDeviceId).getPlugOneState());
        click(panel.findViewById(R.id.text_timing));
        // The timing tab's page in the view pager must offer the add-timer row.
        assertNotNull(AppUser.find(panel.findViewById(R.id.id_vp), text(R.string.text_add_timer)));

        DeviceInfo bulb = user.bind(GlDevType.RGBW_BULB, "Desk bulb", room.mRoomId);
        openDevice("Desk bulb", false);
        SmartBulbControlActivity ctrl = user.opened(SmartBulbControlActivity.class);
        View power = ctrl.findViewById(R.id.switchImgv);
        // The bulb starts off, and the power image's selected state follows the bulb's on state
        // through both clicks.
        assertFalse(power.isSelected());
        click(power);
        assertTrue(user.soLib.singleHandle.getColorBulbState(user.homeId, bulb.mDeviceId).mOnOff);
        assertTrue(power.isSelected());
        click(power);
        assertFalse(user.soLib.singleHandle.getColorBulbState(user.homeId, bulb.mDeviceId).mOnOff);
    }

    /** A delay started on the wall switch's delay page and then stopped is off on the switch. */
    @Test
    public void wallSwitchDelayStops() {
        user.bind(GlDevType.FEEDBACK_SWITCH_2, "Wall switch", room.mRoomId);
        openDevice("Wall switch", false);
        PlugSettingMainActivity panel = user.opened(PlugSettingMainActivity.class);
        ((EditText) panel.findViewById(R.id.delayed_input_text)).setText("60");
        click(panel.findViewById(R.id.delayed_start));
        click(panel.findViewById(R.id.delayed_stop));
        // Runs what is queued, so the device's reply to the stop has reached GlobalData before the
        // check.
        AppUser.idle(0);
        // Reads entry 0 of the delay state kept in GlobalData, not the screen.
        assertFalse(GlobalData.plugDelayBack.mPlugAllState.get(0).mPlugDelayOnOff);
    }

    @Test
    public void closesGasValve() {
        DeviceInfo gas = user.bind(GlDevType.GAS_GUARD, "Gas guard", room.mRoomId);
        openDevice("Gas guard", false);
        GasSensorActivity guard = user.opened(GasSensorActivity.class);
        TextView valve = guard.findViewById(R.id.switch_tv);
        // The valve starts open; one click closes it through the gas guard handle.
        assertEquals(text(R.string.text_gas_switch_on), valve.getText().toString());
        click(guard.findViewById(R.id.btn_switch));
        assertFalse(user.soLib.singleHandle.getGasGuardState(user.homeId, gas.mDeviceId).mHandOn);
        assertEquals(text(R.string.text_gas_switch_off), valve.getText().toString());
        // Once the valve is closed the switch button is disabled, so the screen offers no way to
        // open it again.
        assertFalse(guard.findViewById(R.id.btn_switch).isEnabled());
    }

    @Test
    public void locationPartShowsWhetherItsCarrierIsHome() {
        DeviceInfo hub = user.bind(GlDevType.THINKER, "Hub", room.mRoomId);
        HomeInfo h = GlobalData.currentHome;
        // Rewrites the current home, keeping its id, name, image and admin, with the hub's md5 in
        // the last field.
        user.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(h.mHomeId, h.mName, h.mImgId, h.mAdmin, hub.mMd5));
        AppUser.idle(0);
        // After the update, currentHome is taken again from the home list, so later screens read
        // the updated home.
        GlobalData.currentHome = GlobalData.homeInfoList.get(0);
        user.bind(GlDevType.LOCATION_HOST, "Base", room.mRoomId);
        String keys = user.bind(GlDevType.ACCESSORY, "Keys", room.mRoomId).mMd5;
        // Carrying the Keys part marks it at home; the assertion checks that the pair call is
        // taken.
        assertTrue(CoreModel.carryPart(keys, true));
        main = user.mainScreen();
        click(shown(main, R.id.part_manager));
        LocPartManagerAty parts = user.opened(LocPartManagerAty.class);
        String state = ((TextView) shown(parts, R.id.text_part_info)).getText().toString();
        // The part line starts with the part's name, three spaces, the status label and the
        // at-home text.
        assertTrue(state, state.startsWith("Keys   " + text(R.string.text_slave_status) + text(R.string.text_at_home)));
        // the time it arrived, not the clock's start
        assertFalse(state, state.endsWith("01-01 08:00"));

        // Taking the part away must change the same line to the leave text after the queue has
        // run.
        assertTrue(CoreModel.carryPart(keys, false));
        AppUser.idle(0);
        state = ((TextView) shown(parts, R.id.text_part_info)).getText().toString();
        assertTrue(state, state.contains(text(R.string.text_part_leave)));
    }

    @Test
    public void hubGsmModuleTextsTheNumbersAddedAndKeepsItsMode() {
        user.bind(GlDevType.THINKER, "Hub", room.mRoomId);
        openDevice("Hub", true);
        click(user.opened(HostDetialInfoAty.class).findViewById(R.id.GSM_Model));
        GsmModelAty gsm = user.opened(GsmModelAty.class);
        RecyclerView numbers = gsm.findViewById(R.id.action_list);
        // The add row opens a dialog whose edit field takes the number; AppUser.confirm then
        // accepts it.
        tap(numbers, text(R.string.text_add_phone_number));
        ((EditText) shown(ShadowDialog.getLatestDialog(), R.id.dialog_edit)).setText("13900000009");
        AppUser.confirm();
        assertTrue(AppUser.texts(numbers).contains("13900000009"));

        click(gsm.findViewById(R.id.toolbar_right_text));
        // The toolbar's right text opens the mode list, and the chosen mode is shown after the
        // Mode label and a colon.
        tap(shown(ShadowDialog.getLatestDialog(), R.id.item_dialog_list), text(R.string.text_offline_mode));
        assertEquals(text(R.string.text_Mode) + ":" + text(R.string.text_offline_mode),
                ((TextView) gsm.findViewById(R.id.model)).getText().toString());
        // the hub holds no SIM card
        assertEquals(text(R.string.text_sim_card_num) + text(R.string.text_no_sim_card),
                ((TextView) gsm.findViewById(R.id.sim_card_num)).getText().toString());

        // Tapping a number's row offers its removal, which confirm accepts, so the number leaves
        // the list.
        tap(numbers, "13900000009");
        AppUser.confirm();
        assertFalse(AppUser.texts(numbers).contains("13900000009"));
    }

    /** The phone alarm is offered in China only. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void phoneAlarmRechargeIsLeftUnpaid() throws Exception {
        // The vendor server is started before any screen opens, so the phone alarm screens have it
        // to talk to.
        VendorServer.start();
        main = user.mainScreen();
        click(main.findViewById(R.id.rb_mine));
        click(shown(main, R.id.phone_alarm_btn));
        PhoneAlarmAty alarm = user.opened(PhoneAlarmAty.class);
        click(alarm.findViewById(R.id.text_money));
        AccountBalanceAty balance = user.opened(AccountBalanceAty.class);
        click(balance.findViewById(R.id.text_recharge));
        answer(text(R.string.text_confirm));
        AlarmExpensesAty pay = user.opened(AlarmExpensesAty.class);
        click(pay.findViewById(R.id.rl_payment_type_2));
        click(pay.findViewById(R.id.btn_pay));
        // The first pay, with no payment app installed, only shows a toast and opens nothing.
        assertEquals(text(R.string.text_alipay_not_installed), ShadowToast.getTextOfLatestToast());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers the package with Robolectric's package manager, so the app finds it installed
        // on the second try.
        shadowOf(user.app.getPackageManager()).installPackage(alipay);
        click(pay.findViewById(R.id.btn_pay));
        // Waits up to 200 rounds of 50 ms, 10 s in all, for the pay screen to finish, running the
        // looper each round, because the reply takes real time to come back.
        for (int i = 0; i < 200 && !pay.isFinishing(); i++) {
            Thread.sleep(50);
            AppUser.idle(0);
        }
        AlarmExpensesResultAty result = user.opened(AlarmExpensesResultAty.class);
        // The result screen shows the failure text, since the payment is never completed.
        assertEquals(text(R.string.text_expenses_fail),
                ((TextView) result.findViewById(R.id.text_pay_result)).getText().toString());
    }

    /** The curtain added from the room closes (not its hub), and stopping leaves it where it is. */
    @Test
    public void addsFeedbackCurtainThatClosesAndStops() {
        addToHub(R.string.text_slave_curtain);
        // The scan button is clicked before the pair button is pressed with the CURTAIN subtype.
        click(user.opened(AddFB1ScanfAty.class).findViewById(R.id.fb1_scanf_btn));
        assertTrue(CoreModel.pressPairButton(DeviceMainType.SLAVE, SlaveType.CURTAIN.ordinal()));
        AppUser.idle(500);
        // After pairing, AutoCurtainSetAty opens; its close button must move the curtain's state
        // to 100.
        click(user.opened(AutoCurtainSetAty.class).findViewById(R.id.curtain_close));
        // The curtain is the only SLAVE device in the home, so the first match is the curtain.
        DeviceInfo curtain = find(d -> d.mMainType == DeviceMainType.SLAVE);
        assertEquals(100, user.soLib.slaveHandle.getSlaveState(user.homeId, curtain.mDeviceId).mCurtainState);

        openDevice(curtain.mName, false);
        // Open and then stop on the room panel; the panel's progress bar must read 0 afterwards.
        click(shown(main, R.id.btn_open));
        click(shown(main, R.id.btn_stop));
        assertEquals(0, ((SeekBar) shown(main, R.id.curtain_progress)).getProgress());
    }

    /** A finger on the middle of Close in the room's curtain panel (not on the Voice button beside it) closes the curtain. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void curtainClosesByAFingerOnItsRoomPanel() {
        DeviceInfo curtain = user.pair(user.bind(GlDevType.THINKER, "Hub", room.mRoomId), room.mRoomId, SlaveType.CURTAIN);
        openDevice(curtain.mName, false);
        for (View gotIt; (gotIt = AppUser.find(main, text(R.string.guide_known))) != null; ) {
            click(gotIt);
        }
        // a frame is drawn, which ends the room tab's scroll into view
        fingerTap(shown(main, R.id.btn_close));
        // The state reads 100 after the tap, the same value the setup screen's close gives.
        assertEquals(100, user.soLib.slaveHandle.getSlaveState(user.homeId, curtain.mDeviceId).mCurtainState);
    }

    @Test
    public void setsAKeyOfAFourKeyPanel() {
        openDevice(paired(SlaveType.MACRO_KEY_4), true);
        GLSlaveDetail detail = user.opened(GLSlaveDetail.class);
        RecyclerView keys = detail.findViewById(R.id.pannel_info);
        // Taps row 1 of the panel's key list, which then shows the "B:" label.
        tap(keys, 1);
        SetMacroKeyChooseAty choose = user.opened(SetMacroKeyChooseAty.class);
        // The first action in the choose list sets the key; the choose screen finishes at once.
        tap(choose.findViewById(R.id.listview), 0);
        assertTrue(choose.isFinishing());
        // The row is scrolled to and laid out after idling, because findViewByPosition returns
        // null for a row that is not attached.
        keys.scrollToPosition(1);
        AppUser.idle(0);
        // The row's texts in order: the key label and the all-on action text.
        assertEquals(Arrays.asList("B:", text(R.string.text_host_fb_all_on)),
                AppUser.texts(keys.getLayoutManager().findViewByPosition(1)));
    }

    /** A tap on the tip below the channels, on the negation screen of a panel key, leaves channel A chosen. */
    @Test
    public void panelKeyNegationTipTakesATap() {
        DeviceInfo hub = user.bind(GlDevType.THINKER, "Hub", room.mRoomId);
        // The FB1_2 switch is paired first, so the channel list has a switch at row 0.
        user.pair(hub, room.mRoomId, SlaveType.FB1_2);
        openDevice(user.pair(hub, room.mRoomId, SlaveType.MACRO_KEY_4).mName, true);
        tap(user.opened(GLSlaveDetail.class).findViewById(R.id.pannel_info), 1);
        // Row 2 of the action list leads on to the list of those switches, where row 0 is chosen.
        tap(user.opened(SetMacroKeyChooseAty.class).findViewById(R.id.listview), 2);
        tap(user.opened(Fb1ListAty.class).findViewById(R.id.listview), 0);
        tap(shown(ShadowDialog.getLatestDialog(), R.id.item_dialog_list), text(R.string.text_negation_state));
        RecyclerView channels = user.opened(PanelFb1NegationStateAty.class).findViewById(R.id.list);
        tap(channels, text(R.string.text_negation_tip));
        // Position 0 is channel A; its check box must be checked after the tap on the tip.
        assertTrue(((CheckBox) channels.getLayoutManager().findViewByPosition(0).findViewById(R.id.selected_icon)).isChecked());
    }

    /** The hub set to DHCP on the wired tab, after a look at the Wi-Fi tab, stays on the wired network. */
    @Test
    public void hubStaysWiredWhenSavedAfterALookAtWifi() {
        user.bind(GlDevType.THINKER, "Hub", room.mRoomId);
        openDevice("Hub", true);
        click(user.opened(HostDetialInfoAty.class).findViewById(R.id.outside_net_setting));
        OuterWorkSettingAty net = user.opened(OuterWorkSettingAty.class);
        // The Wi-Fi tab is looked at first, then the wired tab is chosen again before saving.
        click(net.findViewById(R.id.wifi_link_ly));
        click(net.findViewById(R.id.link_ly));
        click(net.findViewById(R.id.toolbar_right_text));
        // opened again, the screen shows the hub's network: wired
        net = Robolectric.buildActivity(OuterWorkSettingAty.class, net.getIntent()).setup().get();
        AppUser.idle(500);
        // Item 0 of the view pager is the wired page.
        assertEquals(0, ((ViewPager) net.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** One degree up on the calibration screen that the row opens, saved, and back. */
    private void calibrateOneDegreeUp(Activity screen, int row) {
        click(screen.findViewById(row));
        HumitureCalibrationAty calibration = user.opened(HumitureCalibrationAty.class);
        // cbtn is tapped before and after the add click, with one add click between the two taps.
        tap(calibration.findViewById(R.id.cbtn));
        click(calibration.findViewById(R.id.add));
        tap(calibration.findViewById(R.id.cbtn));
        // The left toolbar image leaves the screen, setting the result that is handed to the
        // screen below.
        click(calibration.findViewById(R.id.toolbar_left_img));
        // Robolectric does not deliver the result by itself, so it is passed to the calling screen
        // here; the 500 ms idle then lets its update reach the views.
        shadowOf(screen).receiveResult(calibration.getIntent(), shadowOf(calibration).getResultCode(),
                shadowOf(calibration).getResultIntent());
        AppUser.idle(500);
    }

    @Test
    public void calibratesTemperatureOfRelayAndHub() {
        openDevice(paired(SlaveType.RELAY_BETTER), true);
        GLSlaveDetail detail = user.opened(GLSlaveDetail.class);
        // On a relay the calibration row is rl_tem_battery, and its reading is shown in
        // item_battery_temperature.
        calibrateOneDegreeUp(detail, R.id.rl_tem_battery);
        assertEquals("1.0℃", ((TextView) detail.findViewById(R.id.item_battery_temperature)).getText().toString());

        // The hub was bound by paired under the name Hub, so it can be opened by that name.
        openDevice("Hub", true);
        HostDetialInfoAty hub = user.opened(HostDetialInfoAty.class);
        calibrateOneDegreeUp(hub, R.id.hostTem);
        assertEquals("1.0℃", ((TextView) hub.findViewById(R.id.tem)).getText().toString());
    }

    @Test
    public void calibratesTemperatureOfThiSensor() {
        openDevice(paired(SlaveType.THI_SENSOR), true);
        GLSlaveDetail detail = user.opened(GLSlaveDetail.class);
        // On this sensor the row is hostTem, and its reading is shown in tem.
        calibrateOneDegreeUp(detail, R.id.hostTem);
        assertEquals("1.0℃", ((TextView) detail.findViewById(R.id.tem)).getText().toString());
    }

    @Test
    public void namesWallSwitchRoad() {
        user.bind(GlDevType.FEEDBACK_SWITCH_3, "Wall switch", room.mRoomId);
        openDevice("Wall switch", true);
        GLWifiFbSwitchDetail detail = user.opened(GLWifiFbSwitchDetail.class);
        // ll_b_name opens the name dialog for road B.
        click(detail.findViewById(R.id.ll_b_name));
        ((EditText) shown(ShadowDialog.getLatestDialog(), R.id.dialog_edit)).setText("Lamp");
        answer(text(R.string.text_confirm));
        // the switch keeps the name: the screen shows it when opened again
        detail = Robolectric.buildActivity(GLWifiFbSwitchDetail.class, detail.getIntent()).setup().get();
        AppUser.idle(500);
        assertEquals("Lamp", ((TextView) detail.findViewById(R.id.fb_b_name)).getText().toString());
        // and the switch's history names the road switched
        openDevice("Wall switch", false);
        PlugSettingMainActivity panel = user.opened(PlugSettingMainActivity.class);
        // Switching the second road puts an entry in the history, which must carry the name Lamp.
        click(panel.findViewById(R.id.three_switch_two));
        click(panel.findViewById(R.id.text_history));
        assertNotNull(AppUser.find(panel.findViewById(R.id.id_vp), "Lamp"));
    }

    @Test
    public void subWallSwitchRoadASwitchesOnRoomTab() {
        DeviceInfo wall = user.pair(user.bind(GlDevType.THINKER, "Hub", room.mRoomId), room.mRoomId, SlaveType.FB1_2);
        openDevice(wall.mName, false);
        // link1 on the room panel switches road A; road B must stay off.
        click(shown(main, R.id.link1));
        assertTrue(user.soLib.slaveHandle.getSlaveState(user.homeId, wall.mDeviceId).mSwitchA);
        assertFalse(user.soLib.slaveHandle.getSlaveState(user.homeId, wall.mDeviceId).mSwitchB);
    }

    @Test
    public void socketNotificationsStayOnWhenReopened() {
        user.bind(GlDevType.PLUG, "Lamp plug", room.mRoomId);
        openDevice("Lamp plug", true);
        SocketItemAty settings = user.opened(SocketItemAty.class);
        // One click turns the notification switch on before the screen is rebuilt from its intent.
        click(settings.findViewById(R.id.iv_switch));
        settings = Robolectric.buildActivity(SocketItemAty.class, settings.getIntent()).setup().get();
        AppUser.idle(500);
        // The rebuilt screen's background must come from the sence_kaiguan_on drawable.
        assertEquals(R.drawable.sence_kaiguan_on, shadowOf(settings.findViewById(R.id.iv_switch).getBackground()).getCreatedFromResId());
    }

    @Test
    public void setsSirenAlarmSound() {
        openDevice(paired(SlaveType.SIREN), true);
        GLSlaveDetail detail = user.opened(GLSlaveDetail.class);
        click(detail.findViewById(R.id.item_siren_layout));
        ChooseSongAty sound = user.opened(ChooseSongAty.class);
        TextView song = sound.findViewById(R.id.item_item_sound_song);
        String[] songs = user.app.getResources().getStringArray(R.array.text_slave_sound_song);
        // A new siren shows the first song of the array.
        assertEquals(songs[0], song.getText().toString());
        click(sound.findViewById(R.id.item_sound_song_layout));
        SoundSongChooseAty choose = user.opened(SoundSongChooseAty.class);
        // The second song is picked by its text; the choose screen returns to the sound screen.
        tap(choose.findViewById(R.id.listview), songs[1]);
        // the siren keeps the sound: the screen shows it when opened again
        sound = Robolectric.buildActivity(ChooseSongAty.class, sound.getIntent()).setup().get();
        AppUser.idle(500);
        assertEquals(songs[1], ((TextView) sound.findViewById(R.id.item_item_sound_song)).getText().toString());
    }

    /** A door sensor's scan timed out and the hub scans on: a smoke sensor's button, pressed before its add screen's scan button, adds it. */
    @Test
    public void addsSensorPairedBeforeItsScanButton() {
        addToHub(R.string.text_door_siner);
        AddCallBackDoorAty door = user.opened(AddCallBackDoorAty.class);
        click(door.findViewById(R.id.scanf_btn));
        // 6000 ms lets the door sensor's scan run out; back then returns to the main screen still
        // held in main.
        AppUser.idle(6000);
        door.onBackPressed();
        click(shown(main, R.id.add_btn));
        tap(user.opened(AddRoomControlBtnActivity.class).findViewById(R.id.list_view), text(R.string.text_slave_type_smoke_sensor));
        AddSmokeSensorAty smoke = user.opened(AddSmokeSensorAty.class);
        // The smoke sensor's pair button is pressed without its own scan button being clicked, so
        // the hub's earlier scan must take it.
        assertTrue(CoreModel.pressPairButton(DeviceMainType.SLAVE, SlaveType.SMOKE_SENSOR.ordinal()));
        AppUser.idle(500);
        assertTrue(smoke.isFinishing());
        assertNotNull(find(d -> d.mMainType == DeviceMainType.SLAVE && d.mSubType == SlaveType.SMOKE_SENSOR.ordinal()));
    }

    /** The phone alarm is offered in China only; the texted code is typed with a space after it. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void phoneAlarmAddsANumberWhoseCodeEndsInASpace() {
        main = user.mainScreen();
        click(main.findViewById(R.id.rb_mine));
        click(shown(main, R.id.phone_alarm_btn));
        // Opens the phone alarm entry named Flat and, from there, the add-number screen.
        tap(user.opened(PhoneAlarmAty.class).findViewById(R.id.recyclerview), "Flat");
        click(user.opened(PhoneAlarmManagerAty.class).findViewById(R.id.btn_add_phone));
        AddAlarmPhoneNumAty add = user.opened(AddAlarmPhoneNumAty.class);
        ((EditText) add.findViewById(R.id.phone_num)).setText("13900000009");
        click(add.findViewById(R.id.code));
        ((EditText) add.findViewById(R.id.code_text)).setText(CoreModel.verifyCode("13900000009") + " ");
        click(add.findViewById(R.id.next));
        assertTrue(add.isFinishing());
    }

    /** The server lists a new firmware: pulling the firmware history down shows it with its notes. */
    @Test
    public void firmwareHistoryRefreshShowsTheServersNewVersion() throws Exception {
        VendorServer.start();
        // The history screen is built directly, so the first fetch runs against the server as it
        // starts.
        FirmwareUpdataHistory history = Robolectric.buildActivity(FirmwareUpdataHistory.class).setup().get();
        View versions = history.findViewById(R.id.updata_list);
        // Polls until the list shows 1.0.0, the first reply's version.
        assertTrue(AppUser.until(() -> AppUser.texts(versions).contains("1.0.0")));
        String path = "/thinker/np/device_upgrade_info.php";
        // Saves the route's handler from the server's private ROUTES map, so it can be put back
        // after the test.
        HttpHandler notes = ReflectionHelpers.<Map<String, HttpHandler>>getStaticField(VendorServer.class, "ROUTES").get(path);
        // Replaces the route with a 200 reply listing two versions, each with a list of notes.
        VendorServer.route(path, ex -> VendorServer.reply(ex, 200, "{\"1.1.0\":[\"Faster\"],\"1.0.0\":[\"First\"]}"));
        try {
            // Calls the pull-to-refresh handler directly, with no gesture, and waits for the new
            // version's note.
            history.onRefresh();
            assertTrue(AppUser.until(() -> AppUser.texts(versions).contains("Faster")));
        } finally {
            // Puts the saved handler back even when the check fails, because the server's routes
            // are static and outlive this test.
            VendorServer.route(path, notes);
        }
    }
}
