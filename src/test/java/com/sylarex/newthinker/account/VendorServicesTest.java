/*
 * Drives the account screens under Robolectric against a local vendor server that starts once per
 * class and is reset before every test, along with the app's core singletons. The update tests
 * publish releases on the server, open the about screen and press its update button, then read the
 * dialog that appears. The download test goes on to press the dialog's positive button and checks
 * the installer intent and the stored package file. The history test builds a logged-in user with
 * a home, causes 25 security-mode pushes, and pages through the history list by clicking its
 * footer and polling a private loading flag.
 */
package com.sylarex.newthinker.account;

import static com.sylarex.newthinker.AppUser.ACCOUNT;
import static com.sylarex.newthinker.AppUser.PASSWORD;
import static com.sylarex.newthinker.AppUser.logIn;
import static com.sylarex.newthinker.AppUser.pass;
import static com.sylarex.newthinker.AppUser.register;
import static com.sylarex.newthinker.AppUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.AppUser;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.HistoryCategory;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.stubs.server.VendorServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Jobs of the account screens that rest on the vendor's web services (the stand-in server): the
 * app update check of "About us" (and the download of a newer release) and the paged push
 * message history.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorServicesTest {

    /**
     * Set in freshPhone after the core reset, so strings and file paths are read through the
     * current application.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        VendorServer.start();
    }

    @Before
    public void freshPhone() {
        // Clears what earlier tests published or stored, so the update check sees no newer release
        // unless a test publishes one.
        VendorServer.reset();
        // a fresh app process: the singletons the app keeps start over
        AppUser.freshCore();
        app = RuntimeEnvironment.getApplication();
    }

    /** A registered user, logged in, with a home. */
    private String userWithHome() throws Exception {
        register(ACCOUNT, PASSWORD);
        logIn(ACCOUNT, PASSWORD);
        // The home id in the request is empty; the id the home gets is read back from the home
        // list after pass(100) lets the reply arrive.
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, ACCOUNT, ""));
        pass(100);
        // Takes the first home; after freshPhone and a new registration, the test relies on it
        // being the one just inserted.
        return GlobalData.soLib.homeHandle.getHomeList().get(0).mHomeId;
    }

    private Dialog checkForUpdates() throws Exception {
        // setup() takes the activity through create, start and resume, so the update button is
        // laid out and can take the click.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.updateBtn).performClick();
        // The check answers asynchronously, so the latest dialog is polled for rather than read
        // once; the assertions below report if none came.
        Dialog dialog = until(ShadowDialog::getLatestDialog);
        assertNotNull("no answer shown", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        // Casts without checking: the id must name a TextView inside the dialog's layout, or this
        // throws.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void updateCheckSaysTheInstalledAppIsTheNewest() throws Exception {
        Dialog dialog = checkForUpdates();
        // With nothing published since the reset, the dialog carries only the newest-version
        // message.
        assertEquals(app.getString(R.string.text_upgrade_app_newest), text(dialog, android.R.id.message));
    }

    @Test
    public void updateCheckOffersANewerReleaseWithItsNotes() throws Exception {
        // Version code 2 named 1.1 with two note lines; the title is expected to show the name,
        // and the message both notes.
        VendorServer.publishApp(2, "1.1", "Scenes start faster", "Widget fixes");
        Dialog dialog = checkForUpdates();
        assertEquals("New version 1.1", text(dialog, androidx.appcompat.R.id.alertTitle));
        String notes = text(dialog, android.R.id.message);
        assertTrue(notes, notes.contains("Scenes start faster") && notes.contains("Widget fixes"));
    }

    @Test
    public void newerReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
        VendorServer.publishApp(3, "1.2", "Door bell fixes");
        // the phone's storage, where the app keeps the download, is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dialog offer = checkForUpdates();
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the activities the app started until the installer intent shows up, after the
        // download has run.
        Intent install = until(shadowOf(app)::getNextStartedActivity);
        assertNotNull("nothing handed to the installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the downloaded package, in the app's files, shared through its file provider
        Uri apk = install.getData();
        assertEquals("com.sylarex.newthinker.fileprovider", apk.getAuthority());
        // The package is looked up by the URI's last path segment in the app's external files
        // directory, so the provider's path and the stored file name must agree.
        File file = new File(app.getExternalFilesDir(null), apk.getLastPathSegment());
        assertTrue(file.length() > 0);
    }

    @Test
    public void pushHistoryPagesThroughTheMessagesNewestFirst() throws Exception {
        String homeId = userWithHome();
        // 25 changes of the security mode, each pushed to the user: more than one page
        for (int i = 0; i < 24; i++) {
            GlobalData.soLib.securityHandle.securityModeSetReq(homeId, i % 2 == 0 ? SecurityModeType.HOME : SecurityModeType.LEAVE);
        }
        // Sent last, so the newest message is the night-mode one, which the check on the top row
        // expects.
        GlobalData.soLib.securityHandle.securityModeSetReq(homeId, SecurityModeType.NIGHT);
        pass(100);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ExpandableListView list = history.findViewById(R.id.expendablelistview);
        // Waits for the first rows; pass(500) then lets the page finish so the count is not read
        // mid-load.
        until(() -> shown(list) > 0);
        pass(500);
        // The first page holds 20 of the 25 messages.
        assertEquals(20, shown(list));
        // Group 0, child 0 is the top row of the list.
        HistoryCategory newest = (HistoryCategory) list.getExpandableListAdapter().getChild(0, 0);
        assertTrue(newest.action, newest.action.contains("night"));

        // the user taps "load more" under the list: the rest comes, then nothing more
        View loadMore = ReflectionHelpers.getField(list, "footerView");
        loadMore.performClick();
        loaded(list);
        // The second page brings the remaining 5: 20 plus 5 gives 25.
        assertEquals(25, shown(list));
        // A further click after the last page must add nothing, so the count stays at 25.
        loadMore.performClick();
        loaded(list);
        assertEquals(25, shown(list));
    }

    /** Waits until the list has stopped loading more. */
    private void loaded(ExpandableListView list) throws Exception {
        // Reads the list's private loading flag by reflection, which ties the test to that field's
        // name and boolean type.
        until(() -> !(boolean) ReflectionHelpers.getField(list, "loading"));
    }

    /** Messages the history list holds, over all its hour groups. */
    private static int shown(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int n = 0;
        // Sums children over groups because messages are grouped by hour; for example, groups of
        // 12 and 8 give 20.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            n += adapter.getChildrenCount(g);
        }
        return n;
    }
}
