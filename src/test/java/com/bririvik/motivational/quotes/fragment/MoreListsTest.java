package com.bririvik.motivational.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.bririvik.motivational.quotes.AppTestCase;
import com.bririvik.motivational.quotes.HomeActivity;
import com.bririvik.motivational.quotes.R;

import backend.BackendStub;

import dbmanager.DataManager;
import dbmanager.ItemManager;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import services.Cons;

public class MoreListsTest extends AppTestCase {

    /** Opens a day screen, then its list with More, and waits for its rows. */
    private RecyclerView list(HomeActivity home, int button, Class<? extends Fragment> day, Class<? extends Fragment> more) {
        if (button != R.id.quoteButton) {
            click(home, button, day);
            waitFor(() -> !text(shown(home).getView(), R.id.titleText).isEmpty());
        }
        RecyclerView rows = click(home, R.id.moreButton, more).getView().findViewById(R.id.my_recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return rows;
    }

    private void assertStored(String kind, ItemManager<?> store, RecyclerView rows) {
        List<Map<String, String>> items = backend.all(kind);
        assertEquals(items.size(), store.getAll().size());
        assertEquals(items.size(), rows.getAdapter().getItemCount());
    }

    @Test
    public void eachListStoresAndShowsTheBackendsItems() {
        HomeActivity home = home();
        DataManager data = DataManager.init(home);
        assertStored("quote", data.getQuotesManager(), list(home, R.id.quoteButton, QuotesScreenFragment.class, MoreQuotesFragment.class));
        assertStored("fact", data.getFactsManager(), list(home, R.id.factButton, FactsScreenFragment.class, MoreFactsFragment.class));
        assertStored("tip", data.getTipsManager(), list(home, R.id.tipButton, TipOfDayScreenFragment.class, MoreTipsFragment.class));
        RecyclerView memes = list(home, R.id.memeButton, FunnyMemesFragment.class, MoreMemesFragment.class);
        assertStored("meme", data.getMemesManager(), memes);
        // Rows keep the order of the answer, which starts at today's meme.
        Map<String, String> first = backend.fromToday("meme").get(0);
        assertEquals(first.get("cdate") + ", " + first.get("title"), text(memes.getChildAt(0), R.id.titleText));
        assertEquals(first.get("message"), text(memes.getChildAt(0), R.id.tipsText));
    }

    @Test
    public void offlineAListShowsWhatIsStored() {
        HomeActivity home = home();
        // The second fetch replaces the stored items by their id.
        for (int fetch = 0; fetch < 2; fetch++) {
            list(home, R.id.quoteButton, QuotesScreenFragment.class, MoreQuotesFragment.class);
            home.onBackPressed();
            waitFor(() -> shown(home) instanceof QuotesScreenFragment && !text(shown(home).getView(), R.id.titleText).isEmpty());
        }
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView rows = list(home, R.id.quoteButton, QuotesScreenFragment.class, MoreQuotesFragment.class);
        assertEquals(backend.all("quote").size(), rows.getAdapter().getItemCount());
        assertEquals("Network not available!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyBackendGivesTheErrorAndEmptyListDialogs() throws IOException {
        BackendStub empty = BackendStub.start(Files.createTempFile("content", ".tsv"));
        Cons.BASE_URL = empty.baseUrl();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(home, R.id.moreButton, MoreQuotesFragment.class);
        waitFor(() -> "No Products Available!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        click(home, R.id.factButton, FactsScreenFragment.class);
        waitFor(() -> "Error Occured!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        empty.stop();
    }
}
