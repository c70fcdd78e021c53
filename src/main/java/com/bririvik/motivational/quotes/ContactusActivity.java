/*
 * Shows one web page in a WebView below a header, with a progress bar and a loading message. The
 * page is chosen by the string extra "type" of the launching intent. onCreate wires a back button
 * that finishes the activity and maps type to header text and page address. It then configures
 * JavaScript, zoom and a 20 MB app cache. The WebView stays hidden until a WebViewClient's
 * onPageFinished reveals it and hides the progress bar and loading text. Which client and cache
 * mode are used depends on isNetworkAvailable at creation.
 */
package com.bririvik.motivational.quotes;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import util.ConnectivityUtils;

public class ContactusActivity extends AppCompatActivity {


    private ImageView backView;
    private TextView headerText;
    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar progressBar;
    private String webUrl;
    private TextView loadingText;
    private SharedPreferences statusPref;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        backView = findViewById(R.id.backView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerText = findViewById(R.id.headerText);
        String type = getIntent().getStringExtra("type");
        // A missing extra counts as 0; a non-numeric value makes parseInt throw
        // NumberFormatException, which propagates out of onCreate.
        int urlType = type == null ? 0 : Integer.parseInt(type);
        // A value outside 0 to 3 matches no branch, leaving webUrl null and the header text as the
        // layout sets it.
        if(urlType == 0){
            headerText.setText("Term of Use");
            webUrl = "http://www.publisher.example/newapps/privacy.html";
        } else if(urlType == 1){
            headerText.setText("Privacy Policy");
            webUrl = "http://www.publisher.example/newapps/privacy.html";
        } else if(urlType == 2){
            headerText.setText("About Us");
            webUrl = "http://www.publisher.example/newapps/about.html";
        } else if(urlType == 3){
            headerText.setText("Contact Us");
            webUrl = "https://www.storefront.example/pages/contact";
        }
        progressBar = findViewById(R.id.progressBar);
        // Hides the progress bar after 10 seconds whether or not the page has finished, so it
        // never stays up longer than that on a stalled load.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 10000);
        webView = findViewById(R.id.webView1);
        loadingText = findViewById(R.id.loadingText);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        // 1024 * 1024 * 20 is 20,971,520 bytes, kept under the app's cache directory set on the
        // next line.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // The page stays hidden until onPageFinished, with loadingText shown in its place
        // meanwhile.
        webView.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);

        if (!isNetworkAvailable()) {
            Log.d("check", "inside no network");

            // Offline, the WebView uses a cached copy even if it has expired, and goes to the
            // network only when nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Handler handler = new Handler();
                    // Half a second after the page finishes, the view is scrolled back to the
                    // top-left corner (0, 0).
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.scrollTo(0, 0);
                        }
                    }, 500);
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);
                    Log.d("check", "inside webclient no network");
                }
            });
            webView.loadUrl(webUrl);
        } else {
            Log.d("check", "inside no network");
            // Online, the normal cache rules apply: cached content is used only while still valid,
            // otherwise the page is fetched.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d("check", "inside webclient network");
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);
                }
            });
            webView.loadUrl(webUrl);
        }
    }


    /**
     * checks if there is any network connection
     *
     * @return true if there is network connection else false
     */
    public boolean isNetworkAvailable(){
        // Checked once, in onCreate, so a connection change after creation does not switch the
        // cache mode or client.
        return ConnectivityUtils.isNetworkAvailable(this);

    }


}
