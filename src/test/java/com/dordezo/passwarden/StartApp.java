/*
 * Runs the app's launcher activity under Robolectric against local account and vault servers,
 * follows every activity it goes on to start until the chain goes quiet, then prints the last
 * screen's visible texts and saves a PNG of its decor view. startStandIns runs once before the
 * test and publishes the server URLs as system properties, so they are in place before start()
 * builds any activity. start() alternates between sleeping, draining the main looper and asking
 * the activity's shadow for a newly started intent; print walks the finished screen's view tree
 * depth-first.
 */
package com.dordezo.passwarden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.account.AccountServer;
import stubs.vault.VaultServer;

/**
 * The start command (mvn -B -q test -Dtest=StartApp): the stand-ins on loopback, the launcher
 * activity started as Android starts it, followed to the first screen the user sees, whose texts
 * are printed and whose picture goes to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startStandIns() throws Exception {
        System.setProperty("ks.account.server", AccountServer.start(0).getUrl());
        // Three of the four properties point at this one vault server: the favicon and pwned
        // endpoints are paths under its URL, for example vault + "/icons".
        String vault = VaultServer.start(0).getUrl();
        System.setProperty("vault.api.server", vault);
        System.setProperty("favicon.api.server", vault + "/icons");
        System.setProperty("pwned.api.server", vault + "/pwned");
    }

    @Test
    public void start() throws Exception {
        AppTests.startProviders();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // This is the intent Android builds for the home-screen icon; if no launcher activity is
        // declared it is null, the loop is skipped and screen stays null.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity screen = null;
        // Each activity the app starts is started in turn, until none follows for five seconds.
        while (intent != null) {
            // The class is loaded by name from the intent's component, and asSubclass throws
            // ClassCastException if it is not an Activity; setup() takes the activity through
            // create, start and resume so it can start its successor.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // 100 tries of 50 ms give the five-second window: each pass lets background work post
            // to the main thread, runs what was queued there, then checks for a started activity,
            // and a hit ends the pass so the outer loop builds that activity.
            for (int i = 0; i < 100 && intent == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        // screen is the last activity built, the one that started nothing within the window.
        View root = screen.getWindow().getDecorView();
        System.out.println("First screen: " + screen.getClass().getName());
        print(root);
        // The bitmap takes the decor view's laid-out size; createBitmap throws
        // IllegalArgumentException if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect; the relative path
            // resolves against the working directory, and a missing target directory makes the
            // stream constructor throw.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /** The texts and hints of the visible text views under view. */
    private static void print(View view) {
        // Returning here skips the whole subtree, so children of a hidden or gone parent are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) System.out.println("  " + text.getText());
            // A hint is printed, in brackets, only when the text is empty; an empty field hinted
            // "Password" prints "  [Password]".
            if (text.getText().length() == 0 && text.getHint() != null) System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
