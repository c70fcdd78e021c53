/*
 * Drives HomeActivity through Robolectric against the BackendStub server. The tests cover
 * launching through the splash, moving between screens and back, saving and sharing an image with
 * and without the storage permission, and opening the statistics page. Assertions read
 * Robolectric's shadows: toasts, content-resolver inserts, started intents and permission
 * requests.
 */
package com.bririvik.motivational.quotes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.bririvik.motivational.quotes.fragment.FactsScreenFragment;
import com.bririvik.motivational.quotes.fragment.FunnyMemesFragment;
import com.bririvik.motivational.quotes.fragment.MoreQuotesFragment;
import com.bririvik.motivational.quotes.fragment.QuotesScreenFragment;
import com.bririvik.motivational.quotes.fragment.SettingFragment;
import com.bririvik.motivational.quotes.fragment.TipOfDayScreenFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTestCase {

    @Test
    public void launcherLeadsThroughSplashToTheQuoteOfTheDay() {
        HomeActivity home = launch();
        // The first screen is the one onCreate adds, shown before any button is pressed.
        assertTrue(shown(home) instanceof QuotesScreenFragment);
        assertShowsToday(shown(home).getView(), "quote");
    }

    @Test
    public void eachButtonShowsItsScreenAndMoreReturnsOnBack() {
        HomeActivity home = home();
        // Quote comes last, so its entry is on top of the back stack when More is opened, and Back
        // from More returns to it.
        int[] buttons = {R.id.factButton, R.id.tipButton, R.id.memeButton, R.id.quoteButton};
        Class<?>[] screens = {FactsScreenFragment.class, TipOfDayScreenFragment.class, FunnyMemesFragment.class, QuotesScreenFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            Fragment screen = click(home, buttons[i], screens[i].asSubclass(Fragment.class));
            // Each screen must load its content before the next click, so every screen's request
            // is exercised.
            waitFor(() -> !text(screen.getView(), R.id.titleText).isEmpty());
        }
        RecyclerView rows = click(home, R.id.moreButton, MoreQuotesFragment.class).getView().findViewById(R.id.my_recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        // Back pops only the More entry, because MoreQuotesFragment was pushed on top of the quote
        // screen's entry.
        home.onBackPressed();
        waitFor(() -> shown(home) instanceof QuotesScreenFragment);
        click(home, R.id.settingsButton, SettingFragment.class);
    }

    @Test
    public void saveStoresTheImageAndShareSendsIt() {
        // Granted up front so that allowPermission saves at once without a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = home();
        home.findViewById(R.id.saveButton).performClick();
        waitFor(() -> "Image saved to your pictures.".equals(ShadowToast.getTextOfLatestToast()));
        // The single insert went to the external images table, and its display name is the type
        // passed as title to insertImage.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(home.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("fact", shadowOf(home.getContentResolver()).getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.DISPLAY_NAME));

        home.findViewById(R.id.shareButton).performClick();
        // peek leaves the intent queued so that the next line can take it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The started intent is the chooser; the send intent it wraps sits in EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Two inserts: sharing stores the image again before sending it.
        assertEquals(2, shadowOf(home.getContentResolver()).getInsertStatements().size());
        // The shared stream names a row under the external images content URI.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    /** Taps Save, and answers the permission request that it makes. */
    private void saveAnswering(HomeActivity home, int answer) {
        home.findViewById(R.id.saveButton).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the request but never answers it, so the test calls the callback
        // itself with the recorded request code.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{answer});
    }

    @Test
    public void savingAsksForThePermissionAndARefusalSavesNothing() {
        HomeActivity home = home();
        saveAnswering(home, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied, the image was not saved.", ShadowToast.getTextOfLatestToast());
        // Idling a second gives any load that had started time to finish; none may have inserted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(home.getContentResolver()).getInsertStatements().isEmpty());

        // A refusal grants nothing, so the second tap asks again and this time saves.
        saveAnswering(home, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> "Image saved to your pictures.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shadowOf(home.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void coronaOpensTheStatisticsPage() {
        HomeActivity home = home();
        home.findViewById(R.id.coronaButton).performClick();
        // startActivity records the intent at once, so no waiting is needed.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().contains("coronavirus"));
    }
}
