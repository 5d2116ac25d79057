/*
 * Drives the app's speaker and hotel-music-panel screens under Robolectric as a user would, then
 * checks both the screens and the state that ShadowJdPlay holds for each speaker UUID, along with
 * the home's device list read through user.soLib. Each test starts from home(), which empties the
 * speaker library and JdPlay's singletons so no speaker or play state carries over between tests,
 * then builds a home with a "Living" room and its main screen. The helpers build on one another:
 * speakerInHome stores and switches on a speaker, controlPanel opens it through
 * GlobalData.editHost, properties goes through the panel, and alarmList and addAlarm go through
 * properties. Answers from the speaker come asynchronously, so each check waits with until, idle
 * or pass before asserting. back delivers a closed screen's result to its caller by hand.
 */
package com.sylarex.newthinker.jdplay;

import static com.sylarex.newthinker.AppUser.answer;
import static com.sylarex.newthinker.AppUser.click;
import static com.sylarex.newthinker.AppUser.find;
import static com.sylarex.newthinker.AppUser.tap;
import static com.sylarex.newthinker.AppUser.text;
import static com.sylarex.newthinker.AppUser.texts;
import static com.sylarex.newthinker.AppUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.MediaStates;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.hotel.music.AddHotelMusicPanelActivity;
import com.sylarex.newthinker.hotel.music.HotelMusicPanelWifiInfoSetActivity;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.stubs.core.CoreModel;
import com.sylarex.stubs.jdplay.ShadowJdPlay;
import com.sylarex.stubs.server.VendorServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The music speaker's jobs as a user does them: finding a speaker in the phone's network and
 * adding it to a room, playing, pausing, stepping through the list and setting the volume from its
 * control panel, playing a song of its music sources, renaming it, adding an alarm, setting its
 * light and its input mode in its properties; giving a hotel music panel the Wi-Fi over Bluetooth
 * LE and adding it. The speaker library is the stand-in ShadowJdPlay (a speaker is switched on in
 * the network by the test, with the songs on its storage); the panel is the core stand-in's
 * (CoreModel.switchOnMusicPanel).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {

    /**
     * One UUID serves as the key for ShadowJdPlay.speaker and as the stored device's mCamUid,
     * which is how a device in the home list is matched to a switched-on speaker.
     */
    private static final String UUID = "speaker-0001";

    /**
     * Holds the home, the app, its soLib handles and the user's actions on screens.
     */
    private AppUser user;
    /**
     * Rebuilt in propertiesFromTheRoomsEditListAreTheTappedSpeakers so that its room list includes
     * a device added later.
     */
    private MainActivity main;
    /**
     * The room that every speaker and panel is added to; its mRoomId is checked on the stored
     * devices.
     */
    private RoomInfo room;

    @Before
    public void home() throws Exception {
        VendorServer.start();
        // no speaker in the network yet; a new process: the speaker library knows none
        ShadowJdPlay.reset();
        // Clearing the static mInstance means the device manager from an earlier test in the same
        // JVM is not reused here.
        ReflectionHelpers.setStaticField(JdDeviceManager.class, "mInstance", null);
        // JdPlay's instance also outlives a test, so its media states are replaced with an empty
        // MediaStates. Otherwise play states reported in an earlier test would reach this test's
        // panels.
        ReflectionHelpers.setField(JdPlay.getInstance(), "mMediaStates", new MediaStates());
        user = AppUser.withHome();
        room = user.room("Living");
        main = user.mainScreen();
    }

    /** The room's add button, then the speaker kind of the add-device list. */
    private JdPlayAddDeviceActivity addSpeakerScreen() {
        // The add flow takes its target room from GlobalData.currentRoom, so this must be set
        // before the add button is used. speakerFoundInTheNetworkIsAddedToTheRoom checks that the
        // stored device gets this room's mRoomId.
        GlobalData.currentRoom = room;
        user.addDevice(main, R.string.text_jdplay_speaker);
        JdPlayAddDeviceActivity screen = user.opened(JdPlayAddDeviceActivity.class);
        // "the speaker must be in this phone's network"
        answer(text(R.string.text_confirm));
        // The screen is returned after the confirmation, so callers see it already searching the
        // network.
        return screen;
    }

    /** A speaker that is in the home, switched on. */
    private DeviceInfo speakerInHome() {
        // Inserted directly into the home's device list, bypassing the add screen. The UUID goes
        // in the same constructor slot that the add screen fills, which is read back as mCamUid.
        user.soLib.roomHandle.roomDeviceSet(user.homeId, ActionFullType.INSERT, new DeviceInfo(0, "Den speaker", DeviceMainType.BGM,
                "", 0, 0, UUID, "", "", room.mRoomId, room.mOrder, false));
        // idle(0) lets the insert take effect before the speaker is switched on and the list is
        // read.
        AppUser.idle(0);
        ShadowJdPlay.switchOn(UUID, "Den speaker");
        // get(0) is this speaker because every caller runs this helper before inserting any other
        // device.
        return user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0);
    }

    /** The speaker's control panel, opened from the room as RoomInfoFragment opens it. */
    private JdPlayControlActivity controlPanel(DeviceInfo speaker) {
        // The panel reads its device from GlobalData.editHost, not from the intent, which carries
        // no extras, so this must be set first.
        GlobalData.editHost = speaker;
        // setup() takes the activity through create, start and resume, so it is on screen and
        // listening when returned.
        JdPlayControlActivity panel = Robolectric.buildActivity(JdPlayControlActivity.class,
                new Intent(main, JdPlayControlActivity.class)).setup().get();
        // 300 ms let the panel receive the speaker's first report before the caller reads its
        // views.
        AppUser.idle(300);
        return panel;
    }

    /** The speaker's properties, opened as the room screen opens a device's details. */
    private JdPlayPropertyActivity properties(DeviceInfo speaker) {
        // openDeviceDetail is given no device. Opening and finishing the panel first is the step
        // that sets GlobalData.editHost to this speaker for it.
        controlPanel(speaker).finish();
        DeviceUtils.openDeviceDetail(main, true);
        return user.opened(JdPlayPropertyActivity.class);
    }

    /** The screen closed; its caller gets the result it set. */
    private static void back(Activity screen, Activity caller) {
        // Asserted first, so a screen that refused to close fails here with its own name rather
        // than in a later step.
        assertTrue(screen + " still open", screen.isFinishing());
        // Robolectric does not call the caller's onActivityResult by itself. receiveResult hands
        // it the screen's start intent, result code and result intent, as if the screen had just
        // returned.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Time then passes so whatever the caller does with the result, such as reloading from the
        // speaker, settles before the next check.
        AppUser.pass(500);
    }

    @Test
    public void speakerFoundInTheNetworkIsAddedToTheRoom() throws Exception {
        JdPlayAddDeviceActivity add = addSpeakerScreen();
        // With nothing switched on after reset, the add screen shows its no-speaker text.
        assertNotNull(find(add, user.app.getString(R.string.jdplay_no_speaker)));
        // Switched on only after the screen is open, so the screen has to notice a speaker
        // appearing in the network, shown as online within 300 ms.
        ShadowJdPlay.switchOn(UUID, "Kitchen speaker");
        AppUser.idle(300);
        assertNotNull(find(add, user.app.getString(R.string.text_online)));
        tap(find(add, "Kitchen speaker"));
        // A second confirmation follows the tap; only after it does the screen finish.
        answer(text(R.string.text_confirm));
        assertTrue(add.isFinishing());
        // The new device is read back field by field: main type BGM, the name the speaker gave in
        // the network, the UUID as mCamUid, and the room taken from GlobalData.currentRoom.
        DeviceInfo speaker = user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0);
        assertEquals(DeviceMainType.BGM, speaker.mMainType);
        assertEquals("Kitchen speaker", speaker.mName);
        assertEquals(UUID, speaker.mCamUid);
        assertEquals(room.mRoomId, speaker.mRoomId);
    }

    @Test
    public void speakerAlreadyInTheHomeIsNotAddedAgain() throws Exception {
        // The speaker with this UUID is already stored as "Den speaker", so the add screen still
        // lists it but refuses it.
        speakerInHome();
        JdPlayAddDeviceActivity add = addSpeakerScreen();
        tap(find(add, "Den speaker"));
        assertEquals(user.app.getString(R.string.tips_jdplay_duplicated), ShadowToast.getTextOfLatestToast());
        // Still one device: the duplicate toast came instead of an insert.
        assertEquals(1, user.soLib.roomHandle.getDeviceListAll(user.homeId).size());
    }

    @Test
    public void controlPanelPlaysPausesAndSetsTheVolume() throws Exception {
        JdPlayControlActivity panel = controlPanel(speakerInHome());
        ImageView play = panel.findViewById(R.id.play_btn);
        play.performClick();
        // the button follows what the speaker reports
        until(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.jdplay_pasue);
        // The pause drawable goes with playstate 2 on the speaker; after the second tap, the play
        // drawable goes with playstate 3.
        assertEquals(2, ShadowJdPlay.speaker(UUID).playstate);
        assertEquals(R.drawable.jdplay_pasue, shadowOf(play.getDrawable()).getCreatedFromResId());

        SeekBar volume = panel.findViewById(R.id.volume_bar);
        // setProgress only moves the bar. The volume is expected at the speaker after the drag
        // ends, so the SeekBar's own onStopTrackingTouch is called by reflection, as a lifted
        // finger would trigger it.
        volume.setProgress(70);
        ReflectionHelpers.callInstanceMethod(volume, "onStopTrackingTouch");
        until(() -> ShadowJdPlay.speaker(UUID).volume == 70);
        assertEquals(70, ShadowJdPlay.speaker(UUID).volume);

        // A second tap on the same button turns play into pause.
        play.performClick();
        until(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.jdplay_play);
        assertEquals(3, ShadowJdPlay.speaker(UUID).playstate);
        assertEquals(R.drawable.jdplay_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void controlPanelShowsTheSpeakersVolumeAndPropertiesItsVersions() throws Exception {
        // Volume 45 and both versions are set before the speaker is stored. The assertions below
        // expect them to survive the second switchOn inside speakerInHome.
        ShadowJdPlay.switchOn(UUID, "Den speaker", "2.4.1", "3.0.7").volume = 45;
        DeviceInfo speaker = speakerInHome();
        SeekBar volume = controlPanel(speaker).findViewById(R.id.volume_bar);
        // The bar must come to the speaker's 45, not to a default value of its own.
        until(() -> volume.getProgress() == 45);
        assertEquals(45, volume.getProgress());
        JdPlayPropertyActivity properties = properties(speaker);
        // The first version given to switchOn is shown as firmware_version and the second as
        // dev_version_show.
        assertEquals("2.4.1", ((TextView) properties.findViewById(R.id.firmware_version)).getText().toString());
        assertEquals("3.0.7", ((TextView) properties.findViewById(R.id.dev_version_show)).getText().toString());
    }

    @Test
    public void speakerThatIsNotOnSaysSoAndPlaysNothing() throws Exception {
        // Stored in the home but never switched on, since home() reset the speaker library.
        user.soLib.roomHandle.roomDeviceSet(user.homeId, ActionFullType.INSERT, new DeviceInfo(0, "Speaker", DeviceMainType.BGM,
                "", 0, 0, UUID, "", "", room.mRoomId, room.mOrder, false));
        AppUser.idle(0);
        JdPlayControlActivity panel = controlPanel(user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0));
        // Opening the panel for such a speaker gives the device-off toast.
        assertEquals(user.app.getString(R.string.on_device_off), ShadowToast.getTextOfLatestToast());
        // Play is tapped while the speaker is off.
        panel.findViewById(R.id.play_btn).performClick();
        AppUser.idle(300);
        ShadowJdPlay.switchOn(UUID, "Speaker");
        // Once switched on, the speaker holds playstate 1, not the 2 that a play gives in
        // controlPanelPlaysPausesAndSetsTheVolume. The tap made while it was off did not reach it
        // later.
        assertEquals(1, ShadowJdPlay.speaker(UUID).playstate);
    }

    @Test
    public void speakerIsRenamedInItsProperties() throws Exception {
        JdPlayPropertyActivity properties = properties(speakerInHome());
        // The properties screen shows the speaker as online because speakerInHome switched it on.
        assertNotNull(find(properties, user.app.getString(R.string.text_online)));
        properties.findViewById(R.id.rl_host_name).performClick();
        AppUser.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("Bedroom");
        answer(text(R.string.text_confirm));
        // The success toast comes only after the speaker answers, so the test waits for it before
        // checking both names.
        until(() -> user.app.getString(R.string.text_operate_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(user.app.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Bedroom", ShadowJdPlay.speaker(UUID).name);
        // The name changes both on the speaker and in the home's stored device.
        assertEquals("Bedroom", user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0).mName);
    }

    @Test
    public void propertiesFromTheRoomsEditListAreTheTappedSpeakers() throws Exception {
        // The first speaker's panel leaves GlobalData.editHost pointing at "Den speaker". The
        // properties opened below must show the tapped "Kitchen speaker" instead, not that
        // leftover host.
        controlPanel(speakerInHome()).finish();
        user.soLib.roomHandle.roomDeviceSet(user.homeId, ActionFullType.INSERT, new DeviceInfo(0, "Kitchen speaker", DeviceMainType.BGM,
                "", 0, 0, "speaker-0002", "", "", room.mRoomId, room.mOrder, false));
        ShadowJdPlay.switchOn("speaker-0002", "Kitchen speaker", "2.4.1", "3.0.7");
        // A fresh main screen is built so its room list includes the device inserted just above.
        main = user.mainScreen();
        // Room tab, then its device-set button, then the speaker's row in room_btn_list.
        click(main.findViewById(R.id.rb_room));
        click(find(main.getWindow().getDecorView(), v -> v.getId() == R.id.ll_room_dev_set));
        tap((RecyclerView) find(main.getWindow().getDecorView(), v -> v.getId() == R.id.room_btn_list), "Kitchen speaker");
        JdPlayPropertyActivity properties = user.opened(JdPlayPropertyActivity.class);
        assertEquals("Kitchen speaker", ((TextView) properties.findViewById(R.id.text_host_name)).getText().toString());
        // "2.4.1" comes only from the second speaker's switchOn, which confirms the screen read
        // that speaker.
        assertEquals("2.4.1", ((TextView) properties.findViewById(R.id.firmware_version)).getText().toString());
    }

    @Test
    public void alarmWithASongIsAddedToTheSpeakersAlarms() throws Exception {
        DeviceInfo speaker = speakerInHome();
        // The song goes onto the speaker's storage after it is switched on; the song search below
        // finds it there.
        ShadowJdPlay.speaker(UUID).songs.add("Morning song");
        click(properties(speaker).findViewById(R.id.alarm_setting));
        JdPlayAlarmListActivity list = user.opened(JdPlayAlarmListActivity.class);
        // the speaker answers its (empty) list: the loading message goes
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The alarm list's add row opens the new-alarm screen.
        tap((RecyclerView) list.findViewById(R.id.timer_list), text(R.string.jdplay_add_alarm));
        JdPlayAddAlarmActivity add = user.opened(JdPlayAddAlarmActivity.class);
        TimePicker time = add.findViewById(R.id.time_picker);
        // 7:30 is expected to be listed later as "07:30".
        time.setHour(7);
        time.setMinute(30);
        // The name row opens an edit dialog that gets "Wake up".
        click(add.findViewById(R.id.name_tv));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("Wake up");
        answer(text(R.string.text_confirm));
        click(add.findViewById(R.id.alarm_song));
        JdPlayAddAlarmSongActivity songs = user.opened(JdPlayAddAlarmSongActivity.class);
        ((EditText) songs.findViewById(R.id.search_content)).setText("morning");
        click(songs.findViewById(R.id.search_btn));
        ListView found = songs.findViewById(R.id.song_listview);
        until(() -> find(found, "Morning song"));
        tap(find(found, "Morning song"));
        // The toolbar's right text confirms the picked song; back then carries it to the alarm
        // screen's song_tv.
        click(songs.findViewById(R.id.toolbar_right_text));
        back(songs, add);
        assertEquals("Morning song", ((TextView) add.findViewById(R.id.song_tv)).getText().toString());
        // Saving the alarm closes the screen; back passes the result to the list, which then
        // reloads.
        click(add.findViewById(R.id.toolbar_right_text));
        back(add, list);

        RecyclerView alarms = list.findViewById(R.id.timer_list);
        until(() -> texts(alarms).contains("07:30"));
        assertTrue(texts(alarms).toString(), texts(alarms).contains("07:30") && texts(alarms).contains("Wake up"));
        // The new alarm is the last entry in the speaker's list, whatever it held before. Its url
        // is the storage path built from the song's name.
        List<JSONObject> held = ShadowJdPlay.speaker(UUID).alarms;
        assertEquals("/storage/Morning song.mp3", held.get(held.size() - 1).getString("url"));
    }

    /** The speaker's alarm list, opened from its properties, once it has loaded. */
    private JdPlayAlarmListActivity alarmList(DeviceInfo speaker) {
        click(properties(speaker).findViewById(R.id.alarm_setting));
        JdPlayAlarmListActivity list = user.opened(JdPlayAlarmListActivity.class);
        // The loading dialog must be gone before taps, so they don't land on a list that is still
        // loading.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    /** The list's add row: a new alarm. */
    private JdPlayAddAlarmActivity addAlarm(JdPlayAlarmListActivity list) {
        // The add row is found by its text in timer_list.
        tap((RecyclerView) list.findViewById(R.id.timer_list), text(R.string.jdplay_add_alarm));
        return user.opened(JdPlayAddAlarmActivity.class);
    }

    @Test
    public void alarmTheSpeakerDoesNotGetKeepsItsScreenAndSaysSo() throws Exception {
        JdPlayAlarmListActivity list = alarmList(speakerInHome());
        JdPlayAddAlarmActivity add = addAlarm(list);
        ((TimePicker) add.findViewById(R.id.time_picker)).setHour(7);
        // the speaker is switched off without leaving the network: no answer comes
        ShadowJdPlay.speaker(UUID).on = false;
        // Saved while the speaker is off: the screen waits for an answer until the timeout toast
        // appears.
        click(add.findViewById(R.id.toolbar_right_text));
        until(() -> text(R.string.ontime_out).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text(R.string.ontime_out), ShadowToast.getTextOfLatestToast());
        // The screen stays open after the timeout, so the time already set is still there for the
        // second save.
        assertFalse(add.isFinishing());
        // switched on again, the same save sets it
        ShadowJdPlay.switchOn(UUID, "Den speaker");
        // The same screen, saved again with the speaker back on.
        click(add.findViewById(R.id.toolbar_right_text));
        back(add, list);
        List<JSONObject> held = ShadowJdPlay.speaker(UUID).alarms;
        // Three alarms are on the speaker after this save, and the new one is at index 2.
        assertEquals(3, held.size());
        assertTrue(held.get(2).getString("time").startsWith("07:"));
    }

    @Test
    public void songPickedBeforeANarrowerSearchIsNotTakenForTheAlarm() throws Exception {
        DeviceInfo speaker = speakerInHome();
        ShadowJdPlay.speaker(UUID).songs.add("Morning song");
        ShadowJdPlay.speaker(UUID).songs.add("Evening song");
        JdPlayAddAlarmActivity add = addAlarm(alarmList(speaker));
        click(add.findViewById(R.id.alarm_song));
        JdPlayAddAlarmSongActivity songs = user.opened(JdPlayAddAlarmSongActivity.class);
        EditText search = songs.findViewById(R.id.search_content);
        ListView found = songs.findViewById(R.id.song_listview);
        // "song" matches both songs; "Evening song" is picked from this wider list.
        search.setText("song");
        click(songs.findViewById(R.id.search_btn));
        until(() -> find(found, "Evening song"));
        tap(find(found, "Evening song"));
        // a narrower search leaves one song, which is not picked yet
        search.setText("morning");
        click(songs.findViewById(R.id.search_btn));
        // The wait ends once "Evening song" has left the results, leaving only "Morning song".
        until(() -> find(found, "Evening song") == null);
        // Confirming now keeps the screen open: the earlier pick is no longer in the list and does
        // not count.
        click(songs.findViewById(R.id.toolbar_right_text));
        assertFalse(songs.isFinishing());
        // Only a song picked from the current results is carried back to the alarm.
        tap(find(found, "Morning song"));
        click(songs.findViewById(R.id.toolbar_right_text));
        back(songs, add);
        assertEquals("Morning song", ((TextView) add.findViewById(R.id.song_tv)).getText().toString());
    }

    @Test
    public void lightShowsTheSpeakersBrightnessAndTurnsTheNightLightOn() throws Exception {
        DeviceInfo speaker = speakerInHome();
        // Brightness is set on the speaker before the light screen opens; the bar must take it
        // from there.
        ShadowJdPlay.speaker(UUID).brightness = 70;
        click(properties(speaker).findViewById(R.id.led_setting));
        JdLedSetActivity light = user.opened(JdLedSetActivity.class);
        SeekBar brightness = light.findViewById(R.id.sb_led_brigth);
        until(() -> brightness.getProgress() == 70);
        assertEquals(70, brightness.getProgress());
        Switch night = light.findViewById(R.id.sw_led_mode);
        // Clicking the switch must both set the speaker's night light and leave the switch
        // checked.
        click(night);
        until(() -> ShadowJdPlay.speaker(UUID).nightLight);
        assertTrue(ShadowJdPlay.speaker(UUID).nightLight);
        assertTrue(night.isChecked());
    }

    @Test
    public void inputModeIsSwitchedToBluetooth() throws Exception {
        DeviceInfo speaker = speakerInHome();
        click(properties(speaker).findViewById(R.id.play_mode_switch));
        JdPlaySettingModeActivity modes = user.opened(JdPlaySettingModeActivity.class);
        RecyclerView list = modes.findViewById(R.id.recyclerview);
        // The list fills only after the speaker's answer, so the wait comes before any row is
        // read.
        until(() -> list.getAdapter().getItemCount() > 0);
        // the speaker's current input is ticked
        assertTrue(((View) find(list, "Wi-Fi").getParent()).findViewById(R.id.right).isSelected());
        tap(list, "Bluetooth");
        // Tapping Bluetooth leaves the speaker's mode as "switchmode_bt".
        until(() -> "switchmode_bt".equals(ShadowJdPlay.speaker(UUID).mode));
        assertEquals("switchmode_bt", ShadowJdPlay.speaker(UUID).mode);
    }

    @Test
    public void songOfTheSpeakersOwnMusicIsPlayed() throws Exception {
        DeviceInfo speaker = speakerInHome();
        ShadowJdPlay.speaker(UUID).songs.add("Morning song");
        ShadowJdPlay.speaker(UUID).songs.add("Evening song");
        // Control panel, then music sources, then the local list, which lists the speaker's stored
        // songs.
        click(controlPanel(speaker).findViewById(R.id.music_resource));
        JdMusicResourceActivity sources = user.opened(JdMusicResourceActivity.class);
        click(sources.findViewById(R.id.ll_local));
        JdPlayMusicResourseActivity local = user.opened(JdPlayMusicResourseActivity.class);
        until(() -> find(local, "Evening song"));
        tap(find(local, "Evening song"));
        TextView playing = local.findViewById(R.id.song_name);
        // The local screen's song_name follows what the speaker reports as playing.
        until(() -> "Evening song".equals(playing.getText().toString()));
        assertEquals("Evening song", playing.getText().toString());
        // Same playstate as after play on the control panel.
        assertEquals(2, ShadowJdPlay.speaker(UUID).playstate);
    }

    @Test
    public void nextAndPreviousStepThroughTheSpeakersList() throws Exception {
        DeviceInfo speaker = speakerInHome();
        // the list it was handed earlier, at its first song
        ShadowJdPlay.speaker(UUID).playlist = "{\"md5\":\"a1\",\"pos\":0,\"songs\":[{\"song_name\":\"Morning song\"},"
                + "{\"song_name\":\"Evening song\"}]}";
        JdPlayControlActivity panel = controlPanel(speaker);
        TextView song = panel.findViewById(R.id.song_name);
        click(panel.findViewById(R.id.next_btn));
        until(() -> "Evening song".equals(song.getText().toString()));
        assertEquals("Evening song", song.getText().toString());
        click(panel.findViewById(R.id.prev_btn));
        until(() -> "Morning song".equals(song.getText().toString()));
        assertEquals("Morning song", song.getText().toString());
    }

    @Test
    public void panelFollowsAPlayStartedInTheMusicSourcesClosedRightAfter() throws Exception {
        JdPlayControlActivity panel = controlPanel(speakerInHome());
        // Built on its own while the control panel is still alive, so two screens show the same
        // speaker.
        ActivityController<JdMusicResourceActivity> sources = Robolectric.buildActivity(JdMusicResourceActivity.class).setup();
        AppUser.idle(300);
        sources.get().findViewById(R.id.play_btn).performClick();
        // the speaker's report is on its way to the screens as the user goes back
        Thread.sleep(500);
        // Pause, stop and destroy take the sources screen through its whole teardown, as going
        // back does.
        sources.pause().stop().destroy();
        AppUser.idle(300);
        // The panel that stayed open must still have picked up the report and show the pause
        // drawable.
        assertEquals(R.drawable.jdplay_pasue, shadowOf(((ImageView) panel.findViewById(R.id.play_btn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void hotelMusicPanelIsGivenTheWifiOverBluetoothAndAddedToTheRoom() throws Exception {
        // the phone: Bluetooth LE on, location allowed, on the home's 2.4 GHz Wi-Fi
        shadowOf(user.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Bluetooth enabled and both location permissions granted are what the panel search is set
        // up with here.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(user.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeWiFi");
        // 2412 MHz is a 2.4 GHz channel frequency, matching the network the panel is given.
        shadowOf(wifi).setFrequency(2412);
        // The Wi-Fi screen takes the current SSID from the WifiManager's connection info, checked
        // on current_net below.
        shadowOf((WifiManager) user.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // A plug is put on the network first; it is checked at the end to stay in the add list.
        CoreModel.plugIn(GlDevType.PLUG, "Socket");
        // The returned address is the text the panel's row is tapped by in the search list.
        String address = CoreModel.switchOnMusicPanel();
        // As for the speaker, the add flow takes its room from GlobalData.currentRoom.
        GlobalData.currentRoom = room;
        user.addDevice(main, R.string.text_hotel_music_panel);
        AddHotelMusicPanelActivity search = user.opened(AddHotelMusicPanelActivity.class);
        tap((RecyclerView) search.findViewById(R.id.musicPanelRecyclerView), address);
        HotelMusicPanelWifiInfoSetActivity wifiSet = user.opened(HotelMusicPanelWifiInfoSetActivity.class);
        assertEquals("HomeWiFi", ((EditText) wifiSet.findViewById(R.id.current_net)).getText().toString());
        // The typed password together with the SSID is what confirm sends to the panel.
        AppUser.type(wifiSet.findViewById(R.id.pwd), "password1");
        AppUser.click(wifiSet.findViewById(R.id.confirm));
        // the panel joins the network, the phone finds it there and binds it
        AppUser.idle(4000);
        // Both the Wi-Fi screen and the search screen close once the panel is bound.
        assertTrue(wifiSet.isFinishing());
        assertTrue(search.isFinishing());
        // get(0) is the panel: the plug was put on the network but never added to the home.
        DeviceInfo panel = user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0);
        // A hotel music panel is stored with main type GUOGEE in this room.
        assertEquals(DeviceMainType.GUOGEE, panel.mMainType);
        assertEquals(room.mRoomId, panel.mRoomId);
        // the socket already on the network stays in the add list next to the panel
        main.startActivity(new Intent(main, AddRoomControlBtnActivity.class));
        assertTrue(texts(user.opened(AddRoomControlBtnActivity.class).findViewById(R.id.discorver_list)).contains("Socket"));
    }
}
