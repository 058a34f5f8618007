/*
 * Extends IInterface, so it is a binder-style contract that exposes an IObjectWrapper, a double,
 * width and height ints and a Uri.
 */
package com.google.android.gms.internal.ads;

import android.net.Uri;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface l1 extends IInterface {
    IObjectWrapper S1();

    double t0();

    int getHeight();

    int getWidth();

    Uri n();
}
