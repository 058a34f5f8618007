// Stand-in for the ads SDK, which no registry serves: an interstitial with no network and no ad
// content. A load completes on the main looper after the call that asked for it; showing a loaded
// ad unloads it and reports it closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class h {
    private String adUnitId;
    private b_2 listener;
    private boolean loading;
    private boolean loaded;

    public h(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(d request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                if (listener != null) {
                    listener.d();
                }
            }
        });
    }

    public boolean c() {
        return loading;
    }

    public boolean b() {
        return loaded;
    }

    public void d() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.a();
            }
        }
    }
}
