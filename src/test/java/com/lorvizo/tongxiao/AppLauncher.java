package com.lorvizo.tongxiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start: starts the API stand-in on 127.0.0.1 (unless api.base names one),
 * launches StartUpAct as the launcher does, lets the 1 s splash pass, opens the screen it routes
 * to and prints it. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static ApiServer server;

    /** The API stand-in the app talks to, started on a free port the first time. */
    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base", server.baseUrl());
        }
        return server;
    }

    /** Starts the app from its launcher activity and returns the screen it lands on. */
    public static Activity land() throws Exception {
        if (System.getProperty("api.base") == null)
            server();
        // Each test has its own data folder; FileProvider keeps the first one's roots for the whole run.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Activity splash = Robolectric.buildActivity(StartUpAct.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!splash.isFinishing())
            throw new AssertionError("the splash did not route on");
        return follow(splash);
    }

    /** Opens the activity that the given one started last, as the system would, and returns it. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.resolveActivity(from.getPackageManager()).getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The activity, its fragments and the texts of its visible views. */
    public static String describe(Activity screen) {
        StringBuilder out = new StringBuilder("activity: " + screen.getClass().getName() + "\n");
        if (screen instanceof FragmentActivity)
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments())
                out.append("fragment: ").append(fragment.getClass().getName()).append("\n");
        texts(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("text: ").append(((TextView) view).getText()).append("\n");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void start() throws Exception {
        System.out.print(describe(land()));
    }
}
