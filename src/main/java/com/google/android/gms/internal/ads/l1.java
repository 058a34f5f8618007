package com.google.android.gms.internal.ads;

import android.net.Uri;
import android.os.IInterface;

/**
 * Extending IInterface means implementations hand back their Binder through asBinder, so they can
 * be called across processes.
 */
public interface l1 extends IInterface {
    c.a.b.a.b.a_2 S1();

    double t0();

    int getHeight();

    int getWidth();

    Uri n();
}
