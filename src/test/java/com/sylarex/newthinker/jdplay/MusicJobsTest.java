package com.sylarex.newthinker.jdplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.RoomInfo;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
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

import java.time.Duration;
import java.util.function.Supplier;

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
        user.soLib.roomHandle.roomSet(user.homeId, ActionFullType.INSERT, new RoomInfo(0, "Living", 3, "", 1));
        AppUser.idle(0);
        room = user.soLib.roomHandle.getRoomList(user.homeId).get(0);
        main = user.mainScreen();
    }

    /** Waits (in real time, the app's clock running along) until the speaker's answers have given a value. */
    private static <T> T until(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        for (int i = 0; i < 300 && (v == null || Boolean.FALSE.equals(v)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            v = value.get();
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    private void confirmDialog() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), user.app.getString(R.string.text_confirm)).performClick();
        AppUser.idle(300);
    }

    /** A finger tap on a row of a list (lists take taps, not clicks). */
    private static void tap(View v) throws InterruptedException {
        assertNotNull("not on screen", v);
        View list = v;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        int[] at = new int[2];
        int[] listAt = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + v.getWidth() / 2f;
        float y = at[1] - listAt[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppUser.idle(300);
    }

    /** The room's add button, then the speaker kind of the add-device list. */
    private JdPlayAddDeviceActivity addSpeakerScreen() throws InterruptedException {
        GlobalData.currentRoom = room;
        main.startActivity(new Intent(main, AddRoomControlBtnActivity.class));
        AddRoomControlBtnActivity add = user.opened(AddRoomControlBtnActivity.class);
        RecyclerView list = add.findViewById(R.id.list_view);
        String name = user.app.getString(R.string.text_jdplay_speaker);
        for (int i = 0; find(list, name) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        tap(find(list, name));
        JdPlayAddDeviceActivity screen = user.opened(JdPlayAddDeviceActivity.class);
        // "the speaker must be in this phone's network"
        confirmDialog();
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
    private JdPlayControlActivity controlPanel(DeviceInfo speaker) throws InterruptedException {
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
        confirmDialog();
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
        confirmDialog();
        until(() -> user.app.getString(R.string.text_operate_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(user.app.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Bedroom", ShadowJdPlay.speaker(UUID).name);
        assertEquals("Bedroom", user.soLib.roomHandle.getDeviceListAll(user.homeId).get(0).mName);
    }
}
