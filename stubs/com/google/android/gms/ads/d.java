// Stand-in for the ads SDK, which no registry serves: an ad request, made by its builder.
package com.google.android.gms.ads;

public final class d {
    private d() {
    }

    public static final class a_2 {
        public d a() {
            return new d();
        }
    }
}
