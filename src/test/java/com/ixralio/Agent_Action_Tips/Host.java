/*
 * Test support shared by the Robolectric tests. start brings up the Python WordPress server once
 * per JVM and waits until its port accepts connections. runUntil alternates paused-looper time
 * with real sleeps so network callbacks can land, and show hosts a fragment with its view already
 * created.
 */
package com.ixralio.Agent_Action_Tips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does for the app what its host does: the WordPress stand-in in stubs/ on this machine, the
 * content provider that a device creates at start, and the main looper run until the app is done.
 */
public final class Host {
    public static final String URL = "http://127.0.0.1:8089/wp-json/wp/v2/";
    /**
     * Static, so the server process lives for the whole JVM and later start calls reuse it.
     */
    private static Process server;

    public static void start() throws Exception {
        // Registered on every call because each test gets a fresh application, and Picasso.get
        // needs this provider to find its context.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ixralio.Agent_Action_Tips.com.squareup.picasso");
        if (server == null) {
            server = new ProcessBuilder("python3", "stubs/wordpress/server.py", "8089").inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        // Tries the port 101 times, 100 ms apart (about 10 s in all), and rethrows the last
        // failure if it never opens.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (IOException e) {
                if (i == 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Runs the main looper, 100 ms of its clock at a time, until done holds; at most 10 s. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // idleFor advances the paused main looper's clock and runs the tasks that fall due.
            // The real sleep gives the OkHttp and Picasso threads time to post their results.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Fails the test if done still does not hold after 100 rounds.
        assertTrue(done.getAsBoolean());
    }

    /** Hosts the fragment in a plain activity, as MainActivity hosts it. */
    public static AppCompatActivity show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
