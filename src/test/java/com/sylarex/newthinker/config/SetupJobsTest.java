/*
 * Tests that drive the hub, Wi-Fi device, air switch, location part and hotel login screens
 * through taps and typing, then check what the home's device list holds. Each test starts from
 * phoneOnHomeWifi, which makes a home and reports the phone as connected to "HomeWiFi" before the
 * main screen opens. Devices are put into the network with CoreModel.plugIn, plugInAirSwitch or
 * switchOnPart before the screens search for them, and the results are read back through
 * devices(). Delays and timeouts in the screens are reached by moving the looper clock with
 * AppUser.idle rather than by waiting.
 */
package com.sylarex.newthinker.config;

import static com.sylarex.newthinker.AppUser.click;
import static com.sylarex.newthinker.AppUser.confirm;
import static com.sylarex.newthinker.AppUser.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.config.fragment.DevBleScanFrg;
import com.sylarex.newthinker.config.fragment.PartScaneOkFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.HomeCenterSetActivity;
import com.sylarex.newthinker.hotel.HotelLoginActivity;
import com.sylarex.newthinker.hotel.HotelMainActivity;
import com.sylarex.newthinker.location.LocPartManagerAty;
import com.sylarex.newthinker.mt.ui.BindMtAirSwitch2HomeAty;
import com.sylarex.newthinker.mt.ui.MtAirSwitchMainActivity;
import com.sylarex.newthinker.mt.ui.MtAirSwitchConfigActivity;
import com.sylarex.newthinker.mt.ui.MtAirSwitchManualConfig;
import com.sylarex.newthinker.mt.ui.MtAirSwitchPropertyActivity;
import com.sylarex.newthinker.mt.ui.NodeAddressAutoSettingActivity;
import com.sylarex.newthinker.mt.ui.NodeAddressReadySettingActivity;
import com.sylarex.newthinker.mt.ui.wired.DiscoverMtAirSwitchDialogAty;
import com.sylarex.newthinker.mt.ui.wired.MtWiredConfigActivity;
import com.sylarex.newthinker.mt.ui.wireless.MtAirSwitchDiscoverActivity;
import com.sylarex.newthinker.mt.ui.wireless.MtWirelessConfigReadyActivity;
import com.sylarex.newthinker.mt.ui.wireless.MtWirelessConnectDeviceWifiActivity;
import com.sylarex.newthinker.mt.ui.wireless.MtWirelessSetWifiActivity;
import com.sylarex.newthinker.thinkerConfig.ThinkerConfigActivity;
import com.sylarex.stubs.core.CoreModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

