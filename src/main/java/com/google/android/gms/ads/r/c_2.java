/*
 * Declares eight void methods, two of them overloads of a that take an int or a b_2.
 */
package com.google.android.gms.ads.r;

public interface c_2 {
    void Y();

    void a(int value);

    void a(b_2 item);

    void a0();

    void b0();

    void f0();

    void j();

    void k();
}
