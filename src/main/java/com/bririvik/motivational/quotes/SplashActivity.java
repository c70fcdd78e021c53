/*
 * Shows the splash layout, then after two seconds starts HomeActivity and finishes itself.
 */
package com.bririvik.motivational.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: shows the logo for a moment, then opens HomeActivity.
 */
public class SplashActivity extends AppCompatActivity {

    private static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler posts to the main looper; finishing after the start removes the splash from
        // the task, so Back from HomeActivity doesn't return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
