package com.sylarex.newthinker.jdplay;

import static com.sylarex.newthinker.AppUser.answer;
import static com.sylarex.newthinker.AppUser.find;
import static com.sylarex.newthinker.AppUser.tap;
import static com.sylarex.newthinker.AppUser.text;
import static com.sylarex.newthinker.AppUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;


import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.RoomInfo;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.stubs.jdplay.ShadowJdPlay;
import com.sylarex.stubs.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/**
 * The music speaker's jobs as a user does them: finding a speaker in the phone's network and
 * adding it to a room, playing, pausing and setting the volume from its control panel, renaming it
 * in its properties. The speaker library is the stand-in ShadowJdPlay (a speaker is switched on in
 * the network by the test).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {

    private static final String UUID = "speaker-0001";

    private AppUser user;
    private MainActivity main;
    private RoomInfo room;

    @Before
    public void home() throws Exception {
        VendorServer.start();
        // no speaker in the network yet; a new process: the speaker library knows none
        ShadowJdPlay.reset();
        ReflectionHelpers.setStaticField(JdDeviceManager.class, "mInstance", null);
        user = AppUser.withHome();
        room = user.room("Living");
        main = user.mainScreen();
    }

    /** The room's add button, then the speaker kind of the add-device list. */
    private JdPlayAddDeviceActivity addSpeakerScreen() {
        GlobalData.currentRoom = room;
        user.addDevice(main, R.string.text_jdplay_speaker);
        JdPlayAddDeviceActivity screen = user.opened(JdPlayAddDeviceActivity.class);
        // "the speaker must be in this phone's network"
        answer(text(R.string.text_confirm));
        return screen;
    }

    /** A speaker that is in the home, switched on. */
    private DeviceInfo speakerInHome() {
        user.soLib.roomHandle.roomDeviceSet(user.homeId, ActionFullType.INSERT, new DeviceInfo(0, "Den speaker", DeviceMainType.BGM,
                "", 0, 0, UUID, "", "", room.mRoomId, room.mOrder, false));
        AppUser.idle(0);
        ShadowJdPlay.switchOn(UUID, "Den speaker");
        return user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0);
    }

    /** The speaker's control panel, opened from the room as RoomInfoFragment opens it. */
    private JdPlayControlActivity controlPanel(DeviceInfo speaker) {
        GlobalData.editHost = speaker;
        JdPlayControlActivity panel = Robolectric.buildActivity(JdPlayControlActivity.class,
                new Intent(main, JdPlayControlActivity.class)).setup().get();
        AppUser.idle(300);
        return panel;
    }

    @Test
    public void speakerFoundInTheNetworkIsAddedToTheRoom() throws Exception {
        JdPlayAddDeviceActivity add = addSpeakerScreen();
        assertNotNull(find(add, user.app.getString(R.string.jdplay_no_speaker)));
        ShadowJdPlay.switchOn(UUID, "Kitchen speaker");
        AppUser.idle(300);
        assertNotNull(find(add, user.app.getString(R.string.text_online)));
        tap(find(add, "Kitchen speaker"));
        answer(text(R.string.text_confirm));
        assertTrue(add.isFinishing());
        DeviceInfo speaker = user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0);
        assertEquals(DeviceMainType.BGM, speaker.mMainType);
        assertEquals("Kitchen speaker", speaker.mName);
        assertEquals(UUID, speaker.mCamUid);
        assertEquals(room.mRoomId, speaker.mRoomId);
    }

    @Test
    public void speakerAlreadyInTheHomeIsNotAddedAgain() throws Exception {
        speakerInHome();
        JdPlayAddDeviceActivity add = addSpeakerScreen();
        tap(find(add, "Den speaker"));
        assertEquals(user.app.getString(R.string.tips_jdplay_duplicated), ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.soLib.roomHandle.getDeviceListAll(user.homeId).size());
    }

    @Test
    public void controlPanelPlaysPausesAndSetsTheVolume() throws Exception {
        JdPlayControlActivity panel = controlPanel(speakerInHome());
        ImageView play = panel.findViewById(R.id.play_btn);
        play.performClick();
        // the button follows what the speaker reports
        until(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.jdplay_pasue);
        assertEquals(2, ShadowJdPlay.speaker(UUID).playstate);
        assertEquals(R.drawable.jdplay_pasue, shadowOf(play.getDrawable()).getCreatedFromResId());

        SeekBar volume = panel.findViewById(R.id.volume_bar);
        volume.setProgress(70);
        ReflectionHelpers.callInstanceMethod(volume, "onStopTrackingTouch");
        until(() -> ShadowJdPlay.speaker(UUID).volume == 70);
        assertEquals(70, ShadowJdPlay.speaker(UUID).volume);

        play.performClick();
        until(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.jdplay_play);
        assertEquals(3, ShadowJdPlay.speaker(UUID).playstate);
        assertEquals(R.drawable.jdplay_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void speakerThatIsNotOnSaysSoAndPlaysNothing() throws Exception {
        user.soLib.roomHandle.roomDeviceSet(user.homeId, ActionFullType.INSERT, new DeviceInfo(0, "Speaker", DeviceMainType.BGM,
                "", 0, 0, UUID, "", "", room.mRoomId, room.mOrder, false));
        AppUser.idle(0);
        JdPlayControlActivity panel = controlPanel(user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0));
        assertEquals(user.app.getString(R.string.on_device_off), ShadowToast.getTextOfLatestToast());
        panel.findViewById(R.id.play_btn).performClick();
        AppUser.idle(300);
        ShadowJdPlay.switchOn(UUID, "Speaker");
        assertEquals(1, ShadowJdPlay.speaker(UUID).playstate);
    }

    @Test
    public void speakerIsRenamedInItsProperties() throws Exception {
        DeviceInfo speaker = speakerInHome();
        controlPanel(speaker).finish();
        DeviceUtils.openDeviceDetail(main, true);
        JdPlayPropertyActivity properties = user.opened(JdPlayPropertyActivity.class);
        assertNotNull(find(properties, user.app.getString(R.string.text_online)));
        properties.findViewById(R.id.rl_host_name).performClick();
        AppUser.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("Bedroom");
        answer(text(R.string.text_confirm));
        until(() -> user.app.getString(R.string.text_operate_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(user.app.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Bedroom", ShadowJdPlay.speaker(UUID).name);
        assertEquals("Bedroom", user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0).mName);
    }
}
