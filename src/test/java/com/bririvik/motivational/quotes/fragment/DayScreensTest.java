package com.bririvik.motivational.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bririvik.motivational.quotes.AppTestCase;
import com.bririvik.motivational.quotes.HomeActivity;
import com.bririvik.motivational.quotes.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import services.Cons;

public class DayScreensTest extends AppTestCase {

    @Test
    public void factOfTheDay() {
        assertShowsToday(click(home(), R.id.factButton, FactsScreenFragment.class).getView(), "fact");
    }

    @Test
    public void tipOfTheDay() {
        assertShowsToday(click(home(), R.id.tipButton, TipOfDayScreenFragment.class).getView(), "tip");
    }

    @Test
    public void memeOfTheDay() {
        assertShowsToday(click(home(), R.id.memeButton, FunnyMemesFragment.class).getView(), "meme");
    }

    @Test
    public void anUnknownEndpointGivesTheServerErrorToast() {
        Cons.BASE_URL = backend.baseUrl() + "unknown/";
        Robolectric.buildActivity(HomeActivity.class).setup();
        String serverError = RuntimeEnvironment.getApplication().getString(R.string.server_error);
        waitFor(() -> serverError.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineADayScreenSaysSoAndSaveAndShareDoNothing() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Network not available!", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.saveButton).performClick();
        home.findViewById(R.id.shareButton).performClick();
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void leavingAScreenOrListBeforeItsRequestFailsIsHarmless() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Runnable[] screens = {
                () -> home.findViewById(R.id.factButton).performClick(),
                () -> home.findViewById(R.id.tipButton).performClick(),
                () -> home.findViewById(R.id.memeButton).performClick(),
                () -> home.findViewById(R.id.quoteButton).performClick(),
                home::callMoreQuotes, home::callMoreFacts, home::callMoreTips, home::callMemesTips};
        // Each screen's request fails after Back has closed the screen.
        Cons.BASE_URL = backend.baseUrl() + "unknown/";
        for (Runnable open : screens) {
            open.run();
            home.getSupportFragmentManager().executePendingTransactions();
            Dialog loading = ShadowDialog.getLatestDialog();
            home.onBackPressed();
            waitFor(() -> !loading.isShowing());
        }
    }
}
