package com.sylarex.newthinker.camera;

import static com.sylarex.newthinker.AppUser.click;
import static com.sylarex.newthinker.AppUser.confirm;
import static com.sylarex.newthinker.AppUser.tap;
import static com.sylarex.newthinker.AppUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.ixretro.play.DoorBellPlayActivity;
import com.ixretro.play.DoorBellPropertyActivity;
import com.ixretro.push.InCallActivity;
import com.ixretro.ui.AddDoorBellActivity;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.config.AddCameraDeviceActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

/**
 * Adding a camera and a door bell to the home and the screens that show and set them, as a user
 * does them. No camera or door bell is reachable through their SDK stand-ins; a door bell in
 * setup mode is played by the test, listening where the app sends the Wi-Fi details.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    private static final String UID = "ABCDEFGHIJKLMNOPQRST";

    private AppUser user;
    private MainActivity main;

    @Before
    public void mainScreen() {
        user = AppUser.withHome();
        // the main screen picks the room new devices go to
        main = user.mainScreen();
    }

    private List<DeviceInfo> devices() {
        return user.soLib.roomHandle.getDeviceListAll(user.homeId);
    }

    /** The add-camera screen as the add-device list opens it, filled in and saved. */
    private AddCameraDeviceActivity addCamera(String uid, String name) {
        AddCameraDeviceActivity add = Robolectric.buildActivity(AddCameraDeviceActivity.class,
                new Intent().putExtra("devType", AddDevType.Camera.ordinal())).setup().get();
        AppUser.idle(500);
        ((EditText) add.findViewById(R.id.edtUID)).setText(uid);
        ((EditText) add.findViewById(R.id.edtSecurityCode)).setText("123456");
        ((EditText) add.findViewById(R.id.edtNickName)).setText(name);
        click(add.findViewById(R.id.toolbar_right_text));
        return add;
    }

    @Test
    public void cameraIsAddedByItsUid() {
        assertTrue(addCamera(UID, "Porch").isFinishing());
        DeviceInfo camera = devices().get(0);
        assertEquals(DeviceMainType.CAMERA, camera.mMainType);
        assertEquals("Porch", camera.mName);
        assertEquals(UID, camera.mCamUid);
    }

    @Test
    public void aCameraAlreadyInTheHomeIsNotAddedAgain() {
        addCamera(UID, "Porch");
        AddCameraDeviceActivity again = addCamera(UID.toLowerCase(), "Gate");
        assertFalse(again.isFinishing());
        assertEquals(1, devices().size());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.tips_add_camera_duplicated),
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }

    /** The first camera's details opened and its name changed there. */
    private CameraDetailActivity renameFromDetails(String name) {
        GlobalData.editHost = devices().get(0);
        GlobalData.editCameraDevInfo = GlobalData.editHost;
        CameraDetailActivity detail = Robolectric.buildActivity(CameraDetailActivity.class).setup().get();
        AppUser.idle(500);
        click(detail.findViewById(R.id.rl_dev_name));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText(name);
        confirm();
        return detail;
    }

    @Test
    public void cameraIsRenamedAndDeletedFromItsDetails() {
        addCamera(UID, "Porch");
        CameraDetailActivity detail = renameFromDetails("Garden");
        assertEquals("Garden", ((TextView) detail.findViewById(R.id.dev_name)).getText().toString());
        assertEquals("Garden", devices().get(0).mName);
        click(detail.findViewById(R.id.btn_del_dev));
        confirm();
        assertTrue(detail.isFinishing());
        assertTrue(devices().isEmpty());
    }

    /** An EZVIZ camera's details rename it while no EZVIZ account is logged in. */
    @Test
    public void ezCameraIsRenamedFromItsDetailsWithoutItsAccount() {
        user.soLib.roomHandle.roomDeviceSet(user.homeId, com.gl.ActionFullType.INSERT, new DeviceInfo(0, "Porch",
                DeviceMainType.CAMERA, "", 1, 0, UID, AppUser.ACCOUNT, "", 0, 0, false));
        AppUser.idle(0);
        renameFromDetails("Garden");
        assertEquals("Garden", devices().get(0).mName);
    }

    @Test
    public void cameraTappedInItsRoomPlaysThereAndTellsItIsNotOnline() throws Exception {
        addCamera(UID, "Porch");
        click(main.findViewById(R.id.rb_room));
        RecyclerView room = main.findViewById(R.id.room_btn_list);
        tap(room.getChildAt(0));
        // not on Wi-Fi: the user agrees to stream over mobile data
        confirm();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.camera_not_online), ShadowToast.getTextOfLatestToast());
    }

    /** The first time a room's camera plays, its guide's hint about the control button shows whole. */
    @Test
    public void roomCameraGuideShowsItsHintWhole() {
        addCamera(UID, "Porch");
        click(main.findViewById(R.id.rb_room));
        // a frame is drawn, which ends the room tab's scroll into view
        View window = AppUser.frame(main);
        tap(((RecyclerView) main.findViewById(R.id.room_btn_list)).getChildAt(0));
        confirm();
        AppUser.pass(1000);
        View hint = AppUser.find(main, main.getString(R.string.guide_camera_control));
        int[] at = new int[2];
        hint.getLocationInWindow(at);
        assertTrue(at[0] >= 0 && at[0] + hint.getWidth() <= window.getWidth());
    }

    /** The add-door-bell screen up to its Wi-Fi page, filled in and sent on. */
    private AddDoorBellActivity configureDoorBell() {
        AddDoorBellActivity add = Robolectric.buildActivity(AddDoorBellActivity.class,
                new Intent().putExtra("devType", AddDevType.DoorBell.ordinal())).setup().get();
        AppUser.idle(500);
        click(add.findViewById(R.id.next_btn));
        ((EditText) add.findViewById(R.id.wifi_name)).setText("HomeWiFi");
        ((EditText) add.findViewById(R.id.wifiPasswdEdt)).setText("password1");
        click(add.findViewById(R.id.next_btn));
        return add;
    }

    /** Until the door bell setup page shows its outcome. */
    private static void awaitConfigEnd(AddDoorBellActivity add) {
        until(() -> !add.findViewById(R.id.config_progress).isShown());
    }

    /** What the door bell in setup mode reads from the phone on one connection; it answers with its reply. */
    private static String serve(ServerSocket doorBell, String reply) throws Exception {
        try (Socket phone = doorBell.accept()) {
            byte[] buf = new byte[1024];
            InputStream in = phone.getInputStream();
            String got = new String(buf, 0, in.read(buf), "UTF-8");
            phone.getOutputStream().write(reply.getBytes("UTF-8"));
            return got;
        }
    }

    @Test
    public void doorBellTakesTheWifiAndIsAdded() throws Exception {
        try (ServerSocket doorBell = new ServerSocket(8090, 5, InetAddress.getByName("127.0.0.1"))) {
            AddDoorBellActivity add = configureDoorBell();
            // the Wi-Fi page asked the door bell for the networks it sees, then the details are sent
            assertEquals("##Get_wifi_list", serve(doorBell, "{\"wifi_list\":[{\"ssid\":\"HomeWiFi\"}]}"));
            JSONObject init = new JSONObject(serve(doorBell, "{\"ret\":0}"));
            assertEquals("HomeWiFi", init.getString("ssid"));
            assertEquals("password1", init.getString("pwd"));
            awaitConfigEnd(add);
            DeviceInfo bell = devices().get(0);
            assertEquals(DeviceMainType.DOORBELL, bell.mMainType);
            assertEquals(init.getString("uuid"), bell.mCamUid);
        }
    }

    /** Back on the door bell's Wi-Fi page closes the add screen before the door bell lists its networks. */
    @Test
    public void doorBellWifiPageLeftBeforeTheNetworksCome() throws Exception {
        try (ServerSocket doorBell = new ServerSocket(8090, 5, InetAddress.getByName("127.0.0.1"))) {
            ActivityController<AddDoorBellActivity> screen = Robolectric.buildActivity(AddDoorBellActivity.class,
                    new Intent().putExtra("devType", AddDevType.DoorBell.ordinal())).setup();
            AppUser.idle(500);
            click(screen.get().findViewById(R.id.next_btn));
            screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.pause().stop().destroy();
            serve(doorBell, "{\"wifi_list\":[{\"ssid\":\"HomeWiFi\"}]}");
            AppUser.pass(1000);
        }
    }

    @Test
    public void doorBellThatDoesNotAnswerCanBeTriedAgain() throws Exception {
        AddDoorBellActivity add = configureDoorBell();
        awaitConfigEnd(add);
        assertEquals(add.getString(R.string.text_doorbell_config_fail),
                ((TextView) add.findViewById(R.id.config_state)).getText().toString());
        assertTrue(add.findViewById(R.id.retry_btn).isShown());
        assertTrue(devices().isEmpty());
    }

    @Test
    public void doorBellViewShowsItOfflineAndOpensItsSettings() {
        user.soLib.roomHandle.roomDeviceSet(user.homeId, com.gl.ActionFullType.INSERT, new DeviceInfo(0, "Bell",
                DeviceMainType.DOORBELL, "", 0, 0, "0123456789abcdef", AppUser.ACCOUNT, "", 0, 0, false));
        AppUser.idle(0);
        GlobalData.editHost = devices().get(0);
        DoorBellPlayActivity play = Robolectric.buildActivity(DoorBellPlayActivity.class,
                new Intent().putExtra("did", GlobalData.editHost.mCamUid)).setup().get();
        AppUser.idle(2000);
        assertEquals(play.getString(R.string.text_offline), ((TextView) play.findViewById(R.id.online_state)).getText().toString());
        click(play.findViewById(R.id.toolbar_right_img));
        assertEquals(DoorBellPropertyActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    /** The door bell's settings, opened from its room, show its 32-character serial whole beside its label. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h470dp")
    public void doorBellSettingsShowTheWholeSerial() {
        String serial = "0123456789abcdef0123456789abcdef";
        user.soLib.roomHandle.roomDeviceSet(user.homeId, com.gl.ActionFullType.INSERT, new DeviceInfo(0, "Bell",
                DeviceMainType.DOORBELL, "", 0, 0, serial, AppUser.ACCOUNT, "", 0, 0, false));
        AppUser.idle(0);
        click(main.findViewById(R.id.rb_room));
        tap((RecyclerView) main.findViewById(R.id.room_btn_list), "Bell");
        click(user.opened(DoorBellPlayActivity.class).findViewById(R.id.toolbar_right_img));
        TextView sn = user.opened(DoorBellPropertyActivity.class).findViewById(R.id.text_sn);
        assertEquals(serial, sn.getText().toString());
        assertEquals(0, sn.getLayout().getEllipsisCount(sn.getLineCount() - 1));
        assertTrue(sn.getLayout().getHeight() <= sn.getHeight());
    }

    /** The phone turns as the screen asked (its requested orientation); the screen takes the turn itself. */
    private static void turn(ActivityController<?> screen, int asked, String orientation) {
        assertEquals(asked, screen.get().getRequestedOrientation());
        RuntimeEnvironment.setQualifiers(orientation);
        screen.configurationChange();
        AppUser.pass(500);
    }

    /** A door bell added to the room, opened from the Rooms tab. */
    private ActivityController<DoorBellPlayActivity> openDoorBell() {
        user.soLib.roomHandle.roomDeviceSet(user.homeId, com.gl.ActionFullType.INSERT, new DeviceInfo(0, "Bell",
                DeviceMainType.DOORBELL, "", 0, 0, "0123456789abcdef", AppUser.ACCOUNT, "", 0, 0, false));
        AppUser.idle(0);
        click(main.findViewById(R.id.rb_room));
        tap((RecyclerView) main.findViewById(R.id.room_btn_list), "Bell");
        ActivityController<DoorBellPlayActivity> screen = Robolectric.buildActivity(DoorBellPlayActivity.class,
                shadowOf(user.app).getNextStartedActivity()).setup();
        AppUser.pass(500);
        return screen;
    }

    /** Full screen turns the door bell's live area to landscape; Small turns the same screen back with its buttons. */
    @Test
    public void doorBellFullScreenAndBack() {
        ActivityController<DoorBellPlayActivity> screen = openDoorBell();
        DoorBellPlayActivity play = screen.get();
        View live = play.findViewById(R.id.liveLayout);
        int liveHeight = live.getHeight();
        click(play.findViewById(R.id.tv_full_screen));
        turn(screen, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, "+land");
        assertSame(play, screen.get());
        View window = play.getWindow().getDecorView();
        assertEquals(window.getWidth(), live.getWidth());
        assertEquals(window.getHeight(), live.getHeight());
        assertFalse(play.findViewById(R.id.controlLayout).isShown());
        click(play.findViewById(R.id.fullScreenBack));
        turn(screen, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "+port");
        assertSame(play, screen.get());
        assertEquals(liveHeight, live.getHeight());
        assertTrue(play.findViewById(R.id.tv_full_screen).isShown());
    }

    /** Leaving the door bell screen ends its battery charging animation along with it. */
    @Test
    public void doorBellScreenLeftStopsItsChargingAnimation() {
        ActivityController<DoorBellPlayActivity> screen = openDoorBell();
        DoorBellPlayActivity play = screen.get();
        ImageView charging = play.findViewById(R.id.battery_charging_state);
        play.onBackPressed();
        assertTrue(play.isFinishing());
        screen.pause().stop().destroy();
        AppUser.pass(300);
        Drawable left = charging.getDrawable();
        AppUser.pass(1000);
        assertSame(left, charging.getDrawable());
    }

    @Test
    public void doorBellPushOpensTheCallScreen() {
        user.soLib.roomHandle.roomDeviceSet(user.homeId, com.gl.ActionFullType.INSERT, new DeviceInfo(0, "Bell",
                DeviceMainType.DOORBELL, "", 0, 0, "0123456789abcdef", AppUser.ACCOUNT, "", 0, 0, false));
        AppUser.idle(0);
        // the push service's broadcast of a ring of that bell
        user.app.sendBroadcast(new Intent("com.ixretro.push").setPackage(user.app.getPackageName())
                .putExtra("payload", "{\"id\":\"0123456789abcdef\",\"mode\":1}"));
        AppUser.idle(0);
        Intent call = shadowOf(user.app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("0123456789abcdef", call.getStringExtra("did"));
    }

    /** A ring of a ToSEE camera that nobody answers leaves a notification that names a camera. */
    @Test
    public void unansweredCameraRingIsNotifiedAsACamera() {
        user.soLib.roomHandle.roomDeviceSet(user.homeId, com.gl.ActionFullType.INSERT, new DeviceInfo(0, "Gate",
                DeviceMainType.DOORBELL, "", 1, 0, "0123456789abcdef", AppUser.ACCOUNT, "", 0, 0, false));
        AppUser.idle(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(user.app, Uri.parse("android.resource://"
                + user.app.getPackageName() + "/" + R.raw.alarm)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        user.app.sendBroadcast(new Intent("com.ixretro.push").setPackage(user.app.getPackageName())
                .putExtra("payload", "{\"id\":\"0123456789abcdef\",\"mode\":1}"));
        AppUser.idle(0);
        user.opened(InCallActivity.class);
        AppUser.idle(11000);
        List<Notification> shown = shadowOf((NotificationManager) user.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(user.app.getString(R.string.text_tosee_camera), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * A camera added from another phone while the rooms are open is not yet known to the player,
     * so it cannot play in its room; its full screen, its stick and the way back leave the room
     * working.
     */
    @Test
    public void roomCameraThatCannotPlayGoesFullScreenAndBack() {
        // a UID no other test adds: the player's list of known cameras outlives a test
        String uid = "TSRQPONMLKJIHGFEDCBA";
        click(main.findViewById(R.id.rb_room));
        // the main screen as AppUser.mainScreen makes it, kept to stop and restart it
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        AppUser.pass(500);
        MainActivity home = screen.get();
        click(home.findViewById(R.id.rb_room));
        user.soLib.roomHandle.roomDeviceSet(user.homeId, com.gl.ActionFullType.INSERT, new DeviceInfo(0, "Porch",
                DeviceMainType.CAMERA, "", 0, 0, uid, "admin", "123456", 0, 0, false));
        AppUser.idle(500);
        tap((RecyclerView) home.findViewById(R.id.room_btn_list), "Porch");
        confirm();
        assertEquals(home.getString(R.string.realplay_play_fail), ShadowToast.getTextOfLatestToast());
        click(home.findViewById(R.id.camera_full));
        screen.pause();
        CameraLiveViewActivity live = user.opened(CameraLiveViewActivity.class);
        screen.stop();
        // a touch shows the live view's controls; the stick is pushed right and let go
        tap(live.findViewById(R.id.landscape_monitor));
        View stick = live.findViewById(R.id.rockerView);
        long now = SystemClock.uptimeMillis();
        float x = stick.getWidth() / 2f;
        float y = stick.getHeight() / 2f;
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x * 2, y, 0));
        stick.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x * 2, y, 0));
        click(live.findViewById(R.id.exit_full_screen_btn));
        assertTrue(live.isFinishing());
        screen.restart().resume();
        AppUser.pass(500);
        click(home.findViewById(R.id.close_cam));
        assertFalse(home.findViewById(R.id.camera_full).isShown());
    }

    /** A camera tapped while the room's curtain panel is open plays without its buttons over the panel. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void roomCameraOpenedWithTheCurtainPanelHidesItsButtons() {
        user.bind(com.gl.GlDevType.WIFI_CURTAIN, "Blinds", GlobalData.currentRoom.mRoomId);
        addCamera(UID, "Porch");
        click(main.findViewById(R.id.rb_room));
        RecyclerView room = main.findViewById(R.id.room_btn_list);
        tap(room, "Blinds");
        tap(room, "Porch");
        confirm();
        assertTrue(main.findViewById(R.id.close_cam).isShown());
        assertFalse(main.findViewById(R.id.camera_ctr).isShown());
        assertFalse(main.findViewById(R.id.camera_full).isShown());
    }
}
