/*
 * Runs a settings screen with five effect checkboxes, a background grid overlay of fifteen
 * thumbnails, a banner ad and an interstitial ad. Each checkbox mirrors its state into a boolean
 * in the default SharedPreferences under rotate, particle, feather, snow or bubble. onCreate first
 * restores those boxes or, on the first run, writes defaults. The change-background button calls
 * showAdOrGrid, which either shows a loaded interstitial whose onAdClosed opens the grid, or opens
 * the grid at once. The static bgChangeLayout is shared by every instance. Back and the toolbar's
 * up arrow both start Particles_Render_Activity and finish this one.
 */
package com.prinovik.loadshivalivewall;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Change_Background_Activity extends AppCompatActivity {

    /**
     * Static, so it outlives a single instance. onDestroy clears it only when it still points at
     * this instance's view.
     */
    public static RelativeLayout bgChangeLayout;
    /**
     * Null until onCreate creates it, which is why showAdOrGrid checks for null before asking
     * whether it is loaded.
     */
    private InterstitialAd interstitialAd;
    /**
     * Default SharedPreferences, assigned in onCreate before any listener can read it.
     */
    SharedPreferences prefs;
    TextView bgText;
    TextView bgRotationText;
    TextView bgFlowerText;
    TextView bgLiveText;
    TextView selectText;
    TextView snowText;
    TextView featherText;

    TextView bubbleText;
    TextView shareAppsText;
    /**
     * Created once in onCreate over backgroundIds and set on the grid again each time
     * showBackgroundGrid runs.
     */
    ThumbnailAdapter adapter;
    private RelativeLayout changeBgButton;
    private ImageView cancelButton;
    private GridView gridView;
    private RelativeLayout moreAppLayout;
    private RelativeLayout shareAppLayout;
    private AdView adView;
    /**
     * Each box is backed by one preference key: rotate, particle for flowerCheck, snow, feather
     * and bubble.
     */
    private CheckBox rotateCheck;
    private CheckBox snowCheck;
    private CheckBox featherCheck;
    private CheckBox bubbleCheck;
    private CheckBox flowerCheck;
    /**
     * Fifteen mipmap ids, passed to ThumbnailAdapter in onCreate.
     */
    int[] backgroundIds = {R.mipmap.bg1, R.mipmap.bg2, R.mipmap.bg3, R.mipmap.bg4, R.mipmap.bg5,
            R.mipmap.bg6, R.mipmap.bg7, R.mipmap.bg8, R.mipmap.bg9, R.mipmap.bg10, R.mipmap.bg11, R.mipmap.bg12
            , R.mipmap.bg13, R.mipmap.bg14, R.mipmap.bg15
    };

    @Override
    public void onBackPressed() {

        // Replaces the default back behaviour by starting the render activity and then finishing
        // this one. If startActivity throws one of the caught types, finish is skipped and this
        // screen stays open.
        try {
            Intent intent = new Intent(this, Particles_Render_Activity.class);
            startActivity(intent);
            finish();
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();

        } catch (NullPointerException e) {
            e.printStackTrace();

        } catch (StackOverflowError e) {
            e.printStackTrace();

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before any findViewById, or each lookup returns null.
        setContentView(R.layout.activity_change_bg);
        // Static assignment: a newer instance overwrites the previous view here, which is why
        // onDestroy compares before clearing.
        bgChangeLayout = findViewById(R.id.bg_change);
        gridView = findViewById(R.id.grid);
        cancelButton = findViewById(R.id.cancle);
        changeBgButton = findViewById(R.id.chng_bg);
        rotateCheck = findViewById(R.id.rot_id);
        flowerCheck = findViewById(R.id.flower_id);
        snowCheck = findViewById(R.id.snow_id);
        featherCheck = findViewById(R.id.feather_id);
        bubbleCheck = findViewById(R.id.bubble_id);
        moreAppLayout = findViewById(R.id.moreapp);

        bgText = findViewById(R.id.bg_text);
        bgRotationText = findViewById(R.id.bg_rotation);
        bgFlowerText = findViewById(R.id.bg_flower);
        bgLiveText = findViewById(R.id.bg_live);
        selectText = findViewById(R.id.select_text);
        bubbleText = findViewById(R.id.bg_bubble);
        snowText = findViewById(R.id.bg_snow);
        featherText = findViewById(R.id.bg_feather);
        featherText = findViewById(R.id.bg_feather);
        shareAppsText = findViewById(R.id.shareapps);
        shareAppLayout = findViewById(R.id.shareapp);


        // One font is loaded from assets and applied to every label; the toolbar title loads its
        // own copy further down.
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppConstants.fontFileName);

        bgText.setTypeface(typeface);
        bgRotationText.setTypeface(typeface);
        bgFlowerText.setTypeface(typeface);
        bgLiveText.setTypeface(typeface);
        selectText.setTypeface(typeface);
        snowText.setTypeface(typeface);
        featherText.setTypeface(typeface);
        bubbleText.setTypeface(typeface);
        bubbleText.setTypeface(typeface);
        shareAppsText.setTypeface(typeface);

        prefs = (PreferenceManager.getDefaultSharedPreferences(this));


        // The listeners are attached further down, so these calls and the restore block change the
        // boxes without triggering the preference-writing listeners.
        rotateCheck.setChecked(false);
        flowerCheck.setChecked(false);
        featherCheck.setChecked(false);
        snowCheck.setChecked(false);
        bubbleCheck.setChecked(false);
        // A missing or false locked key marks the first run and selects the defaults branch.
        // getBoolean returns a primitive, so the boxed value is never null and the == true checks
        // compare plain booleans.
        Boolean locked = prefs.getBoolean("locked", false);


        try {
            // A key stored as true ticks its box; a false key leaves the box cleared from the
            // reset above.
            if (locked == true) {
                Boolean rot = prefs.getBoolean("rotate", false);
                Boolean flow = prefs.getBoolean("particle", false);
                Boolean feath = prefs.getBoolean("feather", false);
                Boolean snow = prefs.getBoolean("snow", false);
                Boolean bubble = prefs.getBoolean("bubble", false);
                if (rot == true) {
                    try {
                        // Writes back the value just read. Since it is already true, the stored
                        // preference does not change.
                        prefs.edit().putBoolean("rotate", true).apply();

                        rotateCheck.setChecked(true);
                    } catch (java.lang.OutOfMemoryError e) {
                        e.printStackTrace();

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();

                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    } catch (StackOverflowError e) {
                        e.printStackTrace();

                    }


                }


                // The flower box reads the particle key, not a key named after the box.
                if (flow == true) {
                    try {

                        prefs.edit().putBoolean("particle", true).apply();

                        flowerCheck.setChecked(true);
                    } catch (java.lang.OutOfMemoryError e) {
                        e.printStackTrace();

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();

                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    } catch (StackOverflowError e) {
                        e.printStackTrace();

                    }
                }


                if (feath == true) {
                    try {

                        prefs.edit().putBoolean("feather", true).apply();

                        featherCheck.setChecked(true);
                    } catch (java.lang.OutOfMemoryError e) {
                        e.printStackTrace();

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();

                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    } catch (StackOverflowError e) {
                        e.printStackTrace();

                    }

                }

                if (snow == true) {
                    try {

                        prefs.edit().putBoolean("snow", true).apply();

                        snowCheck.setChecked(true);
                    } catch (java.lang.OutOfMemoryError e) {
                        e.printStackTrace();

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();

                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    } catch (StackOverflowError e) {
                        e.printStackTrace();

                    }
                }
                if (bubble == true) {
                    try {

                        prefs.edit().putBoolean("bubble", true).apply();

                        bubbleCheck.setChecked(true);
                    } catch (java.lang.OutOfMemoryError e) {
                        e.printStackTrace();

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();

                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    } catch (StackOverflowError e) {
                        e.printStackTrace();

                    }


                }
            } else {
                // First launch: store the default effect settings
                prefs.edit().putBoolean("locked", true).apply();
                // Defaults are rotate on, the other four effects off, and scene "1"; scene is
                // written here but not read anywhere in this class.
                prefs.edit().putBoolean("rotate", true).apply();
                prefs.edit().putBoolean("particle", false).apply();
                prefs.edit().putBoolean("snow", false).apply();
                prefs.edit().putBoolean("feather", false).apply();
                prefs.edit().putBoolean("bubble", false).apply();
                prefs.edit().putString("scene", "1").apply();
                // Only two boxes are set here. Feather, snow and bubble stay unchecked from the
                // reset above, which matches their false defaults.
                rotateCheck.setChecked(true);
                flowerCheck.setChecked(false);
            }
        } catch (java.lang.OutOfMemoryError e) {
            // Any caught error stops the remaining restore steps, and boxes not yet reached keep
            // their cleared state.
            e.printStackTrace();

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();

        } catch (NullPointerException e) {
            e.printStackTrace();

        } catch (StackOverflowError e) {
            e.printStackTrace();

        }


        adapter = new ThumbnailAdapter(this, backgroundIds);
        // Adapter attached now; showBackgroundGrid attaches the same instance again each time the
        // overlay opens.
        gridView.setAdapter(adapter);

        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        bgChangeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE hides the overlay and frees its layout space; showBackgroundGrid makes it
                // visible again.
                bgChangeLayout.setVisibility(RelativeLayout.GONE);
            }
        });

        changeBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAdOrGrid();
            }
        });


        rotateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads the box itself rather than the b argument, since both carry the new state.
                // All five listeners follow this pattern, each for its own key.
                boolean checked = rotateCheck.isChecked();
                try {
                    if (checked == true) {

                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the handler never waits on storage.
                        prefs.edit().putBoolean("rotate", true).apply();

                    } else {

                        prefs.edit().putBoolean("rotate", false).apply();
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    e.printStackTrace();

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (StackOverflowError e) {
                    e.printStackTrace();

                }


            }
        });

        featherCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                boolean checked = featherCheck.isChecked();
                try {
                    if (checked == true) {

                        prefs.edit().putBoolean("feather", true).apply();
                    } else {

                        prefs.edit().putBoolean("feather", false).apply();
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    e.printStackTrace();

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (StackOverflowError e) {
                    e.printStackTrace();

                }
            }
        });

        flowerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // flowerCheck writes the particle key, the same key the restore block reads for
                // it.
                boolean checked = flowerCheck.isChecked();
                try {
                    if (checked == true) {

                        prefs.edit().putBoolean("particle", true).apply();
                    } else {

                        prefs.edit().putBoolean("particle", false).apply();
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    e.printStackTrace();

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (StackOverflowError e) {
                    e.printStackTrace();

                }
            }
        });


        snowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                boolean checked = snowCheck.isChecked();
                try {
                    if (checked == true) {

                        prefs.edit().putBoolean("snow", true).apply();
                    } else {

                        prefs.edit().putBoolean("snow", false).apply();
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    e.printStackTrace();

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (StackOverflowError e) {
                    e.printStackTrace();

                }
            }
        });

        bubbleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                boolean checked = bubbleCheck.isChecked();
                try {
                    if (checked == true) {

                        prefs.edit().putBoolean("bubble", true).apply();
                    } else {

                        prefs.edit().putBoolean("bubble", false).apply();
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    e.printStackTrace();

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (StackOverflowError e) {
                    e.printStackTrace();

                }
            }
        });

        moreAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This layout opens the app store URL, the same target as the rate_us menu item,
                // while the moreapp menu item opens the developer page instead.
                Uri uri = Uri.parse(AppConstants.appStoreUrl);
                // ACTION_VIEW lets whichever installed app claims the URI open it. With no such
                // app, startActivity throws ActivityNotFoundException, which is caught below.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // The toast is the only feedback when no app can open the link.
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });

        shareAppLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // The message text and the store URL are concatenated. Any exception while
                    // building or starting the intent is printed and swallowed.
                    String shareMessage = AppConstants.shareMessage + AppConstants.appStoreUrl;
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // text/plain with EXTRA_TEXT lets any app that accepts shared text receive the
                    // message.
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // Started without Intent.createChooser, so the system's normal resolution
                    // decides which app handles it.
                    startActivity(shareIntent);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });


        adView = this.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is made visible only from the listener's onAdLoaded callback. Until
                // then it keeps the visibility set in the layout.
                adView.setVisibility(View.VISIBLE);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.fontFileName));
        setSupportActionBar(toolbar);

        // Clearing the action bar title leaves the toolbar's built-in title empty. toolbar_title,
        // set in the custom font above, is a separate view.
        getSupportActionBar().setTitle(null);

        final ActionBar actionBar = getSupportActionBar();
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The setElevation(25.0F) call is made only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            actionBar.setElevation(25.0F);
        }


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // After showAdOrGrid shows an interstitial, this onAdClosed callback is the only path that
        // opens the grid.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showBackgroundGrid();
            }
        });

        // Loaded once here. showAdOrGrid shows it only after loading has finished, and no other
        // code in this class requests a new ad.
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Lets go of the static overlay unless a newer instance has taken its place, so the
        // destroyed activity can be collected.
        if (bgChangeLayout == findViewById(R.id.bg_change)) {
            bgChangeLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu_main items appear.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reuses onBackPressed, so it also opens the render activity. Returning true
        // marks the event as handled and skips super.
        if (item.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        } else {
            // Builds the same share text and intent as the share layout.
            if (item.getItemId() == R.id.share_app) {
                String shareMessage = AppConstants.shareMessage + AppConstants.appStoreUrl;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(shareIntent);
            } else {
                if (item.getItemId() == R.id.moreapp) {
                    // The moreapp menu item opens the developer page, with the same toast when
                    // nothing can open it.
                    Uri uri = Uri.parse(AppConstants.developerPageUrl);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (item.getItemId() == R.id.rate_us) {


                        Uri uri = Uri.parse(AppConstants.appStoreUrl);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        // Every branch except home falls through to here and returns whatever the superclass
        // reports.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called only from onCreate in this class.
     */
    private void loadInterstitialAd() {
        // A request is sent only while the ad is neither loading nor loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void showBackgroundGrid() {
        // Makes the overlay visible and sets the same adapter again, which makes the GridView
        // rebuild its items. Exceptions, such as a null static overlay after onDestroy, are
        // printed and the grid stays hidden.
        try {
            bgChangeLayout.setVisibility(RelativeLayout.VISIBLE);
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the interstitial when it is ready; the grid opens once the ad is closed
    private void showAdOrGrid() {
        // A null or still-loading ad never blocks the user; in that case the grid opens at once.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            showBackgroundGrid();
        }
    }



}
