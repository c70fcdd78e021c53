package com.bririvik.motivational.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bririvik.motivational.quotes.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import roundedimageview.RoundedImageView;

import util.SessionManager;

public class SettingsTest extends AppTestCase {

    private ContactusActivity open(HomeActivity home, View settings, int row) {
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ContactusActivity.class, intent).setup().get();
    }

    private void assertPage(ContactusActivity page, String header, String url) {
        assertEquals(header, text(page.getWindow().getDecorView(), R.id.headerText));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void eachRowOpensItsOwnPage() {
        HomeActivity home = home();
        View settings = click(home, R.id.settingsButton, SettingFragment.class).getView();
        assertEquals(" LIVE V 1.3", text(settings, R.id.textViewAppVersion));
        assertTrue(((RoundedImageView) settings.findViewById(R.id.photo_imageview)).getDrawable() != null);
        assertPage(open(home, settings, R.id.textViewAboutusy), "About Us", "http://www.publisher.example/newapps/about.html");
        assertPage(open(home, settings, R.id.textViewPrivacy), "Privacy Policy", "http://www.publisher.example/newapps/privacy.html");
        assertPage(open(home, settings, R.id.textViewTerms), "Term of Use", "http://www.publisher.example/newapps/privacy.html");
        assertPage(Robolectric.buildActivity(ContactusActivity.class).setup().get(), "Term of Use", "http://www.publisher.example/newapps/privacy.html");
    }

    @Test
    public void shareAppSendsTheInviteWithTheReferralCode() {
        HomeActivity home = home();
        SessionManager.getSessionmanager(home).setReferralCode("FRIEND42");
        click(home, R.id.settingsButton, SettingFragment.class).getView().findViewById(R.id.textViewShareApp).performClick();
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(home.getString(R.string.message_share_buddy) + " https://play.google.com/store/apps/details?id=com.bririvik.motivational.quotes ,"
                + home.getString(R.string.message_share_buddy1) + " : FRIEND42", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePageShowsOnceLoadedAndBackFinishes() {
        ContactusActivity page = Robolectric.buildActivity(ContactusActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loadingText).getVisibility());
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loadingText).getVisibility());
        page.findViewById(R.id.backView).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineThePageComesFromTheCache() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContactusActivity page = Robolectric.buildActivity(ContactusActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
