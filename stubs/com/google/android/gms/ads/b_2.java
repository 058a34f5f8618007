// Stand-in for the ads SDK, which no registry serves: the ad listener. Its callbacks do nothing
// until the app overrides them.
package com.google.android.gms.ads;

public abstract class b_2 {
    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad has loaded. */
    public void d() {
    }
}
