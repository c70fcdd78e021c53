/*
 * Routes every screen change through replaceFragment, which either returns to a screen class's
 * back-stack entry or pushes a new one. The buttons and the four public calls all feed it. Saving
 * runs in three steps that share imageUrl, imageType and shareImage. allowPermission records the
 * request and checks or asks for the storage permission; saveImage then loads the bitmap with
 * Picasso into the held Target. Only when the bitmap arrives is it inserted into the media store,
 * and then either shared or confirmed with a toast.
 */
package com.bririvik.motivational.quotes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.bririvik.motivational.quotes.fragment.FactsScreenFragment;
import com.bririvik.motivational.quotes.fragment.FunnyMemesFragment;
import com.bririvik.motivational.quotes.fragment.MoreFactsFragment;
import com.bririvik.motivational.quotes.fragment.MoreMemesFragment;
import com.bririvik.motivational.quotes.fragment.MoreQuotesFragment;
import com.bririvik.motivational.quotes.fragment.MoreTipsFragment;
import com.bririvik.motivational.quotes.fragment.QuotesScreenFragment;
import com.bririvik.motivational.quotes.fragment.SettingFragment;
import com.bririvik.motivational.quotes.fragment.TipOfDayScreenFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Hosts the screens in container_body, one button each, and opens on the quote of the day. Back
 * returns to the screen before.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Ties the answer in onRequestPermissionsResult to the storage request made in
     * allowPermission; answers with other codes are left to super.
     */
    private static final int REQUEST_WRITE_STORAGE = 1;
    private static final String CORONA_STAT_URL = "https://www.worldometers.info/coronavirus/";

    /**
     * The pending save request is kept in fields because the permission answer arrives later in a
     * separate callback that carries none of these values; a second call overwrites them.
     */
    private String imageUrl, imageType;
    private boolean shareImage;
    // Picasso keeps only a weak reference to a Target, so the pending one is held here.
    private Target imageTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.quoteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new QuotesScreenFragment());
            }
        });
        findViewById(R.id.factButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new FactsScreenFragment());
            }
        });
        findViewById(R.id.tipButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new TipOfDayScreenFragment());
            }
        });
        findViewById(R.id.memeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new FunnyMemesFragment());
            }
        });
        findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new SettingFragment());
            }
        });
        // The bundle is null only on a first creation; after recreation the fragment manager
        // restores the shown screen itself, so adding here again would stack a second copy. This
        // first screen gets no back-stack entry, so Back from it leaves the activity.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_body, new QuotesScreenFragment()).commit();
        }
    }

    /**
     * Shows the fragment in container_body on the back stack, under its class name; where that
     * name is on the back stack already, goes back to it instead.
     */
    private void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        // With flag 0 the pop stops at the newest entry carrying the tag, leaving that entry
        // shown, and it returns false when the tag isn't on the stack; only then is the new
        // fragment pushed. Example: with entries Facts, Tips, Memes, tapping Facts pops Memes and
        // Tips and shows the stacked Facts, so the fresh instance is dropped.
        if (!manager.popBackStackImmediate(backStateName, 0)) {
            manager.beginTransaction()
                    .replace(R.id.container_body, fragment)
                    .addToBackStack(backStateName)
                    .commit();
        }
    }

    /**
     * These four calls take the same route as the buttons, so a repeated "more" list returns to
     * its existing entry rather than stacking another.
     */
    public void callMoreQuotes() {
        replaceFragment(new MoreQuotesFragment());
    }

    public void callMoreFacts() {
        replaceFragment(new MoreFactsFragment());
    }

    public void callMoreTips() {
        replaceFragment(new MoreTipsFragment());
    }

    public void callMemesTips() {
        replaceFragment(new MoreMemesFragment());
    }

    public void callCoronaStat() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CORONA_STAT_URL)));
    }

    /**
     * Saves the image at url to the device's pictures, titled after type, and shares it when share
     * is true. Asks for the storage permission first where it isn't granted.
     */
    public void allowPermission(String url, String type, boolean share) {
        // Recorded before the check because on the asking path the values are next needed in
        // onRequestPermissionsResult, which receives only the permission arrays.
        imageUrl = url;
        imageType = type;
        shareImage = share;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // An empty result array means the request was interrupted, and it is treated like a
            // refusal: nothing is loaded or inserted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                Toast.makeText(this, "Permission denied, the image was not saved.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void saveImage() {
        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // insertImage writes the bitmap with imageType as both title and description, and
                // returns the new row's content URI as a string, or null when the insert fails.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, imageType, imageType);
                if (path == null) {
                    Toast.makeText(HomeActivity.this, "The image could not be saved.", Toast.LENGTH_LONG).show();
                } else if (shareImage) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                    startActivity(Intent.createChooser(sharingIntent, "Share image"));
                } else {
                    Toast.makeText(HomeActivity.this, "Image saved to your pictures.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Toast.makeText(HomeActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The load is asynchronous, so this returns at once; the toast or chooser comes later from
        // onBitmapLoaded or onBitmapFailed.
        Picasso.with(this).load(imageUrl).into(imageTarget);
    }
}
