/*
 * Delivers data messages straight to MyFirebaseMessagingService and checks the notifications
 * Robolectric records. The checks cover the title, the text, the activity a tap opens and the big
 * picture, compared by one pixel. Other tests cover messages missing a key, a message arriving
 * while the fact screen is open, and NotificationUtils' foreground check. Notifications post
 * asynchronously, so the helpers wait on the main looper for one with a given title.
 */
package com.bririvik.motivational.quotes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bririvik.motivational.quotes.fragment.FactsScreenFragment;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.Collections;
import java.util.Optional;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import util.NotificationUtils;

public class MyFirebaseMessagingServiceTest extends AppTestCase {

    /**
     * The data keys, in the order that receive takes its values.
     */
    private static final String[] KEYS = {"title", "message", "is_background", "type", "image_url"};

    /**
     * Robolectric's NotificationManager shadow keeps every posted notification for the assertions.
     */
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a data message the way the host does; a null value leaves its key out. */
    private void receive(String... values) {
        Bundle data = new Bundle();
        for (int i = 0; i < KEYS.length; i++) {
            if (values[i] != null) {
                data.putString(KEYS[i], values[i]);
            }
        }
        // A new service instance is created for each message and handed a RemoteMessage built from
        // the bundle.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private Notification posted(String title) {
        waitFor(() -> withTitle(title).isPresent());
        return withTitle(title).get();
    }

    private Optional<Notification> withTitle(String title) {
        return shadowOf(notifications).getAllNotifications().stream().filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst();
    }

    private String opens(Notification notification) {
        // The PendingIntent's shadow keeps the intent it wraps, whose component names the activity
        // a tap opens.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private int picture(Notification notification) {
        // Pixel (1, 1) of the big-picture bitmap is enough to tell the attached images apart.
        return ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getPixel(1, 1);
    }

    @Test
    public void aDataMessagePostsItsNotificationWithTheImage() throws PendingIntent.CanceledException {
        // The URL of a quote image that the server serves.
        String image = backend.all("quote").get(0).get("file");
        receive("Today", "A new quote", "false", "quote", image);
        Notification quote = posted("Today");
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("A new quote", quote.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(), opens(quote));
        assertEquals(0xffe53935, picture(quote));

        // With missing.png as the image, the fact notification still carries a picture with
        // another pixel value, and it opens SplashActivity rather than HomeActivity.
        receive("Fact", "A new fact", "false", "fact", backend.baseUrl() + "missing.png");
        Notification fact = posted("Fact");
        // Two notifications: the second posts alongside the first instead of replacing it.
        assertEquals(2, shadowOf(notifications).size());
        assertEquals(SplashActivity.class.getName(), opens(fact));
        assertEquals(0xff7e57c2, picture(fact));

        // Each notification opens its screen, whichever was tapped first.
        receive("Again", "Another quote", "false", "quote", image);
        Notification again = posted("Again");
        quote.contentIntent.send();
        again.contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMessageMissingAKeyPostsNothing() {
        // Five messages, each missing a different key; none may post.
        for (int missing = 0; missing < KEYS.length; missing++) {
            String[] values = {"Today", "A new quote", "false", "quote", backend.baseUrl() + "missing.png"};
            values[missing] = null;
            receive(values);
        }
        // Idling a second lets any asynchronous post land before the count is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void inTheForegroundAResumedFactScreenLoadsAgain() {
        HomeActivity home = home();
        FactsScreenFragment facts = (FactsScreenFragment) click(home, R.id.factButton, FactsScreenFragment.class);
        waitFor(() -> !text(facts.getView(), R.id.titleText).isEmpty());
        // The latest dialog once the fact screen has loaded; a different latest dialog later means
        // a new one was shown after the message arrived.
        Dialog loaded = ShadowDialog.getLatestDialog();
        receive("Fact", "A new fact", "false", "fact", backend.baseUrl() + "missing.png");
        waitFor(() -> ShadowDialog.getLatestDialog() != loaded);
        assertNotSame(loaded, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theAppIsInTheBackgroundUnlessItsProcessIsInTheForeground() {
        Context app = RuntimeEnvironment.getApplication();
        // With Robolectric's default process list, the check reports foreground.
        assertFalse(NotificationUtils.isAppIsInBackground(app));
        // A process list of one entry, this app's package at cached importance, makes the check
        // report background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        assertTrue(NotificationUtils.isAppIsInBackground(app));
    }
}
