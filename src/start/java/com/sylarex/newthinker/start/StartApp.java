/*
 * Runs the app under Robolectric as though a user had launched it. It starts VendorServer and
 * builds the launcher activity from the manifest's launch intent. It then advances the main looper
 * in 100 ms steps while background threads get real time, and builds every activity the app
 * starts. The run stops after 5 s of simulated time with no new screen, or after 60 s in all. It
 * then prints the stored server settings, the web requests seen and the shown texts of the last
 * screen, and renders that screen to a PNG.
 */
package com.sylarex.newthinker.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.stubs.server.VendorServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the start command (mvn -q test -Pstart). Starts the vendor's web-service stand-in,
 * launches the launcher activity of the manifest under Robolectric, lets its timers and background
 * tasks run, follows every screen the app opens by itself, then prints the screen that is showing
 * with its visible texts and saves a screenshot (target/start.png, or -Dstart.png=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Simulated time the app gets after the last screen change before the run stops. */
    private static final long QUIET_MS = 5000;
    /**
     * Simulated milliseconds the main looper moves on per round; total and quiet grow by exactly
     * this much each round.
     */
    private static final long STEP_MS = 100;
    /**
     * Hard cap on simulated time, so an app that keeps opening screens still stops after 600
     * rounds.
     */
    private static final long LIMIT_MS = 60000;

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        VendorServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The launch intent carries the launcher activity's component; its class is loaded by
        // name, and the same intent is handed to the activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String cls = launch.getComponent().getClassName();
        System.out.println("launcher activity: " + cls);
        // setup() takes the activity through create, start and resume, so its first layout and
        // posted work are in place before the clock moves.
        Activity current = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), launch)
                .setup().get();

        // quiet counts the time since the last screen change and total counts from the start; with
        // a splash that opens the next screen at 3000 ms, quiet drops back to 0 there and the loop
        // ends at 8000 ms.
        long quiet = 0;
        long total = 0;
        while (quiet < QUIET_MS && total < LIMIT_MS) {
            // Background tasks (the server lookups) run on real threads; the main looper's clock
            // moves on by STEP_MS each round, which runs the splash timer and the delayed posts.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            total += STEP_MS;
            quiet += STEP_MS;
            // getNextStartedActivity consumes the intent, so each start is handled once, and only
            // one start is taken per round.
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with no component is consumed but opens nothing, and it does not reset
            // quiet.
            if (next != null && next.getComponent() != null) {
                String nextCls = next.getComponent().getClassName();
                System.out.println("opens: " + nextCls + " (after " + total + " ms)");
                // The earlier activity is left as it is; current only follows the newest screen
                // built.
                current = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(nextCls), next)
                        .setup().get();
                quiet = 0;
            }
        }

        // These are the preference file and keys the app keeps its server address in; the defaults
        // show which of them were never written.
        SharedPreferences prefs = app.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        System.out.println("server setting: ServerIP=" + prefs.getString("ServerIP", "(unset)")
                + " ServerPortUDP=" + prefs.getInt("ServerPortUDP", -1)
                + " ServerPortTCP=" + prefs.getInt("ServerPortTCP", -1));
        System.out.println("web requests: " + VendorServer.requests());
        System.out.println("screen: " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        // The printed size is what Robolectric laid the window out to, and the bitmap below is
        // made with the same size.
        View root = current.getWindow().getDecorView();
        System.out.println("window: " + root.getWidth() + "x" + root.getHeight());
        dump(root, "  ");
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The start.png system property overrides the path; making it absolute gives it a parent
        // directory for mkdirs.
        File out = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out + " (" + out.length() + " bytes)");
        VendorServer.stop();
    }

    /**
     * Walks the tree depth first and adds two spaces of indent per level; a view that is not shown
     * is skipped together with everything under it.
     */
    private static void dump(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        // EditText is tested before TextView because it is a TextView; a field is printed even
        // when empty, followed by its hint in brackets, while other texts are printed only when
        // non-empty.
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            System.out.println(indent + "field: " + e.getText() + (e.getHint() != null ? " [" + e.getHint() + "]" : ""));
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
