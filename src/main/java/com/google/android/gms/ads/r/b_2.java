/*
 * Declares a contract of two no-argument accessors, one yielding an int and one a String.
 */
package com.google.android.gms.ads.r;

public interface b_2 {
    int O();

    String m();
}
