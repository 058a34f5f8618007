/*
 * Seven public int constants with consecutive values, from s1 up to s7; the class has no other
 * state or behaviour.
 */
package com.google.android.gms.ads.p;

public final class a_2 {
    public static final int s1 = 2131755068;
    public static final int s2 = 2131755069;
    public static final int s3 = 2131755070;
    public static final int s4 = 2131755071;
    public static final int s5 = 2131755072;
    public static final int s6 = 2131755073;
    public static final int s7 = 2131755074;
}