/**
 * Adding a hub or a Wi-Fi device to the home, a location part over Bluetooth LE, the air switch
 * screens and the hotel login, as a user does them. The hubs and the server are the core stand-in
 * (CoreModel); a device switched on in the phone's network is CoreModel.plugIn, a location part
 * switched on near the phone CoreModel.switchOnPart.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {

    /**
     * Created fresh in each setup; its soLib.roomHandle and homeId are what devices() reads from.
     */
    private AppUser user;
    /**
     * Opened only after the Wi-Fi state is set, so that anything the main screen reads about the
     * network at start sees "HomeWiFi" connected.
     */
    private MainActivity main;

    @Before
    public void phoneOnHomeWifi() throws Exception {
        user = AppUser.withHome();
        // Switching Wi-Fi on first means the connection info set below is not paired with a
        // disabled adapter.
        WifiManager wm = (WifiManager) user.app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo wi = ShadowWifiInfo.newInstance();
        shadowOf(wi).setSSID("HomeWiFi");
        shadowOf(wi).setBSSID("00:11:22:33:44:55");
        // The phone's address is loopback, the same address the Wi-Fi socket test uses to answer
        // the app from a local datagram socket.
        shadowOf(wi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        // 2412 MHz is channel 1 of the 2.4 GHz band, the same frequency the "HomeWiFi" scan
        // results use in the tests below.
        shadowOf(wi).setFrequency(2412);
        shadowOf(wm).setConnectionInfo(wi);
        ConnectivityManager cm = (ConnectivityManager) user.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi network, so connectivity checks report Wi-Fi and
        // not mobile data or no network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main = user.mainScreen();
    }

    /**
     * ThinkerConfig holds its set-up pages in its fragments list; this looks a view up inside one
     * page, so page(config, 1, R.id.wired_img) finds the wired picture on the second page. The
     * page's view must already exist, or getView returns null and the lookup throws.
     */
    private static View page(ThinkerConfig screen, int page, int id) {
        return screen.fragments.get(page).getView().findViewById(id);
    }

    /**
     * Tests read get(0) as the device they have just bound, so each of them binds one device
     * before reading.
     */
    private List<DeviceInfo> devices() {
        return user.soLib.roomHandle.getDeviceListAll(user.homeId);
    }

    @Test
    public void hubByCableIsFoundAndBoundAsTheHomesCenter() {
        // plugIn returns the new hub's md5, compared below with the md5 the bind screen passes to
        // the home center screen.
        String md5 = CoreModel.plugIn(GlDevType.THINKER, "New hub");
        click(main.findViewById(R.id.add_home_device_panel));
        AddRoomControlBtnActivity add = user.opened(AddRoomControlBtnActivity.class);
        RecyclerView kinds = add.findViewById(R.id.list_view);
        // Child 1 of the kinds list is the hub entry this flow expects; the position is fixed, so
        // reordering that list breaks this test and the one that picks another network.
        tap(kinds.getChildAt(1));
        ThinkerConfig config = user.opened(ThinkerConfig.class);
        // Pages 0 to 3 are stepped through in order; page 1 chooses the cable connection, and
        // after page 3 the set-up screen closes and the bind screen follows.
        click(page(config, 0, R.id.next_btn));
        click(page(config, 1, R.id.wired_img));
        click(page(config, 2, R.id.next_btn));
        click(page(config, 3, R.id.next_btn));
        assertTrue(config.isFinishing());
        DeviceBindActivity bind = user.opened(DeviceBindActivity.class);
        click(bind.findViewById(R.id.addBtn));
        // The bind screen hands the chosen hub to the home center screen by the md5 the core
        // returned for it.
        assertEquals(md5, user.opened(HomeCenterSetActivity.class).getIntent().getStringExtra("CHOOSED_HOST_MD5"));
        assertEquals(1, devices().size());
        assertEquals("New hub", devices().get(0).mName);
    }

    /** A new Pro hub in the phone's network, given this Wi-Fi network and password on the hub set-up screens. */
    private void giveNewHubTheWifi(String ssid, String password) {
        // The Pro hub is plugged in before the screen is built, so it is already in the network
        // when the set-up searches.
        CoreModel.plugIn(GlDevType.THINKER_PRO, "Pro hub");
        // Built directly with the ThinkerPro kind in its extras, as the add-device list would open
        // it, skipping the main screen's add panel.
        ThinkerConfig config = Robolectric.buildActivity(ThinkerConfig.class,
                new Intent().putExtra("devType", AddDevType.ThinkerPro.ordinal())).setup().get();
        // Half a second of looper time lets the pages finish their start-up work before the first
        // click.
        AppUser.idle(500);
        click(page(config, 0, R.id.next_btn));
        // Choosing Wi-Fi on page 1 opens a separate screen for the network name and password.
        click(page(config, 1, R.id.wifi));
        ThinkerConfigActivity wifi = user.opened(ThinkerConfigActivity.class);
        ((EditText) wifi.findViewById(R.id.wifi_name)).setText(ssid);
        ((EditText) wifi.findViewById(R.id.pwd)).setText(password);
        // Only sends the details; each caller then moves the clock itself to reach either the bind
        // page or the timeout.
        click(wifi.findViewById(R.id.next));
    }

    @Test
    public void hubOverWifiJoinsTheNetworkAndIsBound() {
        giveNewHubTheWifi("HomeWiFi", "password1");
        // the hub is given the router, the phone looks for it again after 10 s, the bind page follows 5 s later
        AppUser.idle(15000);
        click(user.opened(DeviceBindActivity.class).findViewById(R.id.addBtn));
        assertEquals("Pro hub", devices().get(0).mName);
        // The bound device's sub type is the Pro hub's type, so the set-up kept the kind it was
        // opened with.
        assertEquals(GlDevType.THINKER_PRO.ordinal(), devices().get(0).mSubType);
    }

    @Test
    public void hubIsGivenAPasswordWithAQuoteAndABackslashAsTyped() {
        // The Java literal is the ten characters pass"word\1; the hub joins only if both the quote
        // and the backslash reach it unchanged.
        giveNewHubTheWifi("HomeWiFi", "pass\"word\\1");
        AppUser.idle(15000);
        click(user.opened(DeviceBindActivity.class).findViewById(R.id.addBtn));
        assertEquals("Pro hub", devices().get(0).mName);
    }

    @Test
    public void hubGivenAWrongPasswordStaysAwayAndTheSetUpTimesOut() {
        // With "short" as the password the hub never joins the network, so no bind page follows
        // and the search runs to its end.
        giveNewHubTheWifi("HomeWiFi", "short");
        // the phone looks for the hub for 3 minutes
        AppUser.idle(180000);
        // The timeout is read from the texts of the last dialog's whole window rather than from a
        // fixed view id.
        assertTrue(AppUser.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(user.app.getString(R.string.text_config_timeout)));
    }

    @Test
    public void hubOverWifiJoinsAnotherNetworkAroundPickedFromTheListAndIsAdded() {
        // Two networks are around; "Neighbour" is weaker at -80 dBm and on 2437 MHz, yet the user
        // picks it over the connected "HomeWiFi".
        shadowOf((WifiManager) user.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeWiFi", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance("Neighbour", "00:11:22:33:44:66", "[WPA2-PSK]", -80, 2437)));
        CoreModel.plugIn(GlDevType.THINKER, "New hub");
        click(main.findViewById(R.id.add_home_device_panel));
        tap(((RecyclerView) user.opened(AddRoomControlBtnActivity.class).findViewById(R.id.list_view)).getChildAt(1));
        ThinkerConfig config = user.opened(ThinkerConfig.class);
        click(page(config, 0, R.id.next_btn));
        click(page(config, 1, R.id.wifi));
        ThinkerConfigActivity wifi = user.opened(ThinkerConfigActivity.class);
        // Tapping the name field opens the list of networks around, from which "Neighbour" is
        // picked by its text.
        tap(wifi.findViewById(R.id.wifi_name));
        tap(wifi.findViewById(R.id.wifi_list), "Neighbour");
        // Typed through AppUser.type rather than setText, as a user enters it.
        AppUser.type(wifi.findViewById(R.id.pwd), "neighbour-pass16");
        click(wifi.findViewById(R.id.next));
        // the phone moves onto "Neighbour" itself and looks for the hub there again after 10 s
        AppUser.idle(15000);
        click(user.opened(DeviceBindActivity.class).findViewById(R.id.addBtn));
        assertEquals("New hub", devices().get(0).mName);
    }

    @Test
    public void wifiSocketTakesTheNetworkBySmartConfigAndIsBound() throws Exception {
        // A plug device is put into the network before the socket set-up starts.
        CoreModel.plugIn(GlDevType.PLUG, "Socket");
        SocketConfig config = Robolectric.buildActivity(SocketConfig.class,
                new Intent().putExtra("devType", AddDevType.WiFiSocket.ordinal())).setup().get();
        AppUser.idle(500);
        click(config.findViewById(R.id.next_btn));
        ((EditText) config.findViewById(R.id.pwd)).setText("password1");
        click(config.findViewById(R.id.confirm));
        // the socket heard the network's name and password and answers the phone (ESP-Touch)
        byte[] answer = {(byte) ("HomeWiFi".length() + "password1".length() + 9), 1, 2, 3, 4, 5, 6, 127, 0, 0, 1};
        try (DatagramSocket device = new DatagramSocket()) {
            // The app listens on a real UDP socket on port 18266, so the answer is resent up to
            // 200 times 50 ms apart, at most about 10 s of real time, running posted main-looper
            // work after each send; the loop ends as soon as the screen finishes.
            for (int i = 0; i < 200 && !config.isFinishing(); i++) {
                device.send(new DatagramPacket(answer, answer.length, InetAddress.getByName("127.0.0.1"), 18266));
                Thread.sleep(50);
                AppUser.idle(0);
            }
        }
        // Fails here if none of the 200 answers was taken within the loop.
        assertTrue(config.isFinishing());
        click(user.opened(DeviceBindActivity.class).findViewById(R.id.addBtn));
        assertEquals("Socket", devices().get(0).mName);
    }

    @Test
    public void devicesOfOneSearchAreListedEachAndTheChosenOneIsBound() {
        // Both sockets are in the network before the add screen opens, so a single search lists
        // them together.
        CoreModel.plugIn(GlDevType.PLUG, "Socket one");
        CoreModel.plugIn(GlDevType.PLUG, "Socket two");
        click(main.findViewById(R.id.add_home_device_panel));
        AddRoomControlBtnActivity add = user.opened(AddRoomControlBtnActivity.class);
        RecyclerView found = add.findViewById(R.id.discorver_list);
        // containsAll checks that both names are listed but not their order.
        assertTrue(AppUser.texts(found).containsAll(Arrays.asList("Socket one", "Socket two")));
        tap(found, "Socket one");
        click(user.opened(DeviceBindActivity.class).findViewById(R.id.addBtn));
        assertEquals("Socket one", devices().get(0).mName);
    }

    /**
     * Over Wi-Fi: the air switch offers the networks around, is given one and bound; its node
     * scan then finds all its roads.
     */
    /** A new air switch, given the network "HomeWiFi" picked from those around and this password on its Wi-Fi screens. */
    private String giveNewAirSwitchTheWifi(String password) {
        // The switch is known to the core by this MAC; the returned serial is what the bound
        // device stores as its md5.
        String sn = CoreModel.plugInAirSwitch("A4:CF:12:00:00:02");
        shadowOf((WifiManager) user.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeWiFi", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance("Neighbour", "00:11:22:33:44:66", "[WPA2-PSK]", -80, 2437)));
        // The air switch entry is picked from the add-device list by its displayed name.
        user.addDevice(main, R.string.text_mt_air_switch);
        click(user.opened(MtAirSwitchConfigActivity.class).findViewById(R.id.wirelessConnectLayout));
        click(user.opened(MtWirelessConfigReadyActivity.class).findViewById(R.id.okBtn));
        // The screen for joining the device's own Wi-Fi comes up on the way to the network screen
        // and needs no input here.
        user.opened(MtWirelessConnectDeviceWifiActivity.class);
        MtWirelessSetWifiActivity wifi = user.opened(MtWirelessSetWifiActivity.class);
        tap(wifi.findViewById(R.id.ssidEdt));
        RecyclerView networks = wifi.findViewById(R.id.wifi_list);
        // The network list keeps the order of the scan results given above.
        assertEquals(Arrays.asList("HomeWiFi", "Neighbour"), AppUser.texts(networks));
        tap(networks, "HomeWiFi");
        AppUser.type(wifi.findViewById(R.id.pswEdt), password);
        click(wifi.findViewById(R.id.okBtn));
        // Returned so callers can compare it with the md5 of the device that gets bound.
        return sn;
    }

    @Test
    public void airSwitchGivenAWrongPasswordStaysAwayAndTheSearchTimesOut() {
        giveNewAirSwitchTheWifi("short");
        MtAirSwitchDiscoverActivity discover = user.opened(MtAirSwitchDiscoverActivity.class);
        // 63 s of looper time takes the search past the point where its screen shows the timeout
        // text.
        AppUser.idle(63000);
        assertTrue(AppUser.texts(discover).contains(user.app.getString(R.string.text_search_timeout)));
    }

    @Test
    public void airSwitchOverWifiIsGivenANetworkAroundAndItsNodeScanFindsItsRoads() {
        String sn = giveNewAirSwitchTheWifi("password1");
        user.opened(MtAirSwitchDiscoverActivity.class);
        // 2.5 s is long enough for the search to find the switch and open its bind page.
        AppUser.idle(2500);
        click(user.opened(BindMtAirSwitch2HomeAty.class).findViewById(R.id.addBtn));
        assertEquals(sn, devices().get(0).mMd5);

        // The main screen is opened again so its room list is built with the newly bound switch.
        main = user.mainScreen();
        click(main.findViewById(R.id.rb_room));
        // The room list is found by id anywhere in the window's views, then tapped by the switch's
        // own name.
        tap((RecyclerView) AppUser.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.room_btn_list),
                devices().get(0).mName);
        MtAirSwitchMainActivity airSwitch = user.opened(MtAirSwitchMainActivity.class);
        RecyclerView roads = airSwitch.findViewById(R.id.recyclerview);
        // Before the node scan the switch shows one road; after the scan the same adapter holds
        // four.
        assertEquals(1, roads.getAdapter().getItemCount());
        click(airSwitch.findViewById(R.id.toolbar_right_text));
        click(user.opened(MtAirSwitchPropertyActivity.class).findViewById(R.id.rl_node_address));
        NodeAddressReadySettingActivity scan = user.opened(NodeAddressReadySettingActivity.class);
        click(scan.findViewById(R.id.okBtn));
        click(user.opened(NodeAddressAutoSettingActivity.class).findViewById(R.id.okBtn));
        assertEquals(4, roads.getAdapter().getItemCount());
    }

    /** An air switch found over Wi-Fi that is in the home already: its page stays to say so and closes on OK. */
    @Test
    public void airSwitchAlreadyInTheHomeIsToldOverWifi() {
        String sn = giveNewAirSwitchTheWifi("password1");
        // The switch is put into the home after its Wi-Fi is given but before the search finds it,
        // so the found switch is one the home already has.
        user.soLib.roomHandle.roomDeviceSet(user.homeId, com.gl.ActionFullType.INSERT, new DeviceInfo(0, "Mains",
                DeviceMainType.MT, sn, 0, 0, "", "", "", 0, 0, false));
        MtAirSwitchDiscoverActivity discover = user.opened(MtAirSwitchDiscoverActivity.class);
        AppUser.idle(2500);
        // Unlike a new switch, the search page stays open until the user confirms the repeat
        // message.
        assertFalse(discover.isFinishing());
        assertTrue(AppUser.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(discover.getString(R.string.text_device_repeat)));
        confirm();
        assertTrue(discover.isFinishing());
    }

    @Test
    public void airSwitchIsBoundAndItsRoadSwitchedOn() {
        // Opened with the serial and MAC in its extras, as the search pages would open it, without
        // any network step.
        BindMtAirSwitch2HomeAty bind = Robolectric.buildActivity(BindMtAirSwitch2HomeAty.class,
                new Intent().putExtra("SN", "MTSN00000001").putExtra("Mac", "AA:BB:CC:DD:EE:FF")).setup().get();
        AppUser.idle(500);
        click(bind.findViewById(R.id.addBtn));
        assertTrue(bind.isFinishing());
        DeviceInfo airSwitch = devices().get(0);
        assertEquals(DeviceMainType.MT, airSwitch.mMainType);
        GlobalData.editHost = airSwitch;
        MtAirSwitchMainActivity screen = Robolectric.buildActivity(MtAirSwitchMainActivity.class).setup().get();
        AppUser.idle(500);
        RecyclerView roads = screen.findViewById(R.id.recyclerview);
        assertEquals(1, roads.getAdapter().getItemCount());
        // A freshly bound switch shows its one road off; switching needs a tap on the road, the
        // switch button and a confirmation.
        assertEquals("off", ((TextView) roads.getChildAt(0).findViewById(R.id.stateTv)).getText().toString());
        tap(roads.getChildAt(0));
        click(screen.findViewById(R.id.switchImgv));
        confirm();
        assertEquals("on", ((TextView) roads.getChildAt(0).findViewById(R.id.stateTv)).getText().toString());
    }

    @Test
    public void hotelLoginOpensTheHotelScreensAndAWrongPasswordIsRefused() {
        HotelLoginActivity login = Robolectric.buildActivity(HotelLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(AppUser.ACCOUNT);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong12");
        click(login.findViewById(R.id.btn_login));
        // the phone has no push token in the stand-in: the user logs in without push messages
        confirm();
        // A wrong password leaves the login screen open with an error toast; the same screen then
        // logs in with the right password.
        assertEquals(login.getString(R.string.text_user_login_err), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.et_password)).setText(AppUser.PASSWORD);
        click(login.findViewById(R.id.btn_login));
        confirm();
        assertTrue(login.isFinishing());
        HotelMainActivity hotel = user.opened(HotelMainActivity.class);
        click(hotel.findViewById(R.id.rb_mine));
        // The account name on the Mine tab matches the account that logged in.
        assertEquals(AppUser.ACCOUNT, ((TextView) hotel.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void airSwitchIsAddedByItsSerialAndFoundInTheNetworkAndAnUnknownSerialIsRefused() {
        String sn = CoreModel.plugInAirSwitch("A4:CF:12:00:00:01");
        MtAirSwitchManualConfig manual = Robolectric.buildActivity(MtAirSwitchManualConfig.class).setup().get();
        // A serial the core does not know is refused with a toast and nothing is bound.
        AppUser.type(manual.findViewById(R.id.macEdt), "NOSUCHSERIAL");
        click(manual.findViewById(R.id.addBtn));
        assertEquals(manual.getString(R.string.text_add_fail), ShadowToast.getTextOfLatestToast());
        // The known serial is typed in lower case, so the lookup has to accept it regardless of
        // letter case.
        AppUser.type(manual.findViewById(R.id.macEdt), sn.toLowerCase());
        click(manual.findViewById(R.id.addBtn));
        click(user.opened(BindMtAirSwitch2HomeAty.class).findViewById(R.id.addBtn));
        assertEquals(sn, devices().get(0).mMd5);
        // the wired set-up finds it in the phone's network; checked by its MAC, it is the one added already
        MtAirSwitchConfigActivity config = Robolectric.buildActivity(MtAirSwitchConfigActivity.class).setup().get();
        click(config.findViewById(R.id.wiredConnectLayout));
        user.opened(MtWiredConfigActivity.class);
        DiscoverMtAirSwitchDialogAty found = user.opened(DiscoverMtAirSwitchDialogAty.class);
        // The wired search shows the switch by its MAC with a "MAC:" prefix.
        assertEquals("MAC:A4:CF:12:00:00:01", ((TextView) found.findViewById(R.id.macTv)).getText().toString());
        click(found.findViewById(R.id.addBtn));
        assertTrue(AppUser.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(found.getString(R.string.text_device_repeat)));
        // Adding the same switch again only shows the repeat message, so the home still has one
        // device.
        assertEquals(1, devices().size());
    }

    @Test
    public void hotelRoomsTabShowsTheHomeTheCoreSendsWhenItIsOnlineAgain() {
        // the system hands a new network receiver the phone's connection (a sticky broadcast)
        user.app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The login screen is built after the sticky broadcast, so its network receiver is handed
        // the connection when it registers.
        HotelLoginActivity login = Robolectric.buildActivity(HotelLoginActivity.class).setup().get();
        AppUser.type(login.findViewById(R.id.et_username), AppUser.ACCOUNT);
        AppUser.type(login.findViewById(R.id.et_password), AppUser.PASSWORD);
        click(login.findViewById(R.id.btn_login));
        confirm();
        HotelMainActivity hotel = user.opened(HotelMainActivity.class);
        // "Flat" is the home sent after login; the add-device button shows on the rooms tab.
        assertEquals("Flat", ((TextView) hotel.findViewById(R.id.homeNameTv)).getText().toString());
        assertTrue(hotel.findViewById(R.id.addDevBtn).isShown());
    }

    @Test
    public void locationPartIsFoundOverBluetoothReadAndAddedToTheHome() {
        // Bluetooth has to be on before the parts screens scan for the part.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The returned md5 is what the part should be stored under once it has been read over
        // Bluetooth LE.
        String md5 = CoreModel.switchOnPart();
        click(main.findViewById(R.id.part_manager));
        // "a location part needs a hub": the parts list opens after it
        confirm();
        LocPartManagerAty parts = user.opened(LocPartManagerAty.class);
        // Position 0 of the parts list starts the Bluetooth set-up; position 0 of the scan list is
        // the part switched on above.
        tap((RecyclerView) parts.findViewById(R.id.part_list), 0);
        BleConfigAty ble = user.opened(BleConfigAty.class);
        // AppUser.page looks up the view of the given fragment inside the set-up screen, here the
        // scan page and then the naming page.
        tap((RecyclerView) AppUser.page(ble, DevBleScanFrg.class).findViewById(R.id.dev_list), 0);
        // the phone connects and reads the part's md5 and firmware: the part is named next
        View naming = AppUser.page(ble, PartScaneOkFrg.class);
        AppUser.type(naming.findViewById(R.id.text_part_name), "Keys");
        click(naming.findViewById(R.id.toolbar_right_text));
        assertTrue(ble.isFinishing());
        // Location parts are kept in their own list, read with getLocationPartList rather than
        // through devices().
        DeviceInfo part = user.soLib.roomHandle.getLocationPartList(user.homeId).get(0);
        assertEquals(md5, part.mMd5);
        assertEquals("Keys", part.mName);
        assertTrue(CoreModel.carryPart(md5, true));
    }
}
