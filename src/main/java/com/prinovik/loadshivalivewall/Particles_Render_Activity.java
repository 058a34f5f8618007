/*
 * Runs the interactive particle scene: onCreate builds a SceneRenderer on an OpenGL ES 2.0
 * GLSurfaceView, maps the overlay list menu to actions by position, and requests both interstitial
 * ads last. Horizontal drags become a scroll offset set directly on the renderer plus a rotation
 * queued onto the GL thread, while the speed buttons only write the static rotationSpeed. The
 * first ad gates the background chooser through its close listener, and opening the chooser or the
 * wallpaper picker finishes this activity. The glReady flag lets onPause and onResume reach the
 * surface only after onCreate has configured it.
 */
package com.prinovik.loadshivalivewall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Hosts the particle scene in a GLSurfaceView, with an overlay menu, a rotation-speed panel and
 * two interstitial ads.
 */
public class Particles_Render_Activity extends Activity {

    /**
     * Gets its OpenGL ES version and renderer in onCreate, and its pause and resume are driven
     * from this activity's lifecycle.
     */
    GLSurfaceView glSurfaceView;

    /**
     * Static so other classes can read the speed chosen here; the speed buttons write it on the UI
     * thread and the value starts at 0.05.
     */
    public static float rotationSpeed;
    private ImageView lowButton, mediumButton, highButton, veryHighButton, extraHighButton, applyButton;
    LinearLayout speedLayout;
    RelativeLayout menuLayout;
    ListView menuList;
    TextListAdapter menuAdapter;
    String[] menuItems;

    /**
     * Gates the background chooser: its close listener opens the chooser, and it is requested
     * once, at the end of onCreate.
     */
    private InterstitialAd interstitialAd;
    /**
     * Uses the same ad unit id as interstitialAd and is shown from menu position 4.
     */
    private InterstitialAd secondInterstitialAd;

    /**
     * Set in onCreate just before setRenderer, and onPause and onResume skip the surface calls
     * while it is false.
     */
    private boolean glReady = false;

    /**
     * Requests an ad only when none is loading or already loaded, so repeated calls start no
     * duplicate request. It is called only from onCreate, so an ad that has been shown is not
     * replaced.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Applies the same guard as loadInterstitialAd to the second ad.
     */
    private void loadSecondInterstitialAd() {
        if (!secondInterstitialAd.isLoading() && !secondInterstitialAd.isLoaded()) {
            AdRequest adRequest2 = new AdRequest.Builder().build();
            secondInterstitialAd.loadAd(adRequest2);
        }
    }

    /**
     * Starts the background chooser and finishes this activity. runOnUiThread runs the menu hide
     * at once when already on the UI thread. If the launch throws, finish is skipped, the
     * exception is printed and the activity stays open.
     */
    private void openBackgroundChooser() {
        try {
            Intent ii = new Intent(Particles_Render_Activity.this, Change_Background_Activity.class);
            startActivity(ii);
            finish();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    menuLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSecondAdClosed() {
    }

    /**
     * With a loaded ad, only show is called and the chooser opens later from the ad's onAdClosed
     * listener; with no ad ready, the chooser opens at once.
     */
    private void showAdThenOpenChooser() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // Ad not ready — proceed directly
            openBackgroundChooser();
        }
    }

