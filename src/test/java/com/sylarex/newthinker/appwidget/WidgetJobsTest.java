package com.sylarex.newthinker.appwidget;

import static com.sylarex.newthinker.AppUser.click;
import static com.sylarex.newthinker.AppUser.pass;
import static com.sylarex.newthinker.AppUser.tap;
import static com.sylarex.newthinker.AppUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.RoomInfo;
import com.gl.SecurityModeType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.appwidget.manage.WidgetDevSetActivity;
import com.sylarex.newthinker.appwidget.manage.WidgetManageActivity;
import com.sylarex.newthinker.appwidget.manage.WidgetSceneSetActivity;
import com.sylarex.newthinker.appwidget.service.DeviceActionExcuteService;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlWidgetGridService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlWidgetGridService;
import com.sylarex.newthinker.appwidget.service.SceneExcuteService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.stubs.server.VendorServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The home-screen widgets and the push receiver as a user meets them: widgets placed on the home
 * screen after the login, filled in the app's widget settings, and tapped. The widgets talk to the
 * vendor's widget service (the web stand-in, answering from the core stand-in's state).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    private AppUser user;
    private DeviceInfo plug;
    private AppWidgetManager widgets;

    @BeforeClass
    public static void startServer() throws Exception {
        VendorServer.start();
    }

    /** A logged-in user whose home has a hub (its center), a plug and a scene that switches the plug on. */
    @Before
    public void homeWithHubPlugAndScene() throws Exception {
        // a new process (no login screen open yet); the installed app is the newest release
        GlobalData.isOpenLoginAty = false;
        VendorServer.reset();
        user = AppUser.withHome();
        // what the login screen keeps for the widgets
        SharePrefUtil.putBoolean(user.app, "HAS_LOGIN", true);
        user.soLib.roomHandle.roomSet(user.homeId, ActionFullType.INSERT, new RoomInfo(0, "Kitchen", 6, "", 1));
        pass(100);
        int roomId = user.soLib.roomHandle.getRoomList(user.homeId).get(0).mRoomId;
        DeviceInfo hub = user.bind(GlDevType.THINKER, "Hub", roomId);
        plug = user.bind(GlDevType.PLUG, "Plug", roomId);
        user.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(user.homeId, "Flat", 1, AppUser.ACCOUNT, hub.mMd5));
        ArrayList<ActionInfo> actions = new ArrayList<>();
        actions.add(new ActionInfo(plug.mMd5, plug.mSubId, user.soLib.actionHandle.getWiFiSocketActionValue(
                new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false)),
                0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0));
        user.soLib.macroHandle.macroSetReq(user.homeId, ActionFullType.INSERT, new MacroFullInfo(0, "Evening", 1, false, false, "",
                new ArrayList<>(), new ArrayList<>(), actions, 0, SecurityModeType.NONE));
        pass(100);
        widgets = AppWidgetManager.getInstance(user.app);
    }

    /** Runs the service the app asked for last, as the system would. */
    private void runStartedService(Class<? extends Service> expected) {
        Intent started = shadowOf(user.app).getNextStartedService();
        assertNotNull("no service started", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Robolectric.buildService(expected, started).create().startCommand(0, 1);
    }

    /** The pending intent a widget button holds, once the widget's service has drawn it. */
    private PendingIntent button(Intent intent, boolean broadcast) {
        return broadcast ? PendingIntent.getBroadcast(user.app, 0, intent, PendingIntent.FLAG_NO_CREATE)
                : PendingIntent.getService(user.app, 0, intent, PendingIntent.FLAG_NO_CREATE);
    }

    /** The widget settings screen, reached from the main screen after the login. */
    private WidgetManageActivity widgetSettings() throws Exception {
        MainActivity main = user.mainScreen();
        click(main.findViewById(R.id.rb_mine));
        while (shadowOf(user.app).getNextStartedActivity() != null) {
            // what the main screen asked for on its own start
        }
        click(main.findViewById(R.id.widget_btn));
        return user.opened(WidgetManageActivity.class);
    }

    /** The text of a widget grid's cell as the home screen shows it. */
    private String cellText(RemoteViewsService.RemoteViewsFactory grid, int position) {
        View cell = grid.getViewAt(position).apply(user.app, null);
        return ((TextView) cell.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void securityWidgetSetsTheModeOfTheHome() throws Exception {
        user.mainScreen();
        while (shadowOf(user.app).getNextStartedService() != null) {
            // what the main screen started on its own
        }
        int widget = shadowOf(widgets).createWidget(SecurityWidgetProvider.class, R.layout.widget_security_mode);
        runStartedService(SecurityService.class);
        // the user taps "leave home" on the widget the service drew: its button holds this broadcast
        Intent leave = new Intent(user.app, SecurityWidgetProvider.class).setAction("com.sylarex.newthinker.ACTION_LEAVE_HOME");
        assertTrue("timed out", until(() -> button(leave, true) != null));
        shadowOf(widgets).getAppWidgetProviderFor(widget).onReceive(user.app, shadowOf(button(leave, true)).getSavedIntent());
        pass(100);
        assertEquals(SecurityModeType.LEAVE, user.soLib.securityHandle.getSecurityMode(user.homeId));
        // the widget asks for the new mode to draw it
        assertEquals(SecurityService.class.getName(), shadowOf(user.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deviceChosenForTheWidgetIsSwitchedFromIt() throws Exception {
        WidgetManageActivity manage = widgetSettings();
        click(manage.findViewById(R.id.add_quick_ctrl));
        WidgetDevSetActivity choose = user.opened(WidgetDevSetActivity.class);
        // the home's devices come from the vendor's widget service, grouped by room
        ExpandableListView rooms = choose.findViewById(R.id.expendablelistview);
        assertTrue("timed out", until(() -> rooms.getChildCount() > 0));
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        pass(300);
        rooms.performItemClick(rooms.getChildAt(1), 1, 0);
        pass(300);
        click(choose.findViewById(R.id.toolbar_right_text));
        assertTrue(choose.isFinishing());

        int widget = shadowOf(widgets).createWidget(DeviceCtrlWidgetProvider.class, R.layout.widget_quick_control);
        RemoteViewsService.RemoteViewsFactory grid = Robolectric.buildService(DeviceCtrlWidgetGridService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        grid.onCreate();
        assertEquals(1, grid.getCount());
        assertEquals("Plug", cellText(grid, 0));

        // tapping the cell (the grid's click template with the cell's position) opens the
        // device's switches on the widget; the first one switches it on
        Robolectric.buildService(DeviceActionExcuteService.class, new Intent(user.app, DeviceActionExcuteService.class)
                .setAction("com.sylarex.newthinker.ACTION_ITEM_CLICK").putExtra("COLLECTION_VIEW_EXTRA", 0)).create().startCommand(0, 1);
        Intent switch1 = new Intent(user.app, DeviceActionExcuteService.class).setAction("com.sylarex.newthinker.ACTION_SWITCH_1");
        assertTrue("timed out", until(() -> button(switch1, false) != null));
        assertFalse(user.soLib.plugHandle.getPlugState(user.homeId, plug.mDeviceId).mPlugOneState);
        Robolectric.buildService(DeviceActionExcuteService.class, shadowOf(button(switch1, false)).getSavedIntent())
                .create().startCommand(0, 1);
        assertTrue("timed out", until(() -> user.soLib.plugHandle.getPlugState(user.homeId, plug.mDeviceId).mPlugOneState));
    }

    @Test
    public void sceneChosenForTheWidgetRunsFromIt() throws Exception {
        WidgetManageActivity manage = widgetSettings();
        click(manage.findViewById(R.id.add_scene));
        WidgetSceneSetActivity choose = user.opened(WidgetSceneSetActivity.class);
        ViewGroup scenes = choose.findViewById(R.id.recycletview);
        assertTrue("timed out", until(() -> scenes.getChildCount() > 0));
        tap(scenes.getChildAt(0));
        click(choose.findViewById(R.id.toolbar_right_text));
        assertTrue(choose.isFinishing());

        int widget = shadowOf(widgets).createWidget(SceneWidgetProvider.class, R.layout.widget_scene_control);
        RemoteViewsService.RemoteViewsFactory grid = Robolectric.buildService(SceneCtrlWidgetGridService.class).create().get()
                .onGetViewFactory(new Intent().putExtra("appWidgetId", widget));
        grid.onCreate();
        assertEquals(1, grid.getCount());
        assertEquals("Evening", cellText(grid, 0));

        assertFalse(user.soLib.plugHandle.getPlugState(user.homeId, plug.mDeviceId).mPlugOneState);
        // tapping the cell: the grid's click template with the id of the cell's scene
        Robolectric.buildService(SceneExcuteService.class, new Intent(user.app, SceneExcuteService.class)
                .setAction("com.sylarex.newthinker.ACTION_SCENE_ITEM_CLICK").putExtra("COLLECTION_VIEW_EXTRA",
                        user.soLib.macroHandle.macroListLoad(user.homeId).get(0).mMacroId)).create().startCommand(0, 1);
        String done = user.app.getString(R.string.text_macro_excuted_success);
        assertTrue("timed out", until(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(user.soLib.plugHandle.getPlugState(user.homeId, plug.mDeviceId).mPlugOneState);
    }

    @Test
    public void pushThatTheAccountLoggedInElsewhereLeadsToTheLogin() throws Exception {
        user.mainScreen();
        while (shadowOf(user.app).getNextStartedActivity() != null) {
            // what the main screen asked for on its own start
        }
        user.app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(user.app.getPackageName())
                .putExtra("msgId", 7L).putExtra("title", "Account").putExtra("content", "Logged in on another phone")
                .putExtra("custom_content", "{\"level\":\"low\",\"event\":\"logout\"}"));
        pass(500);
        Activity login = user.opened(SylaRexLoginActivity.class);
        assertEquals(user.app.getString(R.string.text_need_login_again), ShadowToast.getTextOfLatestToast());
        assertFalse(user.soLib.api.hasLogin());
        assertFalse(login.isFinishing());
    }

    /** The same push without an alarm level. */
    @Test
    public void logoutPushWithoutALevelLeadsToTheLogin() throws Exception {
        user.mainScreen();
        while (shadowOf(user.app).getNextStartedActivity() != null) {
            // what the main screen asked for on its own start
        }
        user.app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(user.app.getPackageName())
                .putExtra("msgId", 9L).putExtra("title", "Account").putExtra("content", "Logged in on another phone")
                .putExtra("custom_content", "{\"event\":\"logout\"}"));
        pass(500);
        user.opened(SylaRexLoginActivity.class);
        assertFalse(user.soLib.api.hasLogin());
    }

    @Test
    public void pushedAlarmPlaysTheAlarmSound() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DataSource alarm = DataSource.toDataSource(user.app,
                Uri.parse("android.resource://" + user.app.getPackageName() + "/" + R.raw.alarm));
        ShadowMediaPlayer.addMediaInfo(alarm, new ShadowMediaPlayer.MediaInfo(3000, 0));
        user.app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(user.app.getPackageName())
                .putExtra("msgId", 8L).putExtra("title", "Alarm").putExtra("content", "Door opened")
                .putExtra("custom_content", "{\"level\":\"high\"}"));
        pass(100);
        assertEquals(1, players.size());
        assertEquals(alarm, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
