/*
 * Base for Robolectric tests. Before each test it points the app at one BackendStub server, and it
 * offers helpers to launch the app, click through screens and wait for asynchronous results.
 * waitFor is the core: Robolectric pauses the main looper, so results posted from network or image
 * threads run only while it is idled. launch goes through the manifest's launcher and the splash.
 * home builds HomeActivity directly and returns once the quote screen has a title.
 */
package com.bririvik.motivational.quotes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendStub;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.Cons;

/**
 * Points the app at the backend stand-in, started once, and waits on the main looper for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static, so once started one server serves every test in the JVM.
     */
    protected static BackendStub backend;

    @Before
    public void pointAtBackend() throws IOException {
        if (backend == null) {
            backend = BackendStub.start(BackendStub.CONTENT);
        }
        // Reassigned before every test, so each test starts with the base URL naming this server.
        Cons.BASE_URL = backend.baseUrl();
    }

    /**
     * Runs the main looper, and the clock for delayed messages such as Picasso's batches, until
     * done holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time, since background threads run on real time, not the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advancing the paused looper by 50 ms runs posted and delayed messages that fall due;
            // the sleep then gives network and decoding threads real time to post more.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the app as a device does: the manifest's launcher intent, and after the splash the
     * activity that it starts.
     */
    public static HomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Two seconds matches SPLASH_MILLIS, enough for the splash's delayed start to fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // The activity the splash started is only recorded, not run, so it is built from that
        // intent here.
        return (HomeActivity) start(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            // setup drives the activity through create, start, resume and visible.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** HomeActivity as the launcher opens it, once the quote of the day has arrived. */
    public static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !text(shown(home).getView(), R.id.titleText).isEmpty());
        return home;
    }

    /** Clicks a view of the activity and waits until container_body shows a screen of the given class. */
    public static Fragment click(FragmentActivity activity, int id, Class<? extends Fragment> screen) {
        activity.findViewById(id).performClick();
        waitFor(() -> screen.isInstance(shown(activity)));
        return shown(activity);
    }

    /** Waits until a day screen shows the stand-in's item of the day: title, message and image. */
    public static void assertShowsToday(View view, String kind) {
        // Takes the server's first item for today of that kind, with its image file name.
        Map<String, String> item = backend.fromToday(kind).get(0);
        String file = item.get("file");
        // The image is identified by one pixel: pixel (1, 1) of the file on disk, found by the
        // URL's last path segment, must match the same pixel of the displayed bitmap.
        int colour = BitmapFactory.decodeFile("stubs/backend/images/" + file.substring(file.lastIndexOf('/') + 1)).getPixel(1, 1);
        ImageView image = view.findViewById(R.id.quotesView);
        // Waiting on the pixel, rather than on any drawable, skips any other bitmap shown first.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) == colour);
        assertEquals(item.get("title"), text(view, R.id.titleText));
        assertEquals(item.get("message"), text(view, R.id.quoteText));
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
