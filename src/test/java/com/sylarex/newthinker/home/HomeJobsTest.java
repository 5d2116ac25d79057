/*
 * Drives the home features of the app through its screens, as a user would, under Robolectric, and
 * checks each result both in the core's stored lists (homes, rooms, members, quick controls,
 * security) and in what the screens show. Each test starts from `AppUser.withHome()`, a logged-in
 * user with one home, Flat, then clicks, taps and confirms dialogs. After each core request it
 * calls `AppUser.idle` so the reply is handled before the next step. The private helpers find
 * pages of the main pager, the latest dialog and its choice list, and read names back from the
 * core. The last three tests check the home guide's drawn pixels and how `TcpClient` ends its read
 * on short replies.
 */
package com.sylarex.newthinker.home;

import static com.sylarex.newthinker.AppUser.click;
import static com.sylarex.newthinker.AppUser.confirm;
import static com.sylarex.newthinker.AppUser.logIn;
import static com.sylarex.newthinker.AppUser.register;
import static com.sylarex.newthinker.AppUser.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gl.*;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.*;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.home.widget.SocketControlWidgetActivity;
import com.sylarex.newthinker.utils.TcpClient;
import com.sylarex.newthinker.voice.VoiceControlActivity;
import com.sylarex.stubs.server.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The home part's jobs as a user does them from the main screen: homes (add, rename, delete,
 * switch), rooms, members and invitations, control center and security modes, quick controls and
 * voice control. The native core and the vendor's web services are the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Second account, used as the invited member or the other home's owner; it exists only after a
     * test calls `register` with it.
     */
    private static final String OTHER = "13800000002";

    /** A finger taps a row of a list (the lists here take taps through a gesture listener). */
    private static void tap(RecyclerView list, int position) {
        // `findViewByPosition` only finds rows that have been laid out, so the list is first
        // measured 1080 wide and at most 1920 high; a position whose row falls below that height
        // would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Asking the layout manager rather than the adapter gives the row view that the gesture
        // listener actually receives.
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        AppUser.tap(row);
    }

    private static Dialog dialog() {
        // The most recently created dialog is used, so callers must act on a dialog before another
        // one pops up.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static void typeAndConfirm(String text) {
        ((EditText) dialog().findViewById(R.id.dialog_edit)).setText(text);
        confirm();
    }

    /** The list of choices of the dialog that popped up last. */
    private static RecyclerView choices() {
        return dialog().findViewById(R.id.item_dialog_list);
    }

    private static View page(Activity main, int index) {
        // Index 0 is the home tab's page, 1 the room tab's and 3 the account tab's, as the tests
        // use them; the page's view exists only once its tab has been built.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(index).getView();
    }

    private static HomeInfoActivity homeInfoFromAccountTab(AppUser u, Activity main) {
        // Switching to the account tab first makes page 3's view available before its button is
        // looked up.
        click(main.findViewById(R.id.rb_mine));
        click(page(main, 3).findViewById(R.id.home_manage_btn));
        return u.opened(HomeInfoActivity.class);
    }

    private static List<String> roomNames(AppUser u, String homeId) {
        List<String> names = new ArrayList<>();
        // Reads names from the core's room list in its stored order, not from any screen, so order
        // checks depend on the core.
        for (RoomInfo r : u.soLib.roomHandle.getRoomList(homeId)) {
            names.add(r.mName);
        }
        return names;
    }

    @Test
    public void homeIsRenamedAndDeletedFromItsInfoScreen() {
        AppUser u = AppUser.withHome();
        Activity main = u.mainScreen();
        HomeInfoActivity info = homeInfoFromAccountTab(u, main);
        click(info.findViewById(R.id.rl_name_manager));
        typeAndConfirm("Villa");
        // The new name must reach three places: the core's home list, the info screen, and the
        // home page behind it.
        assertEquals("Villa", u.soLib.homeHandle.getHomeList().get(0).mName);
        assertTrue(texts(info).contains("Villa"));
        assertTrue(texts(page(main, 0)).contains("Villa"));

        click(info.findViewById(R.id.btn_del_home));
        confirm();
        // Deleting the only home closes the info screen, empties the core's list, and makes the
        // home page show the no-home tip.
        assertTrue(info.isFinishing());
        assertEquals(0, u.soLib.homeHandle.getHomeList().size());
        assertTrue(texts(page(main, 0)).contains(u.app.getString(R.string.home_no_home_tip)));
    }

    @Test
    public void homeIsAddedAndChosenThroughTheHomeChooser() {
        AppUser u = AppUser.withHome();
        Activity main = u.mainScreen();
        View home = page(main, 0);
        click(home.findViewById(R.id.btn_home_img));
        // The chooser lists the homes followed by one home-management entry, so with only Flat,
        // entry 1 is management.
        assertEquals("[Flat, " + u.app.getString(R.string.account_home_manage) + "]", texts(choices()).toString());
        tap(choices(), 1);
        HomeManagerActivity manager = u.opened(HomeManagerActivity.class);
        click(manager.findViewById(R.id.btn_add_home));
        AddNewHomeActivity add = u.opened(AddNewHomeActivity.class);
        ((EditText) add.findViewById(R.id.text_home_name)).setText("Beach house");
        click(add.findViewById(R.id.toolbar_right_text));
        assertTrue(add.isFinishing());
        assertEquals("Beach house", u.opened(HomeInfoActivity.class).<TextView>findViewById(R.id.text_home_name).getText().toString());
        // The new home is second in the core's list, after the starting home Flat.
        HomeInfo beach = u.soLib.homeHandle.getHomeList().get(1);
        assertEquals("Beach house", beach.mName);
        // the three rooms ticked by default were made with it
        assertEquals(3, roomNames(u, beach.mHomeId).size());
        assertTrue(texts(manager).contains("Beach house"));

        click(home.findViewById(R.id.btn_home_img));
        // With two homes the chooser reads Flat, Beach house, management, so entry 1 is now the
        // new home.
        tap(choices(), 1);
        assertEquals(beach.mHomeId, GlobalData.currentHome.mHomeId);
        assertTrue(texts(home).contains("Beach house"));
        // the room page follows to the chosen home's rooms
        click(main.findViewById(R.id.rb_room));
        // The room tab's shown name must match the first of the chosen home's rooms.
        assertEquals(roomNames(u, beach.mHomeId).get(0),
                ((TextView) page(main, 1).findViewById(R.id.text_room_name)).getText().toString());
    }

    private static void addRoom(AppUser u, RecyclerView list, String name) {
        // The adapter's last item is the add tile, so the tap lands on it however many rooms are
        // listed.
        tap(list, list.getAdapter().getItemCount() - 1); // the "add" tile after the rooms
        RoomInfoActivity room = u.opened(RoomInfoActivity.class);
        click(room.findViewById(R.id.rl_name_manager));
        typeAndConfirm(name);
        // The room is saved from its toolbar's right text; the screen closing shows the save went
        // through.
        click(room.findViewById(R.id.toolbar_right_text));
        assertTrue(room.isFinishing());
    }

    @Test
    public void roomsAreAddedRenamedChosenAndDeleted() {
        AppUser u = AppUser.withHome();
        Activity main = u.mainScreen();
        click(homeInfoFromAccountTab(u, main).findViewById(R.id.rl_room_manager));
        RoomManagerActivity rooms = u.opened(RoomManagerActivity.class);
        RecyclerView list = rooms.findViewById(R.id.room_list);
        addRoom(u, list, "Attic");
        addRoom(u, list, "Cellar");
        // The starting home has no rooms, so exactly the two added ones are expected, in order.
        assertEquals("[Attic, Cellar]", roomNames(u, u.homeId).toString());
        // The manager's list must show every name the core holds.
        assertTrue(texts(rooms).containsAll(roomNames(u, u.homeId)));

        tap(list, 0);
        RoomInfoActivity room = u.opened(RoomInfoActivity.class);
        click(room.findViewById(R.id.rl_room_photo));
        ChooseRoomImgActivity pics = u.opened(ChooseRoomImgActivity.class);
        // Row 2 of the picker is the third picture; the check below expects it stored as picture
        // id 3.
        tap(pics.findViewById(R.id.room_list), 2);
        // Robolectric does not deliver activity results between screens by itself, so the picker's
        // result code and intent are handed to the room screen by hand.
        shadowOf(room).receiveResult(pics.getIntent(), shadowOf(pics).getResultCode(), shadowOf(pics).getResultIntent());
        click(room.findViewById(R.id.toolbar_right_text));
        assertEquals(3, u.soLib.roomHandle.getRoomList(u.homeId).get(0).mPicId);

        // a new name keeps the room's picture
        tap(list, 0);
        room = u.opened(RoomInfoActivity.class);
        click(room.findViewById(R.id.rl_name_manager));
        // The rename goes through the same name dialog; the check after the save makes sure the
        // earlier picture id 3 is kept.
        typeAndConfirm("Loft");
        click(room.findViewById(R.id.toolbar_right_text));
        assertEquals("[Loft, Cellar]", roomNames(u, u.homeId).toString());
        assertEquals(3, u.soLib.roomHandle.getRoomList(u.homeId).get(0).mPicId);

        // the room page's chooser offers them and shows the one chosen
        click(main.findViewById(R.id.rb_room));
        View roomPage = page(main, 1);
        click(roomPage.findViewById(R.id.ll_room_name));
        // The room chooser is a popup window, not a dialog, so its list is reached through the
        // application's latest popup.
        RecyclerView chooser = shadowOf(u.app).getLatestPopupWindow().getContentView().findViewById(R.id.room_list);
        assertEquals("[Loft, Cellar]", texts(chooser).toString());
        // Row 1 is Cellar, so both the global current room and the room tab's title must switch to
        // it.
        tap(chooser, 1);
        assertEquals("Cellar", GlobalData.currentRoom.mName);
        assertEquals("Cellar", ((TextView) roomPage.findViewById(R.id.text_room_name)).getText().toString());

        // The toolbar text switches the manager into edit mode, where tapping a row asks to delete
        // it instead of opening it.
        click(rooms.findViewById(R.id.toolbar_right_text)); // edit
        tap(list, 0);
        confirm();
        assertEquals("[Cellar]", roomNames(u, u.homeId).toString());
        assertFalse(texts(rooms).contains("Loft"));
    }

    @Test
    public void roomStoredWithPicture100IsShownOnItsScreens() {
        AppUser u = AppUser.withHome();
        // a picture id of 100, as another phone may store it (the picker here gives 101 and up)
        u.soLib.roomHandle.roomSet(u.homeId, ActionFullType.INSERT, new RoomInfo(0, "Attic", 100, "", 1));
        AppUser.idle(0);
        Activity main = u.mainScreen();
        click(main.findViewById(R.id.rb_room));
        // Each of the three screens (room tab, room manager, room info) must still show the room's
        // name with this picture id.
        assertEquals("Attic", ((TextView) page(main, 1).findViewById(R.id.text_room_name)).getText().toString());
        click(homeInfoFromAccountTab(u, main).findViewById(R.id.rl_room_manager));
        RoomManagerActivity rooms = u.opened(RoomManagerActivity.class);
        assertTrue(texts(rooms).contains("Attic"));
        tap((RecyclerView) rooms.findViewById(R.id.room_list), 0);
        RoomInfoActivity room = u.opened(RoomInfoActivity.class);
        assertEquals("Attic", ((TextView) room.findViewById(R.id.text_room_name)).getText().toString());
    }

    private static MemberInviteActivity invite(AppUser u, Activity members, String account) {
        RecyclerView list = members.findViewById(R.id.member_list);
        // The member list's last item is the add tile; tapping it pops a choice of invite methods.
        tap(list, list.getAdapter().getItemCount() - 1);
        tap(choices(), 1); // the plain invite (0 is the scan)
        MemberInviteActivity invite = u.opened(MemberInviteActivity.class);
        ((EditText) invite.findViewById(R.id.invite_account)).setText(account);
        click(invite.findViewById(R.id.toolbar_right_text));
        // The toolbar's confirm raises a second dialog, which `confirm` accepts before the invite
        // is sent.
        confirm();
        return invite;
    }

    @Test
    public void membersAreInvitedRenamedAndRemoved() {
        AppUser u = AppUser.withHome();
        Activity main = u.mainScreen();
        click(homeInfoFromAccountTab(u, main).findViewById(R.id.rl_family_member));
        Activity members = u.opened(FamilyMemberManagerActivity.class);
        // an account nobody registered cannot be invited
        MemberInviteActivity invite = invite(u, members, OTHER);
        // An unregistered account makes the invite fail: a fail toast appears and the invite
        // screen stays open.
        assertEquals(u.app.getString(R.string.text_operate_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
        // The failed invite screen is closed by hand before the next attempt.
        invite.finish();

        register(OTHER, AppUser.PASSWORD);
        assertTrue(invite(u, members, OTHER).isFinishing());
        // Inviting also starts a room-permissions screen; taking it off the started-activity queue
        // keeps it out of the way of later lookups.
        shadowOf(u.app).getNextStartedActivity(); // its room permissions, the authority part's screen
        // The 500 ms of idle time lets delayed updates run, so the member list shows the new
        // member before the checks.
        AppUser.idle(500);
        assertEquals(2, u.soLib.homeHandle.getHomeMemberList(u.homeId).size());
        assertTrue(texts(members).contains(OTHER));

        // Row 0 is the current user, so row 1 is the newly invited member.
        tap((RecyclerView) members.findViewById(R.id.member_list), 1);
        MemberSetActivity member = u.opened(MemberSetActivity.class);
        click(member.findViewById(R.id.rl_remarks));
        typeAndConfirm("Uncle");
        // The remark is stored as the member's note in the core.
        assertEquals("Uncle", u.soLib.homeHandle.getHomeMemberList(u.homeId).get(1).mNote);
        click(member.findViewById(R.id.btn_del_member));
        confirm();
        assertTrue(member.isFinishing());
        // Removing the member leaves only the admin, and the list on screen drops the account.
        assertEquals(1, u.soLib.homeHandle.getHomeMemberList(u.homeId).size());
        assertFalse(texts(members).contains(OTHER));
    }

    @Test
    public void invitationToAnotherHomeIsAcceptedAndTheHomeLeft() {
        AppUser u = AppUser.withHome();
        // The setup runs through the core directly: log out, create Cottage as OTHER, invite the
        // first account, then log back in as it. An `idle` after each request lets its reply land
        // before the next one.
        u.soLib.userHandle.userLogOut(false);
        AppUser.idle(0);
        register(OTHER, AppUser.PASSWORD);
        logIn(OTHER, AppUser.PASSWORD);
        u.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Cottage", 2, OTHER, ""));
        AppUser.idle(0);
        // Logged in as OTHER, whose only home is the new one, entry 0 is Cottage.
        String cottage = u.soLib.homeHandle.getHomeList().get(0).mHomeId;
        u.soLib.homeHandle.homeMemberSetReq(cottage, "invite", new MemberInfo(AppUser.ACCOUNT, "friend", "", false, 0, "", ""));
        AppUser.idle(0);
        u.soLib.userHandle.userLogOut(false);
        AppUser.idle(0);
        logIn(AppUser.ACCOUNT, AppUser.PASSWORD);

        Activity main = u.mainScreen();
        click(main.findViewById(R.id.rb_mine));
        View account = page(main, 3);
        // The account tab's badge counts pending invitations, one here.
        assertEquals("1", ((TextView) account.findViewById(R.id.new_invitation_tip)).getText().toString());
        click(account.findViewById(R.id.home_invite_btn));
        HomeInviteListActivity invitations = u.opened(HomeInviteListActivity.class);
        assertTrue(texts(invitations).contains("Cottage"));
        tap((RecyclerView) invitations.findViewById(R.id.host_list), 0);
        // Choice 0 of the invitation dialog accepts it; the list screen then closes.
        tap(choices(), 0); // accept
        assertTrue(invitations.isFinishing());
        assertEquals(2, u.soLib.homeHandle.getHomeList().size());
        // Both the core's list and the app's global list must now hold Flat and Cottage.
        assertEquals(2, GlobalData.homeInfoList.size());

        // in the other's home a member may not invite or rename, only leave
        click(main.findViewById(R.id.rb_home));
        click(page(main, 0).findViewById(R.id.btn_home_img));
        // Entry 1 of the chooser is Cottage, after Flat.
        tap(choices(), 1);
        assertEquals("Cottage", GlobalData.currentHome.mName);
        click(main.findViewById(R.id.rb_mine));
        // As a plain member of Cottage, the invite-member button on the account tab is hidden.
        assertFalse(account.findViewById(R.id.home_invite_member_btn).isShown());
        HomeInfoActivity info = homeInfoFromAccountTab(u, main);
        click(info.findViewById(R.id.rl_name_manager));
        // Renaming is refused with the no-authority toast, and the delete button reads as leaving
        // the home.
        assertEquals(u.app.getString(R.string.text_no_authority), ShadowToast.getTextOfLatestToast());
        assertEquals(u.app.getString(R.string.text_exit_home), ((TextView) info.findViewById(R.id.btn_del_home)).getText().toString());
        click(info.findViewById(R.id.btn_del_home));
        confirm();
        // Leaving Cottage keeps only Flat in the core, and the current home falls back to it.
        assertEquals("[Flat]", homeNames(u).toString());
        assertEquals("Flat", GlobalData.currentHome.mName);
    }

    @Test
    public void administratorIsHandedToAMember() {
        AppUser u = AppUser.withHome();
        register(OTHER, AppUser.PASSWORD);
        // Logs the first account back in before it invites OTHER with the remark Aunt.
        logIn(AppUser.ACCOUNT, AppUser.PASSWORD);
        u.soLib.homeHandle.homeMemberSetReq(u.homeId, "invite", new MemberInfo(OTHER, "Aunt", "", false, 0, "", ""));
        AppUser.idle(0);
        u.soLib.userHandle.userLogOut(false);
        AppUser.idle(0);
        logIn(OTHER, AppUser.PASSWORD);
        // Logged in as OTHER, the invitation to Flat is accepted through the core so OTHER becomes
        // a member.
        u.soLib.homeHandle.homeInviteSetReq("accept", u.homeId);
        AppUser.idle(0);
        u.soLib.userHandle.userLogOut(false);
        AppUser.idle(0);
        logIn(AppUser.ACCOUNT, AppUser.PASSWORD);

        Activity main = u.mainScreen();
        click(homeInfoFromAccountTab(u, main).findViewById(R.id.rl_authority));
        NewAdminChooseActivity choose = u.opened(NewAdminChooseActivity.class);
        // Row 1 of the candidates is OTHER; tapping it asks for confirmation at once.
        tap((RecyclerView) choose.findViewById(R.id.member_list), 1);
        // the question names the member by the remark the admin gave
        assertEquals("Make Aunt the administrator of this home?",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertTrue(choose.isFinishing());
        // After confirming, the home's admin field holds OTHER's account.
        assertEquals(OTHER, u.soLib.homeHandle.getHomeList().get(0).mAdmin);
    }

    @Test
    public void memberOfAnotherHomeIsRenamedAfterItsRoomPermissions() {
        AppUser u = AppUser.withHome();
        register(OTHER, AppUser.PASSWORD);
        logIn(AppUser.ACCOUNT, AppUser.PASSWORD);
        // A second home, Cottage, is created for the first account and OTHER is invited to it with
        // no remark.
        u.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Cottage", 2, AppUser.ACCOUNT, ""));
        AppUser.idle(0);
        // Cottage is second in the list, after Flat.
        String cottage = u.soLib.homeHandle.getHomeList().get(1).mHomeId;
        u.soLib.homeHandle.homeMemberSetReq(cottage, "invite", new MemberInfo(OTHER, "", "", false, 0, "", ""));
        AppUser.idle(0);
        click(page(u.mainScreen(), 0).findViewById(R.id.btn_home_img));
        // With two homes the chooser reads Flat, Cottage, management, so entry 2 opens home
        // management.
        tap(choices(), 2);
        // Row 1 of the home list is Cottage, the home whose member is renamed.
        tap((RecyclerView) u.opened(HomeManagerActivity.class).findViewById(R.id.home_list), 1);
        click(u.opened(HomeInfoActivity.class).findViewById(R.id.rl_family_member));
        tap((RecyclerView) u.opened(FamilyMemberManagerActivity.class).findViewById(R.id.member_list), 1);
        MemberSetActivity member = u.opened(MemberSetActivity.class);
        click(member.findViewById(R.id.rl_room_authority));
        // Opening room permissions starts a screen that is discarded unvisited. The remark set
        // afterwards must still land on Cottage's member 1, not on a member of the current home.
        shadowOf(u.app).getNextStartedActivity(); // the room permissions, left unchanged
        click(member.findViewById(R.id.rl_remarks));
        typeAndConfirm("Uncle");
        assertEquals("Uncle", u.soLib.homeHandle.getHomeMemberList(cottage).get(1).mNote);
    }

    @Test
    public void autoRuleTappedAfterAFailedDeleteIsTheOneShown() {
        AppUser u = AppUser.withHome();
        DeviceInfo hub = u.bind(GlDevType.THINKER, "Hub", 0);
        // The bound hub is made the home's control center through an update carrying its md5; the
        // auto rules are then set for that home.
        u.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(u.homeId, "Flat", 1, AppUser.ACCOUNT, hub.mMd5));
        ArrayList<AutoRuleInfo> rules = new ArrayList<>();
        // Two rules, at times 30 and 60, so that row 1 can be told apart from row 0 by its time.
        rules.add(new AutoRuleInfo(30, (byte) 0x7f, SecurityModeType.LEAVE));
        rules.add(new AutoRuleInfo(60, (byte) 0x7f, SecurityModeType.HOME));
        u.soLib.securityHandle.securityAutoRuleSetReq(u.homeId, rules);
        AppUser.idle(0);
        click(page(u.mainScreen(), 0).findViewById(R.id.ll_security_set));
        click(u.opened(SecuritySetActivity.class).findViewById(R.id.ll_auto_security));
        RecyclerView list = u.opened(AutoAlarmDisAlarmActivity.class).findViewById(R.id.sevurity_list);
        // Logging out ends the session, so the core refuses the later delete.
        u.soLib.userHandle.userLogOut(false); // the session ends, so the delete fails
        AppUser.idle(0);
        // The delete button of row 0 is used, and `confirm` accepts the question.
        click(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_del));
        confirm();
        assertEquals(u.app.getString(R.string.text_operate_fail), ShadowToast.getTextOfLatestToast());
        // After the failed delete both rows remain; tapping row 1 must open the rule with time 60,
        // not the row-0 rule.
        click(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_layout));
        assertEquals(60, GlobalData.editRuleInfo.mTime);
    }

    private static List<String> homeNames(AppUser u) {
        List<String> names = new ArrayList<>();
        for (HomeInfo h : u.soLib.homeHandle.getHomeList()) {
            names.add(h.mName);
        }
        return names;
    }

    @Test
    public void controlCenterIsSetAndTheHomeIsArmed() {
        AppUser u = AppUser.withHome();
        DeviceInfo hub = u.bind(GlDevType.THINKER, "Hub", 0);
        Activity main = u.mainScreen();
        View home = page(main, 0);
        // Without a control center the home page hides the security-mode panel and offers to set
        // one.
        assertFalse(home.findViewById(R.id.mode_panel).isShown());
        click(home.findViewById(R.id.set_center_btn));
        HomeControlSetActivity center = u.opened(HomeControlSetActivity.class);
        // Row 0 of the host list is a tip, so row 1 is the hub.
        tap((RecyclerView) center.findViewById(R.id.host_list), 1); // row 0 is the tip
        click(center.findViewById(R.id.toolbar_right_text));
        assertTrue(center.isFinishing());
        // Saving stores the hub's md5 as the home's control center; the 500 ms of idle time then
        // lets the home page refresh.
        assertEquals(hub.mMd5, u.soLib.homeHandle.getHomeList().get(0).mCtrlCenter);
        AppUser.idle(500);

        click(home.findViewById(R.id.tv_go_out));
        // Choosing go-out asks for confirmation; once confirmed, the core holds the LEAVE mode for
        // the home.
        confirm();
        assertEquals(SecurityModeType.LEAVE, u.soLib.securityHandle.getSecurityMode(u.homeId));
        // the mode in force cannot be chosen again
        assertFalse(home.findViewById(R.id.img_go_out).isClickable());
        assertTrue(home.findViewById(R.id.img_at_home).isClickable());
    }

    @Test
    public void quickControlIsAddedToTheHomePageAndOpensTheDevice() {
        AppUser u = AppUser.withHome();
        u.bind(GlDevType.PLUG, "Lamp", 0);
        Activity main = u.mainScreen();
        View home = page(main, 0);
        click(home.findViewById(R.id.ll_quick_set));
        // The intent the main screen started is peeked, not removed, so its result can later be
        // handed back to the main screen.
        Intent asked = shadowOf(u.app).peekNextStartedActivity();
        Activity quick = u.opened(HomeQuickControlSetActivity.class);
        click(quick.findViewById(R.id.toolbar_right_img));
        // Choice 0 adds a device; choice 1 would add a scene.
        tap(choices(), 0); // a device (1 is a scene)
        // The picker's intent is kept the same way, so its result can be returned to the
        // quick-control screen.
        Intent askedDevice = shadowOf(u.app).peekNextStartedActivity();
        Activity choose = u.opened(ChooseDeviceQuickBtnActivity.class);
        tap((RecyclerView) choose.findViewById(R.id.scene_list), 0);
        click(choose.findViewById(R.id.toolbar_right_text));
        // Row 0 is the lamp; its result is handed back by hand, since Robolectric does not deliver
        // it.
        shadowOf(quick).receiveResult(askedDevice, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The edit button saves, so the core then holds one quick device.
        click(quick.findViewById(R.id.toolbar_edit_btn));
        assertEquals(1, u.soLib.homeHandle.getHomeQuickDeviceList(u.homeId).size());
        // The quick-control screen's result goes back to the main screen, whose home page then
        // reloads its quick list.
        shadowOf(main).receiveResult(asked, shadowOf(quick).getResultCode(), shadowOf(quick).getResultIntent());
        AppUser.idle(500);
        assertTrue(texts(home.findViewById(R.id.item_list)).contains("Lamp"));

        // Tapping the lamp's quick tile opens the plug's control screen; `opened` checks that this
        // screen was started.
        tap((RecyclerView) home.findViewById(R.id.item_list), 0);
        u.opened(SocketControlWidgetActivity.class);
    }

    @Test
    public void quickControlDeletedBeforeOpeningThePickerStaysDeleted() {
        AppUser u = AppUser.withHome();
        DeviceInfo lamp = u.bind(GlDevType.PLUG, "Lamp", 0);
        ArrayList<HomeQuickInfo> quick = new ArrayList<>();
        quick.add(new HomeQuickInfo(HomeQuickType.DEVICE, lamp.mDeviceId, 0));
        // The lamp is stored as a quick control before the main screen opens.
        u.soLib.homeHandle.homeQuickSet(u.homeId, quick);
        AppUser.idle(0);
        Activity main = u.mainScreen();
        click(page(main, 0).findViewById(R.id.ll_quick_set));
        Activity quickSet = u.opened(HomeQuickControlSetActivity.class);
        tap((RecyclerView) quickSet.findViewById(R.id.recyclerview), 0);
        // Choice 0 on the quick row deletes it from the screen's list.
        tap(choices(), 0); // delete
        // the device picker is opened and left with nothing changed
        click(quickSet.findViewById(R.id.toolbar_right_img));
        tap(choices(), 0);
        Intent askedDevice = shadowOf(u.app).peekNextStartedActivity();
        Activity choose = u.opened(ChooseDeviceQuickBtnActivity.class);
        // The picker is confirmed with no row tapped, and its empty choice is returned. Saving
        // after that must not bring back the deleted lamp.
        click(choose.findViewById(R.id.toolbar_right_text));
        shadowOf(quickSet).receiveResult(askedDevice, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        click(quickSet.findViewById(R.id.toolbar_edit_btn));
        assertEquals(0, u.soLib.homeHandle.getHomeQuickDeviceList(u.homeId).size());
    }

    @Test
    public void voiceOrderIsAnsweredInTheTalk() throws Exception {
        // Starts the local vendor server that answers the voice order over HTTP.
        VendorServer.start();
        AppUser u = AppUser.withHome();
        u.bind(GlDevType.PLUG, "Lamp", 0);
        Activity main = u.mainScreen();
        click(main.findViewById(R.id.voice_btn));
        VoiceControlActivity voice = u.opened(VoiceControlActivity.class);
        ((EditText) voice.findViewById(R.id.voice_order_et)).setText("turn on lamp");
        click(voice.findViewById(R.id.voice_send_btn));
        // the answer comes back on the HTTP client's own thread
        View talk = voice.findViewById(R.id.voice_message_list);
        // Polls up to 200 times, 50 ms apart (10 seconds at most), until the talk shows the order
        // and its answer. `idle(0)` runs the main-thread work the HTTP thread posts.
        for (int i = 0; i < 200 && texts(talk).size() < 2; i++) {
            Thread.sleep(50);
            AppUser.idle(0);
        }
        List<String> said = texts(talk);
        assertEquals("turn on lamp", said.get(0));
        assertEquals("Lamp turned on", said.get(1));
    }

    /** The screen as drawn now. */
    private static Bitmap shot(Activity screen) {
        View window = screen.getWindow().getDecorView();
        // The bitmap is sized to the window's decor view; real pixels need the NATIVE graphics
        // mode set on the test using this.
        Bitmap b = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(b));
        return b;
    }

    /** The first guide of the home tab leaves the home button it points at in plain sight through its opening. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeGuideShowsItsButtonThroughTheOpening() {
        AppUser u = AppUser.withHome();
        Activity main = u.mainScreen();
        // Switching to the room tab and back to the home tab makes the home page show its first
        // guide.
        click(main.findViewById(R.id.rb_room));
        click(main.findViewById(R.id.rb_home));
        View button = main.findViewById(R.id.btn_home_img);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The button's center in window coordinates is the pixel compared below.
        int x = at[0] + button.getWidth() / 2, y = at[1] + button.getHeight() / 2;
        // Lets one second pass so the guide is shown before it is looked for.
        AppUser.pass(1000);
        assertNotNull(AppUser.find(main, u.app.getString(R.string.guide_home_choose)));
        // The pixel is taken while the guide covers the screen, and again after the guide is
        // dismissed with its got-it button.
        int guided = shot(main).getPixel(x, y);
        click(AppUser.find(main, u.app.getString(R.string.guide_known)));
        assertNull(AppUser.find(main, u.app.getString(R.string.guide_home_choose)));
        // Equal colors mean the guide left the button's center uncovered; hex strings make a
        // mismatch readable.
        assertEquals(Integer.toHexString(shot(main).getPixel(x, y)), Integer.toHexString(guided));
    }

    /** The reply to a request the core sends over TCP is taken when its last byte comes alone. */
    @Test
    public void tcpReplyWhoseLastByteComesAloneIsTaken() throws Exception {
        // A fresh core supplies the server address and TCP port. A `ServerSocket` with backlog 1
        // is bound there, so `TcpClient` connects to the test instead of a real server.
        HandleManager soLib = AppUser.freshCore();
        try (ServerSocket server = new ServerSocket(soLib.serverPortTcp, 1, InetAddress.getByName(soLib.serverIp))) {
            // The client sends the one-byte request {1} on its own thread and reads the reply
            // there.
            Thread client = new Thread(new TcpClient(new byte[]{1}, soLib.serverIp, soLib.serverPortTcp));
            client.start();
            try (Socket s = server.accept()) {
                // The first seven bytes are the header, announcing a body of 2. Only the body's
                // first byte, 5, is sent now; the last byte, 6, follows alone 300 ms later.
                s.getOutputStream().write(new byte[]{0, 0, 0, 0, 0, 0, 2, 5}); // header: a body of 2
                Thread.sleep(300);
                s.getOutputStream().write(6);
                // Waits up to 3 s; the client still being alive would mean its read never ended.
                client.join(3000);
                assertFalse(client.isAlive());
            }
        }
    }

    /** A TCP reply of a header with an empty body is taken, and one cut off inside its header throws nothing. */
    @Test
    public void tcpReplyOfAHeaderAloneOrLessEndsItsRead() throws Exception {
        HandleManager soLib = AppUser.freshCore();
        // Holds any exception that escapes a client thread, recorded by the handler below.
        Throwable[] thrown = new Throwable[1];
        try (ServerSocket server = new ServerSocket(soLib.serverPortTcp, 1, InetAddress.getByName(soLib.serverIp))) {
            // Two replies: seven zero bytes, a whole header announcing an empty body, then three
            // bytes, a header cut short.
            for (byte[] reply : new byte[][]{{0, 0, 0, 0, 0, 0, 0}, {0, 0, 0}}) {
                Thread client = new Thread(new TcpClient(new byte[]{1}, soLib.serverIp, soLib.serverPortTcp));
                client.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
                client.start();
                try (Socket s = server.accept()) {
                    s.getOutputStream().write(reply);
                    // Only the cut-off reply closes the socket, so the client sees end of stream
                    // inside the header. The seven-byte reply leaves the connection open, so the
                    // client must stop on its own because the body is empty.
                    if (reply.length < 7) s.close(); // the peer hangs up inside the header
                    client.join(3000);
                    assertFalse(client.isAlive());
                }
            }
        }
        // Neither reply may make a client thread throw.
        assertNull(thrown[0]);
    }
}
