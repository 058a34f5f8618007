/*
 * Declares one accessor whose return type is a ColorDrawable.
 */
package com.prinovik.loadshivalivewall;

import android.graphics.drawable.ColorDrawable;

public class ColorDrawableProvider {

    public ColorDrawable getColorDrawable() {
        throw null;
    }
}
