package com.sylarex.newthinker.start;

import static com.sylarex.newthinker.AppUser.ACCOUNT;
import static com.sylarex.newthinker.AppUser.PASSWORD;
import static com.sylarex.newthinker.AppUser.click;
import static com.sylarex.newthinker.AppUser.confirm;
import static com.sylarex.newthinker.AppUser.newProcess;
import static com.sylarex.newthinker.AppUser.opened;
import static com.sylarex.newthinker.AppUser.page;
import static com.sylarex.newthinker.AppUser.pass;
import static com.sylarex.newthinker.AppUser.text;
import static com.sylarex.newthinker.AppUser.texts;
import static com.sylarex.newthinker.AppUser.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddNewHomeActivity;
import com.sylarex.newthinker.activity.HomeInfoActivity;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.fragment.AccountFragment;
import com.sylarex.newthinker.fragment.HomeFragment;
import com.sylarex.newthinker.fragment.RoomFragment;
import com.sylarex.newthinker.fragment.SceneFragment;
import com.sylarex.newthinker.loginandregister.MoreRegisterAty;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.loginandregister.fragment.ConfirmPasswordFragment;
import com.sylarex.newthinker.loginandregister.fragment.InputPhoneNumber;
import com.sylarex.newthinker.loginandregister.fragment.RegisterSmsFragment;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.stubs.core.CoreModel;
import com.sylarex.stubs.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The start's jobs as a user does them: the app is launched from its launcher, the screens it
 * opens are followed, buttons are clicked and fields typed into. The native core and the vendor's
 * web services are the stand-ins (CoreModel, VendorServer).
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private Application app;

    @Before
    public void newPhone() throws Exception {
        // started within the test (once per JVM), where the sandbox's TLS provider is in place
        VendorServer.start();
        CoreModel.reset();
        newProcess();
        // Read after newProcess(), so the field holds the application current when the test
        // starts.
        app = RuntimeEnvironment.getApplication();
    }

    /** The user taps the app's icon; returns the screen the splash leads to. */
    @SuppressWarnings("unchecked")
    private Activity start() throws Exception {
        // The launcher intent comes from the manifest rather than a named class, so the test
        // always begins at whatever activity is marked as launcher; the cast of Class.forName's
        // result is the unchecked step the annotation covers.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        // the server lookups run on real threads: they get real time before the splash's clock runs on
        for (int i = 0; i < 200 && SharePrefUtil.getString(app, "ServerIP", "").isEmpty(); i++) {
            // Waits at most 200 rounds of 50 ms (10 s) for "ServerIP" to be stored, idling the
            // main looper each round so work posted back from those threads runs; if it never
            // appears the loop just ends and the test carries on without it.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only after that is the splash's own delay let pass, after which the splash must be
        // finishing and opened() gives the screen it started.
        pass(3000);
        assertTrue(splash.isFinishing());
        return opened();
    }

    private void register(Activity login) throws Exception {
        register(login, ACCOUNT);
    }

    /** Registers the account through the login screen's register path, back on the login screen. */
    private void register(Activity login, String account) throws Exception {
        // Robolectric records started activities but does not launch them, so the intent is taken
        // from the queue, checked and built into MoreRegisterAty by hand.
        click(login.findViewById(R.id.register_now_rl));
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(MoreRegisterAty.class.getName(), asked.getComponent().getClassName());
        Activity register = Robolectric.buildActivity(MoreRegisterAty.class, asked).setup().get();
        pass(500);
        View phonePage = page(register, InputPhoneNumber.class);
        type(phonePage.findViewById(R.id.user), account);
        click(phonePage.findViewById(R.id.next));
        boolean email = account.contains("@");
        if (!email) {
            View smsPage = page(register, RegisterSmsFragment.class);
            // The code button is clicked before the field is filled, in the order a user follows.
            click(smsPage.findViewById(R.id.code));
            // the code the server sent by text message
            type(smsPage.findViewById(R.id.code_text), String.valueOf(CoreModel.verifyCode(account)));
            click(smsPage.findViewById(R.id.next));
        }
        View passwordPage = page(register, ConfirmPasswordFragment.class);
        // The same PASSWORD goes in both fields so they match, and logIn() later uses it too.
        type(passwordPage.findViewById(R.id.psw), PASSWORD);
        type(passwordPage.findViewById(R.id.psw_again), PASSWORD);
        click(passwordPage.findViewById(R.id.next));
        if (email) {
            // an e-mail account is told to confirm by mail
            TextView told = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            // The dialog's message must equal this string exactly; confirm() then answers it.
            assertEquals(text(R.string.text_hint_email_verify), told.getText().toString());
            confirm();
        }
        // The latest toast goes into the failure message, so a registration that stops early shows
        // what the screen last said.
        assertTrue("still registering: " + ShadowToast.getTextOfLatestToast(), register.isFinishing());
        // Results are not delivered automatically either: the register activity's result code and
        // intent are passed to the login activity by hand, after which its username field must
        // hold the account.
        shadowOf(login).receiveResult(asked, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(account, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
    }

    /**
     * Submits and returns at once; each caller checks the outcome itself.
     */
    private static void logIn(Activity login, String password) throws InterruptedException {
        type(login.findViewById(R.id.et_password), password);
        click(login.findViewById(R.id.btn_login));
    }

    @Test
    public void newUserStartsOnTheLoginScreen() throws Exception {
        Activity screen = start();
        assertEquals(SylaRexLoginActivity.class, screen.getClass());
        assertTrue(VendorServer.requests().toString(), VendorServer.requests().toString().contains("/thinker/get_server_info.php"));
        // the server the lookup named is the one the app keeps
        assertEquals(VendorServer.SERVER_HOST, SharePrefUtil.getString(app, "ServerIP", ""));
        // A default of 0 makes a missing port fail here instead of matching.
        assertEquals(VendorServer.SERVER_PORT_TCP, SharePrefUtil.getInt(app, "ServerPortTCP", 0));
        assertTrue(texts(screen.getWindow().getDecorView()).contains(text(R.string.text_login)));
    }

    @Test
    public void newUserRegistersLogsInAndSeesTheirHomeOnTheMainScreen() throws Exception {
        Activity login = start();
        register(login);
        logIn(login, PASSWORD);
        assertTrue(login.isFinishing());
        Activity main = opened();
        assertEquals(MainActivity.class, main.getClass());
        // a new account has no home yet: the home page offers to create one
        assertTrue(texts(main.getWindow().getDecorView()).contains(text(R.string.home_no_home_tip)));
        click(main.findViewById(R.id.btn_add_home));
        Activity addHome = opened();
        assertEquals(AddNewHomeActivity.class, addHome.getClass());
        // The name the form offers is read before saving, since the home page must later show this
        // same text.
        String name = ((EditText) addHome.findViewById(R.id.text_home_name)).getText().toString();
        // Saving must finish the form and open HomeInfoActivity; backing out of that returns to
        // the main screen for the checks below.
        click(addHome.findViewById(R.id.toolbar_right_text));
        pass(500);
        assertTrue(addHome.isFinishing());
        Activity homeInfo = opened();
        assertEquals(HomeInfoActivity.class, homeInfo.getClass());
        homeInfo.onBackPressed();
        pass(500);

        List<String> shown = texts(main.getWindow().getDecorView());
        // All four tab labels must be among the texts the main window shows.
        for (int tab : new int[]{R.string.tab_home, R.string.tab_room, R.string.tab_scene, R.string.tab_mine}) {
            assertTrue(shown.toString(), shown.contains(text(tab)));
        }
        ViewPager pages = main.findViewById(R.id.viewpager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pages.getAdapter();
        // After the home flow the pager must be on the home page, and page 0 must list the new
        // home's name and the add-device tip.
        assertEquals(HomeFragment.class, adapter.getItem(pages.getCurrentItem()).getClass());
        List<String> home = texts(adapter.getItem(0).getView());
        assertTrue(home.toString(), home.contains(name));
        assertTrue(home.toString(), home.contains(text(R.string.home_add_device_tip)));

        // the other tabs open their pages
        int[] tabs = {R.id.rb_room, R.id.rb_scene, R.id.rb_mine};
        // kinds lines up with tabs by index: clicking tabs[i] must make the current page a
        // kinds[i] whose view is shown.
        Class<?>[] kinds = {RoomFragment.class, SceneFragment.class, AccountFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            Fragment page = adapter.getItem(pages.getCurrentItem());
            assertEquals(kinds[i], page.getClass());
            assertTrue(page.getView().isShown());
        }
        // Page 3, the account page, must show the registered account.
        assertTrue(texts(adapter.getItem(3).getView()).contains(ACCOUNT));
    }

    @Test
    public void newUserRegistersByEmailWithoutATextedCodeAndLogsIn() throws Exception {
        Activity login = start();
        register(login, "ann@mail.example");
        logIn(login, PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class, opened().getClass());
    }

    @Test
    public void wrongPasswordIsRefusedOnTheLoginScreen() throws Exception {
        Activity login = start();
        register(login);
        logIn(login, PASSWORD + "x");
        // A refused login leaves a toast, keeps the login screen open and queues no activity; the
        // register intent was already taken off the queue inside register(), so the queue must be
        // empty.
        assertEquals(text(R.string.text_user_login_err), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loggedInUserStartsAgainOnTheMainScreen() throws Exception {
        Activity login = start();
        register(login);
        logIn(login, PASSWORD);
        assertEquals(MainActivity.class, opened().getClass());

        // The second start runs with no login step, so the main screen can only come from state
        // that outlived newProcess().
        newProcess();
        Activity screen = start();
        assertEquals(MainActivity.class, screen.getClass());
    }
}
