/*
 * Builds and drives a user of the app for Robolectric tests, working against CoreModel and
 * VendorServer through the same HandleManager calls the screens make. withHome resets the core and
 * the app's static state, registers and logs in ACCOUNT and creates one home. Callers then open
 * screens, click, tap and type through these helpers. freshCore must run first, because register
 * and logIn read GlobalData.soLib. idle only advances simulated time on the main looper. pass and
 * until also sleep in real time, so that background threads can deliver their answers.
 */
package com.sylarex.newthinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.LanguageType;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.gl.RegisterInfo;
import com.gl.RegisterType;
import com.gl.RoomInfo;
import com.gl.SlaveType;
import com.gl.UserLoginState;
import com.gl.VerifyCodeActionType;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.common.NotificationService;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.stubs.core.CoreModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * For the parts' tests: a fresh app process whose user has registered, logged in and made a home
 * (through HandleManager, as the login and home screens do), and the main screen that the app
 * then shows. Screens are then reached from there as the app opens them.
 */
public final class AppUser {

    /**
     * Used both as the phone-number account and as the owner of the home that the constructor
     * creates.
     */
    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "secret1";

    public final Application app;
    public final HandleManager soLib;
    public final String homeId;

    /**
     * freshCore runs first so that the core and every static singleton are new before any request
     * is made.
     */
    private AppUser() {
        soLib = freshCore();
        app = RuntimeEnvironment.getApplication();
        // what the launcher (SplansAty) sets before the login
        GatherUtil.initScreenSize(Robolectric.buildActivity(Activity.class).get());
        GatherUtil.initLanguageType();
        register(ACCOUNT, PASSWORD);
        logIn(ACCOUNT, PASSWORD);
        // The login answer reaches GlobalData.loginAckInfo only because logIn idles the looper
        // after sending it.
        assertEquals(UserLoginState.OK, GlobalData.loginAckInfo.getStatus());
        // The home is sent with an empty id; the id it gets is read back from
        // GlobalData.homeInfoList once idle has processed the answer.
        soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, ACCOUNT, ""));
        idle(0);
        // The core is new, so this home must be the only one.
        assertEquals(1, GlobalData.homeInfoList.size());
        homeId = GlobalData.homeInfoList.get(0).mHomeId;
        GlobalData.currentHome = GlobalData.homeInfoList.get(0);
    }

    /** A new process with a logged-in user who has one home, "Flat", the current home. */
    public static AppUser withHome() {
        return new AppUser();
    }

    /** The main screen the app shows after the login. */
    public MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the startup posts and the timers of the first 500 ms run before the screen is
        // returned.
        idle(500);
        return main;
    }

    /** Brings up the screen that the app asked for last, as the system would. */
    public <T extends Activity> T opened(Class<T> expected) {
        // peek leaves the intent in place, so the check below and the consuming call in opened()
        // both see the same intent.
        Intent next = shadowOf(app).peekNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return expected.cast(opened());
    }

    /** Brings up the screen that the app asked for last, whichever it is, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity opened() {
        // Consumes the started intent so that a later call does not open the same screen again.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        // The class is loaded through AppUser's own class loader, the test's Robolectric loader,
        // and the intent is passed on so the screen reads its extras.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) ReflectionHelpers.loadClass(
                AppUser.class.getClassLoader(), next.getComponent().getClassName()), next).setup().get();
        pass(500);
        return screen;
    }

    /** Before each test sets up its app (LastTestsTasks): the last test's background tasks end, and the results they post go with that test. */
    public static void endLastTestsTasks() {
        // AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, which is what allows the
        // active-task count to be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Up to 100 waits of 100 ms, about 10 s of real time, ending as soon as no task is active.
        for (int i = 0; i < 100 && pool.getActiveCount() > 0; i++) {
            sleep(100);
        }
        // AsyncTask's static sHandler posts task results to the main thread; removing all of its
        // messages drops results still queued from the last test, and a null handler is skipped.
        Handler results = ReflectionHelpers.getStaticField(AsyncTask.class, "sHandler");
        if (results != null) {
            results.removeCallbacksAndMessages(null);
        }
    }

    /** The app's process starts over: the singletons it keeps are gone, files and settings stay. */
    public static void newProcess() {
        // Clearing these static fields makes the next getInstance or first use build new objects;
        // files and stored settings are left untouched.
        ReflectionHelpers.setStaticField(HandleManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SharePrefUtil.class, "prefs", null);
        ReflectionHelpers.setStaticField(NotificationService.class, "instance", null);
        GlobalData.soLib = null;
        // homeInfoList is reset to an empty list rather than null, as the constructor counts and
        // indexes it.
        GlobalData.homeInfoList = new ArrayList<>();
        GlobalData.currentHome = null;
        GlobalData.controlCenter = null;
        GlobalData.loginAckInfo = null;
        GlobalData.isOpenLoginAty = false;
    }

    /** A new process on a new core whose app talks to the core at this machine; its handles (GlobalData.soLib). */
    public static HandleManager freshCore() {
        // The core is reset before the process, and ServerIP is written before the HandleManager
        // is created.
        CoreModel.reset();
        newProcess();
        SharePrefUtil.putString(RuntimeEnvironment.getApplication(), "ServerIP", "127.0.0.1");
        GlobalData.soLib = HandleManager.getInstance(RuntimeEnvironment.getApplication());
        return GlobalData.soLib;
    }

    /** The account registered through the handles with the code the core texted, as the register screens do. */
    public static void register(String account, String password) {
        // The code is requested first; the core keeps it, and CoreModel.verifyCode reads it back
        // for the register request; idle between the two lets the first answer arrive.
        GlobalData.soLib.userHandle.userGetVerifyCode(account, VerifyCodeActionType.REGISTER, LanguageType.ENGLISH, GlobalData.companyType);
        idle(0);
        GlobalData.soLib.userHandle.userRegister(new RegisterInfo(RegisterType.PHONE, account, password,
                CoreModel.verifyCode(account), LanguageType.ENGLISH, GlobalData.companyType));
        idle(0);
    }

    /** The account logged in through the handles, as the login screen does. */
    public static void logIn(String account, String password) {
        // Every login field except the account and password has a fixed value.
        GlobalData.soLib.userHandle.userLogin(new LoginInfo(account, password, "", "", PhoneSystemType.SYS_ANDROID,
                GlobalData.companyType, false, "1.0", "uuid", "phone", "35", "86", ""));
        idle(0);
    }

    /** A room of the home, made as the room screen makes it. */
    public RoomInfo room(String name) {
        // Room id 0 goes with INSERT; the method returns the first room of the list, which is the
        // new room only when the home had no room before.
        soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, name, 3, "", 1));
        idle(0);
        return soLib.roomHandle.getRoomList(homeId).get(0);
    }

    /** A Wi-Fi device switched on in the phone's network and bound to a room of the home, as the bind screen does. */
    public DeviceInfo bind(GlDevType type, String name, int roomId) {
        // plugIn gives the md5 that identifies the device; the bound device is found by that md5
        // in the home's full list.
        String md5 = CoreModel.plugIn(type, name);
        soLib.deviceHandle.deviceHomeSetReq(homeId, roomId, new DiscoverDeviceInfo(name, DeviceMainType.SYLAREX,
                type.ordinal(), md5, "127.0.0.1", (short) 1, DiscoverType.NO_HOME, ""), false);
        idle(0);
        for (DeviceInfo d : soLib.roomHandle.getDeviceListAll(homeId)) {
            if (md5.equals(d.mMd5)) {
                return d;
            }
        }
        // Fails when no device in the home has the md5 after the bind request was answered.
        throw new AssertionError("not bound: " + name);
    }

    /** A sub-device paired to the hub, as its pair button is pressed during the hub's scan. */
    public DeviceInfo pair(DeviceInfo hub, int roomId, SlaveType type) {
        // The hub's scan is started before the pair button is pressed, and the press must be
        // accepted.
        soLib.slaveHandle.thinkerScanSlaveReq(homeId, hub.mDeviceId, roomId, false, (byte) 0);
        idle(0);
        assertTrue(CoreModel.pressPairButton(DeviceMainType.SLAVE, type.ordinal()));
        idle(0);
        // Returns the first sub-device of this main and sub type, so with two of the same type
        // already paired it may be the older one.
        for (DeviceInfo d : soLib.roomHandle.getDeviceListAll(homeId)) {
            if (d.mMainType == DeviceMainType.SLAVE && d.mSubType == type.ordinal()) {
                return d;
            }
        }
        throw new AssertionError("not paired: " + type);
    }

    /** The room's add button (GlobalData.currentRoom's): the add-device list, scrolled to this kind, which is tapped. */
    public void addDevice(Activity from, int kind) {
        from.startActivity(new Intent(from, AddRoomControlBtnActivity.class));
        // opened consumes the intent just started, and the list is read from that new screen.
        RecyclerView list = opened(AddRoomControlBtnActivity.class).findViewById(R.id.list_view);
        // kind is a string resource id; its text is the label searched for in the list.
        String name = app.getString(kind);
        // Scrolls one position at a time until a view with the label is shown or every position
        // has been tried; measure and layout at the list's own size make the scrolled-to rows
        // appear without a frame, and tap then fails if the label was never found.
        for (int i = 0; find(list, name) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        tap(find(list, name));
    }

    /** The screen drawn once, as the phone draws a frame (a page scroll that waits for one ends); its window. */
    public static View frame(Activity screen) {
        View window = screen.getWindow().getDecorView();
        // Drawing into a throwaway bitmap runs a full draw pass, which is what a scroll that waits
        // for a frame needs.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        return window;
    }

    /** Lets the app's posted work, answers of the stand-ins and timers of this many ms run. */
    public static void idle(int ms) {
        // idle() first runs everything already due, then the clock moves in 100 ms steps; ms = 250
        // gives steps at t = 0, 100 and 200, so 300 ms.
        shadowOf(Looper.getMainLooper()).idle();
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets time pass for the app, real time along: its background threads, timers and posted work run. */
    public static void pass(int ms) {
        // Each step also sleeps 20 ms of real time; pass(500) moves the clock by 500 ms while
        // background threads get about 100 ms.
        shadowOf(Looper.getMainLooper()).idle();
        for (int t = 0; t < ms; t += 100) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits (up to 15 s in real time, the app's clock running along) until the app's threads have given a value. */
    public static <T> T until(Supplier<T> value) {
        // null and FALSE both mean not yet; 300 rounds of 50 ms give about 15 s of real and
        // simulated time, and the last value is returned even if it never arrived, for the caller
        // to assert.
        T v = value.get();
        for (int i = 0; i < 300 && (v == null || Boolean.FALSE.equals(v)); i++) {
            sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            v = value.get();
        }
        return v;
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt ends the test as a failure instead of being ignored.
            throw new AssertionError(e);
        }
    }

    public static void click(View v) {
        // The view must exist and be shown; after the click, 500 ms pass so that the work the
        // click posted runs.
        assertTrue("not on screen: " + v, v != null && v.isShown());
        v.performClick();
        pass(500);
    }

    /**
     * Unlike click, no time passes here.
     */
    public static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** A finger tap on the middle of the view, taken by the list it is in (lists take taps, not clicks). */
    public static void tap(View v) {
        // Climbs the parents up to the nearest RecyclerView or AbsListView, or up to the top view
        // when there is none; that view receives the touch events.
        assertNotNull("not on screen", v);
        View list = v;
        while (!(list instanceof RecyclerView || list instanceof AbsListView) && list.getParent() instanceof View) {
            list = (View) list.getParent();
        }
        int[] at = new int[2];
        int[] listAt = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Coordinates are relative to the list: a 400x100 item at window position (0,300) in a
        // list at (0,200) is tapped at x = 200 and y = 150.
        float x = at[0] - listAt[0] + v.getWidth() / 2f;
        float y = at[1] - listAt[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same spot, 50 ms apart, make a short tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        pass(500);
    }

    /** A finger tap on the list item that shows this text (or, given a number, on that item), scrolled to. */
    public static void tap(RecyclerView list, Object what) {
        // what is either an Integer, matched against the position through the boxed i, or a text
        // matched against the item's shown texts.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(0);
            // A position with no view after scrolling and idling is passed over.
            View item = list.getLayoutManager().findViewByPosition(i);
            if (item != null && (what.equals(i) || texts(item).contains(what))) {
                tap(item);
                return;
            }
        }
        // The failure message lists the texts the list shows.
        throw new AssertionError("no item " + what + " in " + texts(list));
    }

    /** The visible texts of a screen or a part of it, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Texts are gathered parent first, then children in order; empty texts are left out, and
        // hidden subtrees are skipped because of the isShown checks.
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    public static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** The first view on screen under v that fits (a text, an id...). */
    public static View find(View v, Predicate<View> fits) {
        // Searches parent before children and stops at the first match; a hidden view and its
        // subtree are never matched.
        if (!v.isShown()) {
            return null;
        }
        if (fits.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), fits);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View find(View v, String text) {
        // Only an exact match of the whole text counts.
        return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    public static View find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** The screen's page (fragment) of this kind. */
    public static View page(Activity screen, Class<? extends Fragment> kind) {
        // Searches the fragments the activity's support manager holds directly; the first instance
        // wins, and its view is returned as it is.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    /** Taps OK on the dialog on top. */
    public static void confirm() {
        // android.R.id.button1 is an AlertDialog's positive button; a dialog without it must have
        // the app's dialog_positive, or click fails on null.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        View ok = d.findViewById(android.R.id.button1);
        click(ok != null ? ok : d.findViewById(R.id.dialog_positive));
    }

    /** Presses the button with this text in the dialog on top. */
    public static void answer(String button) {
        // The button is found by its exact text, and click fails if no shown view has it.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }
}
