/*
 * Runs the scene and automation screens under Robolectric, starting from the main screen's scene
 * tab, then checks what was stored through user.soLib's handles (macros, plug and slave states,
 * quick keys) and what the lists show. homeWithHub builds a home with a "Kitchen" room and a bound
 * hub, writes the hub's md5 onto the home, then reloads GlobalData.currentHome so it carries that
 * md5. Small helpers copy a user's hand: press climbs to a clickable ancestor, find searches views
 * and RecyclerView items by exact text, choose answers the dialog on top, and back delivers a
 * closed screen's result. The flows addScene, newAutomation, editActions, addAction and saveAction
 * chain these in the order the screens open, and storedScene reads the single stored macro back in
 * full.
 */
package com.sylarex.newthinker.scene;

import static com.sylarex.newthinker.AppUser.click;
import static com.sylarex.newthinker.AppUser.tap;
import static com.sylarex.newthinker.AppUser.text;
import static com.sylarex.newthinker.AppUser.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gl.*;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddJdPlayActionAty;
import com.sylarex.newthinker.action.AddMtAitSwitchActionAty;
import com.sylarex.newthinker.action.ChooseRoomDevActivity;
import com.sylarex.newthinker.action.Fb1ListChooseAty;
import com.sylarex.newthinker.action.Fb1NegationStateChoose;
import com.sylarex.newthinker.action.FbSwitchActionAty;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.addquickbtn.AddQucikkeyAty;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
import com.sylarex.newthinker.mt.ui.MtAirSwitchMainActivity;
import com.sylarex.newthinker.muticontrol.AddMutiControlActivity;
import com.sylarex.newthinker.muticontrol.MutiControlSetActivity;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.stubs.jdplay.ShadowJdPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The scenes part's jobs as a user does them from the main screen's scene tab: a scene with an
 * action made, saved and run; renamed and deleted; its actions edited (a road toggled, a speaker or
 * air switch offered); automations with a timer, a door sensor or a wall switch; and a remote's
 * quick key and a hub's multi-control. Hubs and devices are the core stand-in's (CoreModel); its
 * store is what the tests read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    /**
     * Holds the home, the app and the soLib handles the tests read back.
     */
    private AppUser user;
    private RoomInfo room;
    /**
     * The hub bound in setup; user.pair puts wall switches and sensors under it.
     */
    private DeviceInfo hub;
    /**
     * Preset names from R.array.default_scene_type, in the add list's order. presets[0] starts a
     * plain named scene, [5] the door-sensor preset and [6] a preset whose sensor is absent in its
     * test.
     */
    private String[] presets;

    @Before
    public void homeWithHub() {
        user = AppUser.withHome();
        room = user.room("Kitchen");
        // The hub is bound before the home update below, because that update needs its mMd5.
        hub = user.bind(GlDevType.THINKER, "Hub", room.mRoomId);
        HomeInfo h = GlobalData.currentHome;
        // The home is rewritten with ActionFullType.UPDATE, keeping its id, name, image and admin
        // and adding the hub's md5 as the last field.
        user.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(h.mHomeId, h.mName, h.mImgId, h.mAdmin, hub.mMd5));
        AppUser.idle(0);
        // The old object h predates the update, so GlobalData.currentHome is replaced with the
        // reloaded first home, which carries the hub's md5.
        GlobalData.currentHome = GlobalData.homeInfoList.get(0);
        // Read from resources, so the names match whatever the preset list shows.
        presets = user.app.getResources().getStringArray(R.array.default_scene_type);
    }

    /**
     * Takes the first device with exactly this name. A missing one fails with its name rather than
     * a null further on.
     */
    private DeviceInfo device(String name) {
        for (DeviceInfo d : user.soLib.roomHandle.getDeviceListAll(user.homeId)) {
            if (d.mName.equals(name)) {
                return d;
            }
        }
        throw new AssertionError("no device " + name);
    }

    /** A finger tap: the view's nearest clickable ancestor (or itself) takes the click. */
    private static void press(View v) {
        // A hidden view fails here, since a finger could not reach it.
        assertTrue("not on screen: " + v, v.isShown());
        // The loop climbs until a view that takes clicks. If it reaches a parent that is not a
        // View, such as the view root, the assertion fails, naming the original view.
        while (!v.isClickable()) {
            assertTrue("nothing takes a tap on " + v, v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        click(v);
    }

    /** The shown view with this text, searched in a list's items too. */
    private static View find(View v, String text) {
        // A RecyclerView creates views only for positions on screen. Each position is scrolled to
        // and laid out with idle(0), then its item view is searched.
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                AppUser.idle(0);
                View item = list.getLayoutManager().findViewByPosition(i);
                // An item that still has no view after scrolling is skipped, not failed.
                View found = item == null ? null : find(item, text);
                if (found != null) {
                    return found;
                }
            }
        } else if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Children are searched depth first for any ViewGroup except a RecyclerView, whose items
        // were already searched by position above. The result is null when nothing matches.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof RecyclerView) && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** In the dialog on top, the list item or button with this text is chosen. */
    private static void choose(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The most recent dialog must exist and still be showing; a dialog closed earlier does not
        // count.
        assertTrue("no dialog", d != null && d.isShowing());
        // Dialogs built on item_dialog_list are answered by tapping the list row. Any other dialog
        // is searched for a view with the text and pressed.
        RecyclerView list = d.getWindow().getDecorView().findViewById(R.id.item_dialog_list);
        if (list != null && list.isShown()) {
            tap(list, text);
        } else {
            View button = find(d.getWindow().getDecorView(), text);
            // On failure, the message lists every text the dialog shows.
            assertNotNull(text + " not in " + texts(d.getWindow().getDecorView()), button);
            press(button);
        }
    }

    /** The screen closed; its caller gets the result it set. */
    private static void back(Activity screen, Activity caller) {
        // The latest toast goes into the message, because a screen kept open by a validation toast
        // shows why here.
        assertTrue(screen + " still open: " + ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        // Robolectric does not deliver results itself. receiveResult gives the caller the screen's
        // start intent, result code and result intent.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppUser.idle(500);
    }

    /** The main screen's scene tab. */
    private View sceneTab() {
        // Each call takes user.mainScreen() again and presses the scene radio button on it.
        MainActivity main = user.mainScreen();
        press(main.findViewById(R.id.rb_scene));
        ViewPager pages = main.findViewById(R.id.viewpager);
        // The current page's fragment view is returned, and later finds and presses search it.
        // getView() is used as the live page, so it must already be laid out.
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
    }

    /** The scene of this name in the tab: its details, with its actions opened to edit. */
    private SceneInfoDetialAty editActions(View tab, String scene) {
        // The scene is found by its exact name in the tab and its details are opened.
        press(find(tab, scene));
        SceneInfoDetialAty detail = user.opened(SceneInfoDetialAty.class);
        // The edit button of the execute-task group opens the action list, which callers take with
        // user.opened.
        editGroup(detail.findViewById(R.id.info_list), R.string.text_execute_task);
        return detail;
    }

    /** The action chosen: back through the device list and the action list to the scene, which is saved. */
    private static void saveAction(Activity choice, ChooseRoomDevActivity devices, SceneActionListActivity actions,
                                   SceneInfoDetialAty detail) {
        // Results go back in the reverse of the order the screens opened: choice to device list,
        // device list to action list, action list to details. Each back asserts that the screen
        // closed.
        back(choice, devices);
        back(devices, actions);
        // The action list is left by its left toolbar image before its result reaches the details.
        press(actions.findViewById(R.id.toolbar_left_img));
        back(actions, detail);
        // Save is found by text in the details' title bar.
        press(find(detail.findViewById(R.id.title), text(R.string.text_save)));
    }

    /** The tab's add button, then the preset of this name. */
    private AddDefaultSceneAty addScene(View tab, String preset) {
        press(tab.findViewById(R.id.toolbar_right_img));
        AddDefaultSceneAty presetList = user.opened(AddDefaultSceneAty.class);
        // The preset is found by its name in list_view.
        tap(presetList.findViewById(R.id.list_view), preset);
        // The preset list is returned so presetWithoutItsSensorSaysWhatIsMissing can check that it
        // stays open.
        return presetList;
    }

    /** The action list's last row, which adds an action: the kind of action is asked. */
    private void addRow(SceneActionListActivity actions, int kind) {
        RecyclerView list = actions.findViewById(R.id.list_view);
        // The last row is the add row. Its first text is found again through find, so the press
        // lands on a shown view that takes clicks.
        press(find(list, texts(list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1)).get(0)));
        // The dialog then asks for the kind of action, which is chosen by its text.
        choose(text(kind));
    }

    /** A new automation of this name from the scene tab's add button: its scene editor. */
    private AddSceneActionCondition newAutomation(View tab, String name) {
        addScene(tab, presets[0]);
        AddAutoSceneActivity info = user.opened(AddAutoSceneActivity.class);
        ((EditText) info.findViewById(R.id.text_scene_name)).setText(name);
        // auto_switch is pressed before next; automationStartsAtATimer then finds mAutoOn true on
        // the stored scene.
        press(info.findViewById(R.id.auto_switch));
        // Next opens the scene editor with condition and action groups instead of the action list.
        press(info.findViewById(R.id.btn_next));
        return user.opened(AddSceneActionCondition.class);
    }

    /** A new action: the action list's add row, device control, the device. */
    private ChooseRoomDevActivity addAction(SceneActionListActivity actions, String device) {
        addRow(actions, R.string.text_action_type_dev_ctrl);
        ChooseRoomDevActivity devices = user.opened(ChooseRoomDevActivity.class);
        // The device row is found by its name in dev_list.
        tap(devices.findViewById(R.id.dev_list), device);
        return devices;
    }

    /** The scene editor's group of this title: its edit button. */
    private void editGroup(RecyclerView groups, int title) {
        // The title text's parent row holds the group's edit_btn, which is pressed.
        press(((View) find(groups, text(title)).getParent()).findViewById(R.id.edit_btn));
    }

    /** A manual scene with no actions, as saved earlier. */
    private void savedScene(String name) {
        // Inserted directly with empty trigger, addition and action lists, so the tab lists it
        // without going through the add screens.
        user.soLib.macroHandle.macroSetReq(user.homeId, ActionFullType.INSERT, new MacroFullInfo(0, name, 3, false, false, "",
                new ArrayList<ConditionInfo>(), new ArrayList<ConditionInfo>(), new ArrayList<ActionInfo>(), 0, SecurityModeType.NONE));
        AppUser.idle(0);
    }

    /** The one scene the stand-in holds, in full. */
    private MacroFullInfo storedScene() {
        // Exactly one scene is expected. The list gives only MacroInfo, so the full scene is
        // requested by its mMacroId.
        List<MacroInfo> stored = user.soLib.macroHandle.macroListLoad(user.homeId);
        assertEquals(1, stored.size());
        user.soLib.macroHandle.macroDetailReq(user.homeId, stored.get(0).mMacroId);
        AppUser.idle(0);
        // After idle(0), the detail answer is read from GlobalData.macroFullInfo.
        return GlobalData.macroFullInfo;
    }

    @Test
    public void sceneWithActionsIsSavedAndRunFromTheSceneTab() {
        // The plug starts off; the run below must switch it on.
        DeviceInfo plug = user.bind(GlDevType.PLUG, "Lamp plug", room.mRoomId);
        // Saved first, so it is index 0 in the stored list and "Evening" is index 1.
        savedScene("Night watch");
        View tab = sceneTab();
        addScene(tab, presets[0]);
        AddAutoSceneActivity info = user.opened(AddAutoSceneActivity.class);
        ((EditText) info.findViewById(R.id.text_scene_name)).setText("Evening");
        press(info.findViewById(R.id.btn_next));
        SceneActionListActivity actions = user.opened(SceneActionListActivity.class);
        ChooseRoomDevActivity devices = addAction(actions, "Lamp plug");
        // The plug's action is chosen in a dialog on the device list, with no separate screen, so
        // only the device list is passed back.
        choose(text(R.string.text_open));
        back(devices, actions);
        // the second action turns the other scene's automatic run on
        addRow(actions, R.string.text_action_type_macro_ctrl);
        RecyclerView list = actions.findViewById(R.id.list_view);
        // The macro-control row opens the list of other scenes whose automatic run can be set.
        SceneAutoExecuteSettingArty others = user.opened(SceneAutoExecuteSettingArty.class);
        tap(others.findViewById(R.id.recycletView), "Night watch");
        choose(text(R.string.text_action_macro_auto_on));
        back(others, actions);
        List<String> shown = texts(list);
        // Both actions must show on the action list before it is saved.
        assertTrue(shown.toString(), shown.contains(text(R.string.text_open)) && shown.contains(text(R.string.text_action_macro_auto_on)));
        // From a new scene, the action list's right toolbar text saves and closes.
        press(actions.findViewById(R.id.toolbar_right_text));
        assertTrue(actions.isFinishing());
        List<MacroInfo> stored = user.soLib.macroHandle.macroListLoad(user.homeId);
        assertEquals("Evening", stored.get(1).mName);
        // Saving does not run the scene: "Night watch" is still not automatic.
        assertFalse(stored.get(0).mAutoOn);

        View evening = find(tab.findViewById(R.id.scene_list), "Evening");
        // Before the run, the plug is off.
        assertFalse(user.soLib.plugHandle.getPlugState(user.homeId, plug.mDeviceId).getPlugOneState());
        // The run button is the scene_icon in the row that holds the "Evening" text.
        press(((View) evening.getParent()).findViewById(R.id.scene_icon));
        assertTrue(user.soLib.plugHandle.getPlugState(user.homeId, plug.mDeviceId).getPlugOneState());
        // The same run also carried out the second action, turning on "Night watch"'s automatic
        // run.
        assertTrue(user.soLib.macroHandle.macroListLoad(user.homeId).get(0).mAutoOn);
    }

    @Test
    public void sceneGuidesShowTheirHintsWholeClearOfGotIt() {
        // Two saved scenes give the tab a list for the guides to show over.
        savedScene("Evening");
        savedScene("Night");
        MainActivity main = user.mainScreen();
        press(main.findViewById(R.id.rb_scene));
        // a frame is drawn, which ends the scene tab's scroll into view
        View window = AppUser.frame(main);
        // The three hints come one after another. Each gets 1000 ms to show, must lie within the
        // window's width and must not overlap the got-it button, whose click brings up the next
        // hint.
        for (int hint : new int[]{R.string.guide_scence_add, R.string.guide_scence_excute, R.string.guide_scence_edit}) {
            AppUser.pass(1000);
            View known = AppUser.find(window, text(R.string.guide_known));
            Rect at = box(AppUser.find(window, text(hint)));
            assertTrue(at + " " + box(known), at.left >= 0 && at.right <= window.getWidth() && !Rect.intersects(at, box(known)));
            click(known);
        }
    }

    private static Rect box(View v) {
        // getLocationInWindow gives the top-left in window coordinates, so boxes from different
        // parents can be compared.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    @Test
    public void sceneIsRenamedAndDeleted() {
        savedScene("Evening");
        View tab = sceneTab();
        press(find(tab, "Evening"));
        SceneInfoDetialAty detail = user.opened(SceneInfoDetialAty.class);
        // Tapping the name opens an edit dialog; the new name is set in it before confirming.
        press(detail.findViewById(R.id.text_scene_name));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("Night");
        choose(text(R.string.text_confirm));
        // The rename is stored only by the title bar's save, which closes the details.
        press(find(detail.findViewById(R.id.title), text(R.string.text_save)));
        assertTrue(detail.isFinishing());
        assertEquals("Night", storedScene().mName);

        // The same tab view now shows the new name.
        press(find(tab, "Night"));
        detail = user.opened(SceneInfoDetialAty.class);
        // Delete is a row in the details list. No confirmation dialog is answered, and the screen
        // closes at once.
        press(find(detail.findViewById(R.id.info_list), text(R.string.text_delete)));
        assertTrue(detail.isFinishing());
        assertEquals(0, user.soLib.macroHandle.macroListLoad(user.homeId).size());
        // With no scene left, the tab shows its none text.
        assertTrue(texts(tab).contains(text(R.string.text_none_scence)));
    }

    @Test
    public void actionOfSavedSceneIsAddedFromItsDetails() {
        // A wall switch with two roads, A and B, paired under the hub.
        DeviceInfo wallSwitch = user.pair(hub, room.mRoomId, SlaveType.FB1_NEUTRAL_2);
        savedScene("Evening");
        View tab = sceneTab();
        SceneInfoDetialAty detail = editActions(tab, "Evening");
        SceneActionListActivity actions = user.opened(SceneActionListActivity.class);
        ChooseRoomDevActivity devices = addAction(actions, wallSwitch.mName);
        // State control opens a screen for choosing the road and its state.
        choose(text(R.string.text_state_ontrol));
        FbSwitchActionAty roads = user.opened(FbSwitchActionAty.class);
        // Row 0 is road A, which the open choice is applied to.
        tap(roads.findViewById(R.id.dev_list), 0);
        choose(text(R.string.text_open));
        press(roads.findViewById(R.id.toolbar_right_text));
        saveAction(roads, devices, actions, detail);
        assertTrue(detail.isFinishing());
        assertEquals(1, storedScene().mActions.size());

        // With one scene in the tab, the first scene_icon is its run button.
        press(tab.findViewById(R.id.scene_icon));
        SlaveStateInfo state = user.soLib.slaveHandle.getSlaveState(user.homeId, wallSwitch.mDeviceId);
        // Only road A was in the action, so B stays off.
        assertTrue(state.mSwitchA);
        assertFalse(state.mSwitchB);
    }

    @Test
    public void toggleActionFlipsTheRoadAtEachRun() {
        DeviceInfo wallSwitch = user.pair(hub, room.mRoomId, SlaveType.FB1_NEUTRAL_2);
        savedScene("Hall");
        View tab = sceneTab();
        SceneInfoDetialAty detail = editActions(tab, "Hall");
        SceneActionListActivity actions = user.opened(SceneActionListActivity.class);
        ChooseRoomDevActivity devices = addAction(actions, wallSwitch.mName);
        choose(text(R.string.text_negation_state));
        Fb1NegationStateChoose roads = user.opened(Fb1NegationStateChoose.class);
        // Row 1 is road B, the road to toggle.
        tap(roads.findViewById(R.id.list), 1);
        press(roads.findViewById(R.id.toolbar_right_text));
        saveAction(roads, devices, actions, detail);

        // Each run flips road B, on and then off, while road A is never touched.
        for (boolean on : new boolean[]{true, false}) {
            press(tab.findViewById(R.id.scene_icon));
            SlaveStateInfo state = user.soLib.slaveHandle.getSlaveState(user.homeId, wallSwitch.mDeviceId);
            assertEquals(on, state.mSwitchB);
            assertFalse(state.mSwitchA);
        }
    }

    @Test
    public void tipBelowTheRoadsOfAToggleActionTakesNoTap() {
        DeviceInfo wallSwitch = user.pair(hub, room.mRoomId, SlaveType.FB1_NEUTRAL_2);
        savedScene("Hall");
        editActions(sceneTab(), "Hall");
        addAction(user.opened(SceneActionListActivity.class), wallSwitch.mName);
        choose(text(R.string.text_negation_state));
        Fb1NegationStateChoose roads = user.opened(Fb1NegationStateChoose.class);
        // Position 2 is the row below the two roads. Tapping it first must leave the choice
        // untouched, so picking road 1 and saving still closes the screen.
        tap(roads.findViewById(R.id.list), 2);
        tap(roads.findViewById(R.id.list), 1);
        press(roads.findViewById(R.id.toolbar_right_text));
        assertTrue(roads.isFinishing());
    }

    @Test
    public void speakerAndAirSwitchAreOfferedAsActions() {
        // Both are inserted directly with main types BGM and MT and are not paired under the hub,
        // yet both must be offered for device control.
        user.soLib.roomHandle.roomDeviceSet(user.homeId, ActionFullType.INSERT, new DeviceInfo(0, "Speaker", DeviceMainType.BGM,
                "", 0, 0, "uuid-1", "", "", room.mRoomId, 1, false));
        user.soLib.roomHandle.roomDeviceSet(user.homeId, ActionFullType.INSERT, new DeviceInfo(0, "Air switch", DeviceMainType.MT,
                "SN1", 1, 0, "AA:BB:CC:DD:EE:FF", "", "", room.mRoomId, 1, false));
        AppUser.idle(0);
        View tab = sceneTab();
        addScene(tab, presets[0]);
        AddAutoSceneActivity info = user.opened(AddAutoSceneActivity.class);
        ((EditText) info.findViewById(R.id.text_scene_name)).setText("Party");
        press(info.findViewById(R.id.btn_next));
        SceneActionListActivity actions = user.opened(SceneActionListActivity.class);
        addRow(actions, R.string.text_action_type_dev_ctrl);
        ChooseRoomDevActivity devices = user.opened(ChooseRoomDevActivity.class);
        List<String> offered = texts(devices.findViewById(R.id.dev_list));
        assertTrue(offered.toString(), offered.contains("Speaker") && offered.contains("Air switch"));
    }

    @Test
    public void airSwitchActionSwitchesItsMainRoadOn() {
        // Inserted directly with main type MT.
        user.soLib.roomHandle.roomDeviceSet(user.homeId, ActionFullType.INSERT, new DeviceInfo(0, "Air switch", DeviceMainType.MT,
                "SN1", 1, 0, "AA:BB:CC:DD:EE:FF", "", "", room.mRoomId, 1, false));
        AppUser.idle(0);
        savedScene("Night");
        View tab = sceneTab();
        SceneInfoDetialAty detail = editActions(tab, "Night");
        SceneActionListActivity actions = user.opened(SceneActionListActivity.class);
        ChooseRoomDevActivity devices = addAction(actions, "Air switch");
        AddMtAitSwitchActionAty roads = user.opened(AddMtAitSwitchActionAty.class);
        press(roads.findViewById(R.id.actionLayout));
        // The action is chosen in the dialog opened by actionLayout; the road is then picked by
        // its name.
        choose(text(R.string.text_mt_action_on));
        tap(roads.findViewById(R.id.recyclerview), "Road Main");
        press(roads.findViewById(R.id.toolbar_right_text));
        saveAction(roads, devices, actions, detail);

        // the air switch's own screen, open while the scene runs, shows its main road switched on
        GlobalData.editHost = device("Air switch");
        // Built and laid out before the scene runs, so the screen must update its row while it
        // stays open.
        RecyclerView shown = Robolectric.buildActivity(MtAirSwitchMainActivity.class).setup().get().findViewById(R.id.recyclerview);
        AppUser.idle(500);
        press(tab.findViewById(R.id.scene_icon));
        // The first row is the main road, and its state text shows "on".
        assertEquals("on", ((TextView) shown.getChildAt(0).findViewById(R.id.stateTv)).getText().toString());
    }

    @Test
    public void wallSwitchConditionsOfAKeyAndOfARoadAreListed() {
        // A wall panel with scene keys as well as feedback roads.
        DeviceInfo panel = user.pair(hub, room.mRoomId, SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_2);
        View tab = sceneTab();
        AddSceneActionCondition editor = newAutomation(tab, "Hall");
        editGroup(editor.findViewById(R.id.list_view), R.string.text_start_con);
        MainConditionListActivity conditions = user.opened(MainConditionListActivity.class);
        // the panel's key B is pressed
        ConitionDevListActivity kinds = user.opened(ConitionDevListActivity.class);
        tap(kinds.findViewById(R.id.dev_list), panel.mName);
        // The scene-panel kind leads to choosing the key that starts the automation.
        choose(text(R.string.text_scene_pannel));
        ConditonSetActivity key = user.opened(ConditonSetActivity.class);
        // Row 1 is key B.
        tap(key.findViewById(R.id.choose_list), 1);
        press(key.findViewById(R.id.toolbar_right_text));
        back(key, kinds);
        back(kinds, conditions);
        // or its road A is switched on
        RecyclerView list = conditions.findViewById(R.id.list_view);
        // A second condition is added from the add-more row on the same condition list.
        press(find(list, text(R.string.text_add_more_main_con)));
        kinds = user.opened(ConitionDevListActivity.class);
        tap(kinds.findViewById(R.id.dev_list), panel.mName);
        // The feedback kind leads to choosing a road and its state.
        choose(text(R.string.text_fackback_fb));
        SwitchConditionSetActivity road = user.opened(SwitchConditionSetActivity.class);
        press(road.findViewById(R.id.rl_a));
        press(road.findViewById(R.id.open_btn_a));
        press(road.findViewById(R.id.toolbar_right_text));
        back(road, kinds);
        back(kinds, conditions);
        List<String> shown = texts(list);
        // The key condition is listed as the macro text, " B " and the press text, and the road
        // condition as "A" followed by the open text.
        assertTrue(shown.toString(), shown.contains(text(R.string.text_macro) + " B " + text(R.string.text_press))
                && shown.contains("A" + text(R.string.text_open)));
    }

    @Test
    public void musicActionOfASceneIsSaidByTheSpeaker() {
        // This class's setup does not reset the speaker library, so it is reset here before a
        // speaker is switched on.
        ShadowJdPlay.reset();
        user.soLib.roomHandle.roomDeviceSet(user.homeId, ActionFullType.INSERT, new DeviceInfo(0, "Speaker", DeviceMainType.BGM,
                "", 0, 0, "speaker-0001", "", "", room.mRoomId, room.mOrder, false));
        ShadowJdPlay.switchOn("speaker-0001", "Speaker");
        savedScene("Dinner");
        View tab = sceneTab();
        SceneInfoDetialAty detail = editActions(tab, "Dinner");
        SceneActionListActivity actions = user.opened(SceneActionListActivity.class);
        ChooseRoomDevActivity devices = addAction(actions, "Speaker");
        AddJdPlayActionAty say = user.opened(AddJdPlayActionAty.class);
        ((EditText) say.findViewById(R.id.edit)).setText("Dinner is ready");
        // The text to say is saved by the right toolbar text before the way back.
        press(say.findViewById(R.id.toolbar_right_text));
        saveAction(say, devices, actions, detail);

        press(tab.findViewById(R.id.scene_icon));
        // One run makes the speaker say the text exactly once.
        assertEquals(List.of("Dinner is ready"), ShadowJdPlay.speaker("speaker-0001").spoken);
    }

    @Test
    public void automationStartsAtATimer() {
        user.bind(GlDevType.PLUG, "Lamp plug", room.mRoomId);
        View tab = sceneTab();
        AddSceneActionCondition editor = newAutomation(tab, "Morning");
        RecyclerView groups = editor.findViewById(R.id.list_view);
        editGroup(groups, R.string.text_start_con);
        MainConditionListActivity conditions = user.opened(MainConditionListActivity.class);
        // a new scene with no condition opens the condition kinds at once
        ConitionDevListActivity kinds = user.opened(ConitionDevListActivity.class);
        // Timing is a row of the condition kinds, alongside the devices.
        tap(kinds.findViewById(R.id.dev_list), text(R.string.text_timing));
        TimeConditionSetActivity time = user.opened(TimeConditionSetActivity.class);
        // Sunday is pressed once on a fresh timer; the saved mask is checked as 0x3f below.
        press(time.findViewById(R.id.cb_sunday));
        press(time.findViewById(R.id.toolbar_right_text));
        back(time, kinds);
        back(kinds, conditions);
        // Leaving the condition list by its left toolbar image returns to the editor.
        press(conditions.findViewById(R.id.toolbar_left_img));
        back(conditions, editor);
        // Once a trigger is set, the editor also shows the limit-condition group.
        assertNotNull(find(groups, text(R.string.text_limit_con)));
        editGroup(groups, R.string.text_execute_task);
        SceneActionListActivity actions = user.opened(SceneActionListActivity.class);
        ChooseRoomDevActivity devices = addAction(actions, "Lamp plug");
        choose(text(R.string.text_switch_off));
        back(devices, actions);
        press(actions.findViewById(R.id.toolbar_left_img));
        back(actions, editor);
        // The editor's right toolbar text saves the automation and closes the editor.
        press(editor.findViewById(R.id.toolbar_right_text));
        assertTrue(editor.isFinishing());

        MacroFullInfo scene = storedScene();
        assertTrue(scene.mAutoOn);
        assertEquals(ConditionType.TIMER, scene.mTriggers.get(0).mType);
        // 0x3f is 0x7f without bit 0x40: one press on the Sunday box leaves the other six bits of
        // the mask set.
        assertEquals(0x3f, scene.mTriggers.get(0).mWeek);
        assertEquals(1, scene.mActions.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timerOfASavedAutomationTakesNewDaysAtTheSameTime() {
        ArrayList<ConditionInfo> triggers = new ArrayList<>();
        // A stored timer with mask 0x3f, so the edit below starts from a saved automation and not
        // a new one.
        triggers.add(new ConditionInfo(ConditionType.TIMER, "", 0, "", 480, 0x3f, 0, 0, 0, 0, SecurityModeType.NONE));
        user.soLib.macroHandle.macroSetReq(user.homeId, ActionFullType.INSERT, new MacroFullInfo(0, "Morning", 3, true, false, "",
                triggers, new ArrayList<ConditionInfo>(), new ArrayList<ActionInfo>(), 0, SecurityModeType.NONE));
        AppUser.idle(0);
        press(find(sceneTab(), "Morning"));
        SceneInfoDetialAty detail = user.opened(SceneInfoDetialAty.class);
        editGroup(detail.findViewById(R.id.info_list), R.string.text_start_con);
        MainConditionListActivity conditions = user.opened(MainConditionListActivity.class);
        // Row 0 is the stored timer, which opens its setting screen.
        tap(conditions.findViewById(R.id.list_view), 0);
        TimeConditionSetActivity time = user.opened(TimeConditionSetActivity.class);
        press(time.findViewById(R.id.cb_sunday));
        press(time.findViewById(R.id.toolbar_right_text));
        back(time, conditions);
        press(conditions.findViewById(R.id.toolbar_left_img));
        back(conditions, detail);
        press(find(detail.findViewById(R.id.title), text(R.string.text_save)));
        // 0x3f with bit 0x40 added gives 0x7f: the Sunday press added the day and kept the six
        // already set.
        assertEquals(0x7f, storedScene().mTriggers.get(0).mWeek);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the screen out in touch mode, as a phone does; wheels need it to show their selection
    public void temperatureConditionSavesTheValueShown() {
        // The wheel's middle child is the value between the lines.
        savesTheTemperatureShown("Warm", values -> (TextView) values.getChildAt(values.getChildCount() / 2));
    }

    /** A new automation's temperature condition, picked on its value wheel, is listed with the value between the lines. */
    private void savesTheTemperatureShown(String automation, Function<ListView, TextView> pick) {
        // The temperature-and-humidity sensor is paired, so it is listed among the condition
        // kinds.
        DeviceInfo sensor = user.pair(hub, room.mRoomId, SlaveType.THI_SENSOR);
        AddSceneActionCondition editor = newAutomation(sceneTab(), automation);
        editGroup(editor.findViewById(R.id.list_view), R.string.text_start_con);
        MainConditionListActivity conditions = user.opened(MainConditionListActivity.class);
        ConitionDevListActivity kinds = user.opened(ConitionDevListActivity.class);
        tap(kinds.findViewById(R.id.dev_list), sensor.mName);
        ThiConditionSetAty set = user.opened(ThiConditionSetAty.class);
        // The text is read before saving, so the check compares it with what was on the wheel. For
        // example, a wheel showing 25 must be listed as the temperature text, the bigger text,
        // "25" and "°C".
        String shown = pick.apply((ListView) set.findViewById(R.id.valueView)).getText().toString();
        press(set.findViewById(R.id.toolbar_right_text));
        back(set, kinds);
        back(kinds, conditions);
        List<String> listed = texts(conditions.findViewById(R.id.list_view));
        assertTrue(shown + " in " + listed, listed.contains(text(R.string.text_tem) + text(R.string.text_bigger) + shown + "°C"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedLightConditionReopensAtItsValue() {
        DeviceInfo sensor = user.pair(hub, room.mRoomId, SlaveType.THI_SENSOR);
        ArrayList<ConditionInfo> triggers = new ArrayList<>();
        triggers.add(new ConditionInfo(ConditionType.ILLUMINANCE, sensor.mMd5, sensor.mSubId,
                user.soLib.conditionHandle.getIlluminanceValueString(1500, true), 0, 0, 0, 0, 0, 0, SecurityModeType.NONE));
        user.soLib.macroHandle.macroSetReq(user.homeId, ActionFullType.INSERT, new MacroFullInfo(0, "Bright", 3, true, false, "",
                triggers, new ArrayList<ConditionInfo>(), new ArrayList<ActionInfo>(), 0, SecurityModeType.NONE));
        AppUser.idle(0);
        press(find(sceneTab(), "Bright"));
        SceneInfoDetialAty detail = user.opened(SceneInfoDetialAty.class);
        editGroup(detail.findViewById(R.id.info_list), R.string.text_start_con);
        MainConditionListActivity conditions = user.opened(MainConditionListActivity.class);
        // The row is found by its listed text, which ends in "1500LUX".
        tap(conditions.findViewById(R.id.list_view), text(R.string.text_light_intensity) + text(R.string.text_bigger) + "1500LUX");
        ThiConditionSetAty set = user.opened(ThiConditionSetAty.class);
        // The wheel scrolls to the stored value after opening, so 500 ms pass before reading its
        // middle child.
        AppUser.idle(500);
        ViewGroup values = set.findViewById(R.id.valueView);
        assertEquals("1500", ((TextView) values.getChildAt(values.getChildCount() / 2)).getText().toString());
        press(set.findViewById(R.id.toolbar_right_text));
        back(set, conditions);
        // Saved without change, the edited condition still decodes to 1500.
        assertEquals(1500, user.soLib.conditionHandle.getIlluminanceValue(GlobalData.editConInfo.mValue));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedConnectModuleConditionKeepsItsRoadWhenSavedAgain() {
        DeviceInfo module = user.pair(hub, room.mRoomId, SlaveType.CONNECT_MODULE);
        SwitchActionType off = SwitchActionType.OFF;
        // Only the third of the eight roads is ON in the stored value.
        String roadC = user.soLib.conditionHandle.getConnectModuleValue(
                new ConnectModuleConditionInfo(off, off, SwitchActionType.ON, off, off, off, off, off));
        ArrayList<ConditionInfo> triggers = new ArrayList<>();
        triggers.add(new ConditionInfo(ConditionType.DEVICE, module.mMd5, module.mSubId, roadC, 0, 0, 0, 0, 0, 0, SecurityModeType.NONE));
        user.soLib.macroHandle.macroSetReq(user.homeId, ActionFullType.INSERT, new MacroFullInfo(0, "Gate", 3, true, false, "",
                triggers, new ArrayList<ConditionInfo>(), new ArrayList<ActionInfo>(), 0, SecurityModeType.NONE));
        AppUser.idle(0);
        press(find(sceneTab(), "Gate"));
        SceneInfoDetialAty detail = user.opened(SceneInfoDetialAty.class);
        editGroup(detail.findViewById(R.id.info_list), R.string.text_start_con);
        MainConditionListActivity conditions = user.opened(MainConditionListActivity.class);
        tap(conditions.findViewById(R.id.list_view), 0);
        ConnectModuleConditionSetAty set = user.opened(ConnectModuleConditionSetAty.class);
        // Saving an unchanged, reopened condition must give back the very same value string.
        press(set.findViewById(R.id.toolbar_right_text));
        assertEquals(roadC, GlobalData.editConInfo.mValue);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void temperatureDraggedDownSavesTheValueBetweenTheLines() {
        savesTheTemperatureShown("Cool", values -> {
            // 2.3 rows leaves the wheel stopped part-way into a row, so the check depends on how
            // the wheel settles.
            drag(values, 2.3f); // a finger down the wheel: smaller numbers come between the lines, stopping off a row
            // The value between the lines is the child straddling the wheel's vertical middle: top
            // at or above it, bottom below it.
            return (TextView) AppUser.find(values, v -> v != values
                    && v.getTop() <= values.getHeight() / 2 && v.getBottom() > values.getHeight() / 2);
        });
    }

    /** A slow finger stroke down the wheel by this many rows (up if negative) that stops before it lifts: no fling. */
    private static void drag(ListView wheel, float rows) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // The stroke length is rows × the first child's height; for example, 2.3 rows of 60 px
        // gives 138 px.
        float dy = rows * wheel.getChildAt(0).getHeight();
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 100 ms apart. Math.min(i, 9) / 9 reaches the full dy at move 9 and holds it at
        // move 10, so the finger rests 100 ms before lifting and leaves no velocity for a fling.
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * Math.min(i, 9) / 9, 0));
        }
        // The lift comes at 1050 ms, still at the full dy.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 1050, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Time passes so the wheel can settle on a row.
        AppUser.pass(500);
    }

    @Test
    public void presetLightsUpWhenTheDoorOpens() {
        // The wall switch gives the preset a light to choose.
        user.pair(hub, room.mRoomId, SlaveType.FB1_NEUTRAL_2);
        DeviceInfo door = user.pair(hub, room.mRoomId, SlaveType.DOOR_SENSOR);
        View tab = sceneTab();
        addScene(tab, presets[5]);
        QuickConditionSetAty sensors = user.opened(QuickConditionSetAty.class);
        // The preset's sensor is picked by the door sensor's name.
        tap(sensors.findViewById(R.id.choose_list), door.mName);
        press(sensors.findViewById(R.id.toolbar_right_text));
        Fb1ListChooseAty lights = user.opened(Fb1ListChooseAty.class);
        // Row 1 is road B, checked below as the controlled road.
        tap(lights.findViewById(R.id.dev_list), 1);
        press(lights.findViewById(R.id.toolbar_right_text));
        AddSceneActionCondition editor = user.opened(AddSceneActionCondition.class);
        press(editor.findViewById(R.id.toolbar_right_text));
        assertTrue(editor.isFinishing());

        MacroFullInfo scene = storedScene();
        assertEquals(presets[5], scene.mName);
        ConditionInfo trigger = scene.mTriggers.get(0);
        assertEquals(door.mMd5, trigger.mMd5);
        // The trigger's value decodes to the door-opened state.
        assertTrue(user.soLib.conditionHandle.getDoorMotionState(trigger.mValue));
        // The preset also adds a valid-time limit as its first addition.
        assertEquals(ConditionType.VALID_TIME, scene.mAdditions.get(0).mType);
        SwitchCtrlInfo light = user.soLib.actionHandle.getFeedbackSwicthActionInfo(scene.mActions.get(0).mValue);
        // Only road B is controlled, and it is switched on.
        assertTrue(light.mBCtrl && light.mBOn && !light.mACtrl);
    }

    @Test
    public void presetWithoutItsSensorSaysWhatIsMissing() {
        View tab = sceneTab();
        // presets[6] needs a sensor this home lacks, so a tip dialog opens and the preset list
        // stays open.
        AddDefaultSceneAty presetList = addScene(tab, presets[6]);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).toString(),
                texts(tip.getWindow().getDecorView()).contains(text(R.string.text_none_fb_and_ir_sensor)));
        assertFalse(presetList.isFinishing());

        choose(text(R.string.text_confirm));
        // A plain preset, with next pressed before any name is entered.
        addScene(tab, presets[0]);
        AddAutoSceneActivity info = user.opened(AddAutoSceneActivity.class);
        press(info.findViewById(R.id.btn_next));
        assertEquals(text(R.string.text_name_no_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void quickKeyOfARemoteIsAdded() {
        // A curtain remote added under the hub with ActionFullType.INSERT; it is then looked up by
        // its name "Blinds".
        user.soLib.slaveHandle.thinkerSubSetReqHost(user.homeId, hub.mDeviceId, room.mRoomId, ActionFullType.INSERT, new SubDevInfo(0,
                DeviceMainType.CUSTOM, CustomType.CURTAIN.ordinal(), 0, 1001, CarrierType.CARRIER_38, "Blinds", new ArrayList<>(), "", 0), true);
        AppUser.idle(0);
        // ShortcutAty and the quick-key lookup both use GlobalData.editHost.
        GlobalData.editHost = device("Blinds");
        ActivityController<ShortcutAty> shortcuts = Robolectric.buildActivity(ShortcutAty.class).setup();
        press(shortcuts.get().findViewById(R.id.add));
        AddQucikkeyAty keys = user.opened(AddQucikkeyAty.class);
        press(keys.findViewById(R.id.open_btn));
        // The open button both adds the key and closes the key screen.
        assertTrue(keys.isFinishing());
        // The shortcut screen is paused and resumed, as when the key screen on top closes, before
        // its list is read.
        shortcuts.pause().resume();
        AppUser.idle(500);
        List<DeviceQuickInfo> quick = user.soLib.rcHandle.getDeviceQuickList(user.homeId, GlobalData.editHost.mDeviceId);
        assertEquals(1, quick.size());
        // The one quick key stored is the curtain-open key.
        assertEquals(KeyType.CTL_CURTAIN_OPEN.ordinal(), quick.get(0).mKey);
        assertTrue(texts(shortcuts.get().findViewById(R.id.items_link)).toString(), texts(shortcuts.get().findViewById(R.id.items_link)).size() > 0);
    }

    @Test
    public void multiControlOfTwoRoadsIsSaved() {
        user.pair(hub, room.mRoomId, SlaveType.FB1_NEUTRAL_2);
        MainActivity main = user.mainScreen();
        press(main.findViewById(R.id.rb_room));
        // Room tab, its device-set button, then the hub's row, which opens the hub's details.
        press(AppUser.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.ll_room_dev_set));
        tap((RecyclerView) AppUser.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.room_btn_list), "Hub");
        press(user.opened(HostDetialInfoAty.class).findViewById(R.id.muti_control));
        MutiControlSetActivity groups = user.opened(MutiControlSetActivity.class);
        RecyclerView list = groups.findViewById(R.id.recyclerview);
        tap(list, text(R.string.text_add_muti_control));
        AddMutiControlActivity add = user.opened(AddMutiControlActivity.class);
        ((EditText) add.findViewById(R.id.name_edit_text)).setText("Hall");
        RecyclerView roads = add.findViewById(R.id.recyclerview);
        // Row 0 is the first road; it is the only one picked at first.
        tap(roads, 0);
        press(add.findViewById(R.id.toolbar_right_text));
        // With one road, saving is refused with the tip toast and the screen stays open.
        assertEquals(text(R.string.text_add_muti_control_tip), ShadowToast.getTextOfLatestToast());
        // With a second road picked, saving closes the screen and the group is listed by its name.
        tap(roads, 1);
        press(add.findViewById(R.id.toolbar_right_text));
        assertTrue(add.isFinishing());
        assertTrue(texts(list).contains("Hall"));
    }
}