    /**
     * show returns without waiting for the ad to close, so the position 4 branch goes straight on
     * to build and start the wallpaper intent. Without a loaded ad, the close hook is called
     * directly.
     */
    private void showSecondAdThenClose() {
        if (secondInterstitialAd != null && secondInterstitialAd.isLoaded()) {
            secondInterstitialAd.show();
        } else {
            // Ad not ready — proceed directly
            onSecondAdClosed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open menu and finishes the activity only when the menu is already
        // hidden.
        int visibility = menuLayout.getVisibility();
        try {
            if (visibility == View.VISIBLE) {
                menuLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
        } catch (OutOfMemoryError ex5) {
            ex5.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException ex3) {
            ex3.printStackTrace();
        } catch (ActivityNotFoundException ex4) {
            ex4.printStackTrace();
        } catch (Resources.NotFoundException tr) {
            tr.printStackTrace();
        } catch (NullPointerException nPo) {
            nPo.printStackTrace();
        } catch (StackOverflowError er) {
            er.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particles);

        glSurfaceView = findViewById(R.id.gl_surface_view);
        lowButton = findViewById(R.id.low);
        mediumButton = findViewById(R.id.medium);
        highButton = findViewById(R.id.heigh);
        veryHighButton = findViewById(R.id.vheigh);
        extraHighButton = findViewById(R.id.eheigh);
        applyButton = findViewById(R.id.apply);
        speedLayout = findViewById(R.id.speedlay);
        menuLayout = findViewById(R.id.menu);

        menuList = findViewById(R.id.lv);

        menuItems = getResources().getStringArray(R.array.menu_items);
        menuAdapter = new TextListAdapter(this, menuItems);

        menuList.setAdapter(menuAdapter);


        // Menu positions follow the order of R.array.menu_items: 0 background, 1 share, 2 rate, 3
        // speed panel, 4 set wallpaper.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("deprecation")
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                try {
                    if (p == 0) {
                        showAdThenOpenChooser();
                    } else if (p == 1) {
                        // Shares a plain-text store link built from getPackageName. Wrapping it in
                        // createChooser shows the app picker each time instead of a saved default.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check  Live Wallpaper");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="
                                + getPackageName());
                        startActivity(Intent.createChooser(sendIntent, "Share"));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                menuLayout.setVisibility(View.GONE);
                            }
                        });
                    } else if (p == 2) {
                        // The market scheme needs an installed app that handles it. Without one,
                        // startActivity throws ActivityNotFoundException, the outer catch prints
                        // it and the menu stays visible.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + getPackageName())));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                menuLayout.setVisibility(View.GONE);
                            }
                        });
                    } else if (p == 3) {
                        // Swaps the menu for the speed panel; the speed buttons there take effect
                        // on tap, before apply is pressed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                speedLayout.setVisibility(View.VISIBLE);
                                menuLayout.setVisibility(View.GONE);
                            }
                        });
                    } else if (p == 4) {
                        try {
                            Intent intent = new Intent();
                            // API 16 and later open the preview for this package's wallpaper
                            // service directly, naming it by a string that must match the service
                            // class. Older versions fall back to the general live wallpaper
                            // chooser.
                            if (android.os.Build.VERSION.SDK_INT >= 16) {
                                try {
                                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(
                                            getPackageName(),
                                            "com.prinovik.loadshivalivewall.GL_WallpaperService"));
                                    // Show second ad, then set wallpaper.
                                    showSecondAdThenClose();
                                } catch (StackOverflowError er) {
                                    er.printStackTrace();
                                }
                            } else {
                                try {
                                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                                } catch (StackOverflowError er) {
                                    er.printStackTrace();
                                }
                            }
                            try {
                                // The component extra is added again on both paths, so the older
                                // chooser intent carries it too. After the launch the activity
                                // finishes, leaving the picker in front.
                                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(
                                        getPackageName(), "com.prinovik.loadshivalivewall.GL_WallpaperService"));
                                startActivity(intent);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        menuLayout.setVisibility(View.GONE);
                                    }
                                });
                                finish();
                            } catch (StackOverflowError er) {
                                er.printStackTrace();
                            }
                        } catch (OutOfMemoryError ex5) {
                            ex5.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException ex3) {
                            ex3.printStackTrace();
                        } catch (ActivityNotFoundException ex4) {
                            ex4.printStackTrace();
                        } catch (Resources.NotFoundException tr) {
                            tr.printStackTrace();
                        } catch (NullPointerException nPo) {
                            nPo.printStackTrace();
                        } catch (StackOverflowError er) {
                            er.printStackTrace();
                        }
                    }
                } catch (OutOfMemoryError ex5) {
                    ex5.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException ex3) {
                    ex3.printStackTrace();
                } catch (ActivityNotFoundException ex4) {
                    ex4.printStackTrace();
                } catch (Resources.NotFoundException tr) {
                    tr.printStackTrace();
                } catch (NullPointerException nPo) {
                    nPo.printStackTrace();
                } catch (StackOverflowError er) {
                    er.printStackTrace();
                }
            }
        });

        // Resets the shared speed each time the activity is created, matching the low button.
        rotationSpeed = 0.05f;
        final SceneRenderer renderer = new SceneRenderer(this);
        // setEGLContextClientVersion must come before setRenderer, because GLSurfaceView rejects
        // the version call once a renderer and its thread exist. renderer is final so the touch
        // listener can capture it.
        glSurfaceView.setEGLContextClientVersion(2);
        glReady = true;
        glSurfaceView.setRenderer(renderer);

        Handler handler_one = new Handler();
        handler_one.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 3000);

        // Reopens the overlay menu, which each menu action and the Back key hide again.
        findViewById(R.id.image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.VISIBLE);
            }
        });

        lowButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Speeds rise from low to extra-high: 0.05, 0.09, 0.25, 0.55, 0.95.
                rotationSpeed = 0.05f;
            }
        });
        mediumButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                rotationSpeed = 0.09f;
            }
        });
        highButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                rotationSpeed = 0.25f;
            }
        });
        veryHighButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                rotationSpeed = 0.55f;
            }
        });
        extraHighButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                rotationSpeed = 0.95f;
            }
        });

        // Only hides the panel, because the speed was already written when a speed button was
        // tapped.
        applyButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                speedLayout.setVisibility(View.GONE);
            }
        });

        // Returning true for every non-null event consumes ACTION_DOWN, which the view must do to
        // receive the ACTION_MOVE events that follow in the gesture.
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {

            // previousX is updated after every event, but lastX and lastY only on down and move.
            // Both are set on down, so the first move measures from the touch point.
            float previousX;
            float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null) {
                    float currentX = event.getX();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        lastX = event.getX();
                        lastY = event.getY();

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                        final float deltaX = event.getX() - lastX;
                        final float deltaY = event.getY() - lastY;
                        lastX = event.getX();
                        lastY = event.getY();
                        // The scroll offset grows by 0.36 of the horizontal travel since the last
                        // event: a 50 px drag to the right adds 18. It is set from the UI thread,
                        // while the rotation below is queued for the GL thread.
                        renderer.setScrollPosition(renderer.getScrollPosition() + (currentX - previousX)
                                * 0.36f);
                        // queueEvent runs addRotation on the render thread. deltaX is held in a
                        // final local, so the later run sees this event's value and not fields
                        // updated since.
                        glSurfaceView.queueEvent(new Runnable() {

                            public void run() {
                                renderer.addRotation(deltaX, 0);
                            }
                        });
                    }
                    previousX = currentX;
                    return true;
                } else {
                    return false;
                }
            }
        });

        // --- Initialize Interstitial Ad ---
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // Closing the ad is the event that opens the chooser, so a shown ad holds navigation until
        // the user dismisses it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openBackgroundChooser();
            }
        });
        loadInterstitialAd();

        // --- Initialize second interstitial ad ---
        secondInterstitialAd = new InterstitialAd(this);
        secondInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // Its close listener only calls onSecondAdClosed; the wallpaper intent in the menu branch
        // is launched independently of this callback.
        secondInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onSecondAdClosed();
            }
        });
        loadSecondInterstitialAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView needs onPause forwarded so its render thread pauses and may release the GL
        // context.
        if (glReady) {
            try {
                glSurfaceView.onPause();
            } catch (OutOfMemoryError ex5) {
                ex5.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ex3) {
                ex3.printStackTrace();
            } catch (ActivityNotFoundException ex4) {
                ex4.printStackTrace();
            } catch (Resources.NotFoundException tr) {
                tr.printStackTrace();
            } catch (NullPointerException nPo) {
                nPo.printStackTrace();
            } catch (StackOverflowError er) {
                er.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding onResume restarts the render thread and lets the surface recreate a GL
        // context lost while paused.
        if (glReady) {
            try {
                glSurfaceView.onResume();
            } catch (OutOfMemoryError ex5) {
                ex5.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ex3) {
                ex3.printStackTrace();
            } catch (ActivityNotFoundException ex4) {
                ex4.printStackTrace();
            } catch (Resources.NotFoundException tr) {
                tr.printStackTrace();
            } catch (NullPointerException nPo) {
                nPo.printStackTrace();
            } catch (StackOverflowError er) {
                er.printStackTrace();
            }
        }
    }

}
